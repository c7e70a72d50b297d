/*
 * Shows one workout's name, its unescaped description and an image loaded by Glide with a
 * cross-fade, all set up and shown from the constructor. The image address is built by decrypting
 * a fixed prefix through CipherManager and appending imageResId and ".png". The close button
 * notifies the WorkoutInfoListener and then cancels the dialog, and outside touches do not close
 * it.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.CipherManager;
import com.telvavo.loseweightin30days.weightlossforgirl.model.AllWorkoutsModel;

public class WorkoutInfoDialog extends Dialog {

    private WorkoutInfoListener listener;

    public WorkoutInfoDialog(Context context, AllWorkoutsModel workoutInfo, int imageResId) {
        super(context);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_show_infor);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Assign variable by ID
        ImageView imgAnimation = findViewById(R.id.imgAnimation);
        TextView textAnimation = findViewById(R.id.tvNameAnimation);
        TextView tvContent = findViewById(R.id.tvContent);
        // Load animation image
        String encrypted = "eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnpKaLOmyrqdhF7aymfdtWIw==";
        // The decrypted value is used only as a prefix. For example, an imageResId of 12 appends
        // "12.png" to it.
        String imageUrlPrefix = CipherManager.getInstance().decrypt(encrypted);
        String imageUrl = imageUrlPrefix + imageResId + ".png";
        Glide.with(context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgAnimation);
        // Set workout description and name
        tvContent.setText(AppUtils.unescapeText(workoutInfo.getIntroduce()));
        textAnimation.setText(workoutInfo.getName());
        // Set up close button listener
        Button btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this::onCloseClicked);
        show();
    }

    private void onCloseClicked(View v) {
        // setListener must be called before close is pressed. The listener is notified before the
        // dialog cancels.
        listener.closeDialog();
        cancel();
    }

    public void setListener(WorkoutInfoListener listener) {
        this.listener = listener;
    }

    public interface WorkoutInfoListener {
        void closeDialog();
    }
}
