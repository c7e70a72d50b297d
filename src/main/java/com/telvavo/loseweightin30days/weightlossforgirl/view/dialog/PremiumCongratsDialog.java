/*
 * Congratulations dialog in an untitled, transparent-backed window that shows itself from the
 * constructor. It closes when its done text is tapped and reports nothing to the caller. Outside
 * touches do not close it, but the dialog stays cancelable, so the back key can.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;

public class PremiumCongratsDialog extends Dialog {
    public PremiumCongratsDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_congratulations_premium);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvDone = findViewById(R.id.tv_dialog_congratulation_premium);
        tvDone.setOnClickListener(this::onCloseClicked);
        show();
    }

    private void onCloseClicked(View view) {
        cancel();
    }
}
