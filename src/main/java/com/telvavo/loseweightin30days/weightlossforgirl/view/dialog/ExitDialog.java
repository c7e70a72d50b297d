/*
 * Exit confirmation dialog that builds its layout, loads a banner image with Glide and shows
 * itself from the constructor, so the caller only constructs it and then attaches an ExitListener.
 * Both buttons close the dialog and report through that listener. OK calls onConfirm and then
 * cancels, while Cancel cancels first and then calls onCancel.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;

public class ExitDialog extends Dialog {

    private ExitListener listener;

    public ExitDialog(Context context) {
        super(context);
        // Outside touches do not close it. The back key still cancels it, and that path calls
        // neither listener method.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnOkay = findViewById(R.id.btnOK);
        ImageView imvBanner = findViewById(R.id.imv_dialog_exit_workout__image);

        Glide.with(context)
                .load(R.drawable.img_banner_arm)
                .into(imvBanner);



        btnCancel.setOnClickListener(this::onCancelClicked);
        btnOkay.setOnClickListener(this::onConfirmClicked);
        // The dialog is visible before the constructor returns, so setListener runs while it is
        // already showing. The listener has to be set before either button is pressed, because
        // both handlers call it without a null check.
        show();
    }

    private void onConfirmClicked(View v) {
        listener.onConfirm();
        cancel();
    }

    private void onCancelClicked(View v) {
        cancel();
        listener.onCancel();
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public interface ExitListener {
        void onConfirm();

        void onCancel();
    }
}
