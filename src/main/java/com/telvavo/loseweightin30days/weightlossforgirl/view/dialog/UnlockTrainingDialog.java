package com.telvavo.loseweightin30days.weightlossforgirl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;

/**
 * Asks the user to unlock content by watching a rewarded video or by starting a trial. Clicking
 * outside does not close it.
 */
public class UnlockTrainingDialog extends Dialog implements View.OnClickListener {
    private UnlockTrainingDialogListener listener;
    private ImageButton closeBtn;
    private CardView watchVideoCardView;
    private CardView trialCardView;

    /**
     * dayNum 1 swaps the title for the meal unlock text, and the video option is shown only if a
     * rewarded ad has already loaded.
     */
    public UnlockTrainingDialog(Context context, int dayNum, boolean isVideoRewardedAdLoaded) {
        super(context);

        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_unlock_training);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeBtn = findViewById(R.id.imv_dialog_unlock_training__close);
        watchVideoCardView = findViewById(R.id.cv_dialog_training__watch_video);
        trialCardView = findViewById(R.id.cv_dialog_training__7_day_trial);
        TextView tvTitleAction = findViewById(R.id.tv_dialog_unlock__title);
        ImageView imvUnlock = findViewById(R.id.imv_dialog_unlock_training);
        Glide.with(context).load(R.drawable.img_bg_unlock_training).into(imvUnlock);

        watchVideoCardView.setVisibility(isVideoRewardedAdLoaded ? View.VISIBLE : View.GONE);

        // 1 marks the meal unlock
        if (dayNum == 1) {
            tvTitleAction.setText(context.getResources().getString(R.string.unlock_meal));
        }

        closeBtn.setOnClickListener(this);
        watchVideoCardView.setOnClickListener(this);
        trialCardView.setOnClickListener(this);
    }

    public void setListener(UnlockTrainingDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each option calls the listener if one is set and then dismisses the dialog. Close only
     * dismisses, and any other view returns without dismissing.
     */
    @Override
    public void onClick(View v) {
        if (v == watchVideoCardView) {
            if (listener != null) {
                listener.onWatchVideoSelected();
            }
        } else if (v == trialCardView) {
            if (listener != null) {
                listener.onTrialSelected();
            }
        } else if (v != closeBtn) {
            return;
        }
        dismiss();
    }


    public interface UnlockTrainingDialogListener {
        void onWatchVideoSelected();

        void onTrialSelected();
    }
}
