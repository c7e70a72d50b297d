/*
 * Shows a rating dialog that the user cannot cancel, taking them from a star pick to one of two
 * follow-ups. bindViews wires every control to the single onClick, which sends star taps to
 * selectStars. Half a second after a pick, five stars turn the same window into a store-review
 * prompt, while a lower pick swaps the rating area for a feedback form. The outcome leaves through
 * the optional Callback: onRateRequested for the review button, and onResult with a status string
 * for each cancel or feedback path. Non-empty feedback goes to an email app through
 * sendFeedbackEmail.
 */
package com.dramenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class RateDialog extends Dialog implements View.OnClickListener {
    private ImageView topImage;
    private TextView titleText;
    private TextView contentText;
    private LinearLayout starContainer;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private Button rateButton;
    private TextView cancelText;
    private LinearLayout rateContainer;
    private LinearLayout feedbackContainer;
    private EditText editContent;
    private Button sendButton;
    private Button cancelFeedbackButton;
    private Context context;
    /**
     * Receives the dialog's outcome; onResult gets either "rate_cancelled" or
     * "rate_market_cancelled", as onClick chooses.
     */
    public interface Callback {
        void onRateRequested();
        void onResult(String status);
    }
    /**
     * May be null; every call through it in onClick is guarded, so the dialog still works with no
     * listener.
     */
    private RateDialog.Callback callback;

    public RateDialog(Context context, RateDialog.Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated dialog_rate layout;
     * a missing id leaves a null field that fails at its first use below.
     */
    private void bindViews(){
        topImage = (ImageView) findViewById(RateResources.IdRes.imv_dialog_rate__topImage);
        titleText = (TextView) findViewById(RateResources.IdRes.txv_dialog_rate__title);
        contentText = (TextView) findViewById(RateResources.IdRes.txv_dialog_rate__content);
        starContainer = (LinearLayout) findViewById(RateResources.IdRes.lnl_dialog_rate__starContainer);
        star1 = (ImageView) findViewById(RateResources.IdRes.imv_dialog_rate_star1);
        star2 = (ImageView) findViewById(RateResources.IdRes.imv_dialog_rate_star2);
        star3 = (ImageView) findViewById(RateResources.IdRes.imv_dialog_rate_star3);
        star4 = (ImageView) findViewById(RateResources.IdRes.imv_dialog_rate_star4);
        star5 = (ImageView) findViewById(RateResources.IdRes.imv_dialog_rate_star5);
        rateButton = (Button) findViewById(RateResources.IdRes.btn_dialog_rate__rateApp);
        cancelText = (TextView) findViewById(RateResources.IdRes.txv_dialog_rate__cancel);
        feedbackContainer = (LinearLayout) findViewById(RateResources.IdRes.lnl_dialog_rate__sendFeedback);
        editContent = (EditText) findViewById(RateResources.IdRes.edt_dialog_rate__editContent);
        sendButton = (Button) findViewById(RateResources.IdRes.btn_dialog_rate__send);
        cancelFeedbackButton = (Button) findViewById(RateResources.IdRes.btn_dialog_rate__cancelFeedback);
        rateContainer = (LinearLayout) findViewById(RateResources.IdRes.lnl_dialog_rate__rateContainer);

        // Starting state: stars showing and the review button INVISIBLE, which keeps its space but
        // hides it; onClick later reads this visibility to tell which stage a cancel came from.
        starContainer.setVisibility(View.VISIBLE);
        rateButton.setVisibility(View.INVISIBLE);
        // ORs the underline bit into the existing flags so the other paint flags stay set.
        cancelText.setPaintFlags(cancelText.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        rateButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        cancelFeedbackButton.setOnClickListener(this);
    }

    private void setupExtras(){

    }

    /**
     * Fills stars 1 through the chosen one, then switches the layout 500 ms later. Example: stars
     * = 3 selects star1 and star2 in the switch and star3 via selected, leaving star4 and star5
     * unselected; any value outside 1..4, including 5, takes the default branch and fills all
     * five.
     */
    private void selectStars(final int stars){
        // Disabling all five first means a second tap cannot start another selection or another
        // delayed switch.
        star1.setEnabled(false);
        star2.setEnabled(false);
        star3.setEnabled(false);
        star4.setEnabled(false);
        star5.setEnabled(false);
        ImageView selected;
        switch (stars){
            case 1:
                selected = star1;
                break;
            case 2:
                star1.setSelected(true);
                selected = star2;
                break;
            case 3:
                star1.setSelected(true);
                star2.setSelected(true);
                selected = star3;
                break;
            case 4:
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                selected = star4;
                break;
            default:
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(true);
                selected = star5;
                break;
        }
        selected.setSelected(true);
        // A Handler built with no arguments posts to the calling thread's looper; onClick runs on
        // the UI thread, so the view changes below happen there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only an exact 5 takes the review path.
                if (stars == 5){
                    starContainer.setVisibility(View.GONE);
                    // From here on rateButton is VISIBLE, which makes a later cancel report
                    // "rate_market_cancelled".
                    rateButton.setVisibility(View.VISIBLE);
                    topImage.setImageResource(RateResources.DrawableRes.ic_rate_googleplay);
                    titleText.setText(context.getResources().getString(RateResources.StringRes.thank_you));
                    contentText.setText(context.getResources().
                            getString(RateResources.StringRes.would_you_like_to_leave_a_comment_and_review_on_google_play));
                    cancelText.setText(context.getResources().getString(RateResources.StringRes.no_thanks));
                }else{
                    rateContainer.setVisibility(View.GONE);
                    feedbackContainer.setVisibility(View.VISIBLE);
                }
            }
        }, 500);

    }

    /**
     * ACTION_SENDTO with a mailto URI matches only email apps; the chooser lets the user pick one,
     * with subject and body already filled.
     */
    private static void sendFeedbackEmail(Context context, String description) {
        Intent email = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto","contact@developer.example", null));
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Weight Loss In 30 Days - Android App");
        email.putExtra(Intent.EXTRA_TEXT, description);
        context.startActivity(Intent.createChooser(email, "Send email..."));
    }

    @Override
    public void onClick(View view) {
        if (view == rateButton){
            dismiss();
            if (callback != null) {
                callback.onRateRequested();
            }
            return;
        }
        if (view == cancelText){
            dismiss();
            if (callback == null) {
                return;
            }
            // rateButton becomes VISIBLE only inside the five-star delayed runnable. A cancel on
            // the review prompt therefore reports "rate_market_cancelled", while a cancel before
            // any pick, or within the 500 ms before the switch, reports "rate_cancelled".
            callback.onResult(rateButton.getVisibility() != View.VISIBLE ?
                    "rate_cancelled" :
                    "rate_market_cancelled");
            return;
        }
        if (view == star1){
            selectStars(1);
            return;
        }
        if (view == star2){
            selectStars(2);
            return;
        }
        if (view == star3){
            selectStars(3);
            return;
        }
        if (view == star4){
            selectStars(4);
            return;
        }
        if (view == star5){
            selectStars(5);
            return;
        }
        if (view == sendButton){
            // Empty feedback returns here without a toast or dismiss, so the form stays open.
            if (editContent.getText().length() <= 0){
                return;
            }
            sendFeedbackEmail(context, editContent.getText().toString());
        }
        // Only send with text and cancel-feedback reach the shared ending below.
        if (view != sendButton && view != cancelFeedbackButton) {
            return;
        }
        // Both feedback buttons thank the user and report "rate_market_cancelled", whether or not
        // an email was sent.
        Toast.makeText(context, context.getResources().getString(RateResources.StringRes.thank_for_your_feedback),
                Toast.LENGTH_LONG).show();
        dismiss();
        if (callback == null) {
            return;
        }
        callback.onResult("rate_market_cancelled");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RateResources.LayoutRes.dialog_rate);
        // Makes the decor's background transparent, so only the layout's own drawing shows.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // AND-NOT clears only the blur bit and leaves the other window flags as they were.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches do not close the dialog, so it ends only through the
        // dismiss calls in onClick.
        setCancelable(false);
        bindViews();
        setupExtras();
    }
}
