/*
 * Celebration dialog in a full-width, centered, untitled window with a transparent background. It
 * shows a firework image loaded by Glide and an OK button whose only action is to cancel the
 * dialog. It has no listener and does not call show() itself, so the caller must show it after
 * constructing it.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;

public class Finished30DaysDialog extends Dialog {
    public Finished30DaysDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflate layout for this dialog window
        setContentView(R.layout.dialog_finished_30_days);
        // Clearing the decor view's background lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Only the blur-behind bit is cleared, and the other window flags are kept as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Setting the layout after setContentView sizes the window to the full screen width and to
        // its content's height.
        getWindow().setLayout(width, height);
        // Because this call comes after setCanceledOnTouchOutside(true), it turns off cancelling
        // by both the back key and outside touch, so the OK button is the only way to close the
        // dialog.
        setCancelable(false);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Setup image
        ImageView imvFirework = findViewById(R.id.imv_dialog_finished_30_days__firework);
        Glide.with(context)
                .load(R.drawable.img_paper_firework)
                .into(imvFirework);
        // Setup OK button
        Button btnOK = findViewById(R.id.btn_dialog_finished_30_days__ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }
}
