// Stand-in for the Google sign-in and consent screen that GoogleSignIn.requestPermissions opens: OK signs
// the stand-in account in with the scopes asked for and answers RESULT_OK; Cancel or Back answers
// RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Scope;

public class SignInActivity extends Activity implements View.OnClickListener {
    static final String EXTRA_SCOPES = "scopes";

    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText("Sign in with Google and allow access to Google Fit?");
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(this);
        layout.addView(message);
        layout.addView(okButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        if (view == okButton) {
            GoogleSignInAccount account = GoogleSignInAccount.createDefault();
            // Every scope asked for is granted together, with no account chooser or per-scope
            // consent as on Google's own screen.
            for (String uri : getIntent().getStringArrayListExtra(EXTRA_SCOPES)) {
                account.requestExtraScopes(new Scope(uri));
            }
            GoogleSignIn.setSignedInAccount(this, account);
            setResult(RESULT_OK);
        }
        finish();
    }
}
