/*
 * Rest-day dialog that chooses an image and description from the day number and labels its single
 * button finish or ok from the saved progress. It shows itself from the constructor. The button
 * reports onFinish or onOk to the RestDayListener and then cancels, so setListener must be called
 * before the button is pressed.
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
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ProcessDayModel;

import java.util.ArrayList;
import java.util.Objects;

public class RestDayDialog extends Dialog {

    private RestDayListener listener;


    public RestDayDialog(Context context, int day, int process, ArrayList<ProcessDayModel> processDays) {
        super(context);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rest_day);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Locate UI elements
        ImageView imgType = findViewById(R.id.img_type);
        TextView tvDes = findViewById(R.id.tvDes);
        Button btnOk = findViewById(R.id.btnOK);
        // Define rest types with images and descriptions
        int restType = day / 4;
        int imgId = 0;
        switch (restType) {
            case 1:
            case 7:
                imgId = R.drawable.ic_rest_picnic;
                tvDes.setText(context.getResources().getString(R.string.txt_des_rest_picnic));
                break;
            case 2:
                imgId = R.drawable.ic_rest_shopping;
                tvDes.setText(context.getResources().getString(R.string.txt_des_rest_shopping));
                break;
            case 3:
            case 6:
                imgId = R.drawable.ic_rest_read_book;
                tvDes.setText(context.getResources().getString(R.string.txt_des_rest_read_book));
                break;
            case 4:
                imgId = R.drawable.ic_rest_swimming;
                tvDes.setText(context.getResources().getString(R.string.txt_des_rest_swimming));
                break;
            case 5:
                imgId = R.drawable.ic_rest_watch_tv;
                tvDes.setText(context.getResources().getString(R.string.txt_des_rest_watch_tv));
                break;
            default:
                imgId = R.drawable.ic_rest_picnic;
                break;
        }
        // Load the rest image
        Glide.with(context)
                .load(imgId)
                .into(imgType);
        // Update button text based on progress
        if (process != 0 && day == AppPrefs.getDayExercises(getContext())) {
            for (ProcessDayModel p : processDays) {
                if (p.getDay() == day && p.getProcess() != 100) {
                    btnOk.setText(context.getResources().getString(R.string.finish));
                }
            }
        } else {
            btnOk.setText(context.getResources().getString(R.string.ok));
        }
        // Set click listener for button
        View.OnClickListener onClickListener = btnOk.getText().toString().equals(context.getResources().getString(R.string.finish))
                ? this::onFinishClicked
                : this::onOkClicked;
        btnOk.setOnClickListener(onClickListener);
        show();
    }

    private void onOkClicked(View v) {
        listener.onOk();
        cancel();
    }

    private void onFinishClicked(View v) {
        listener.onFinish();
        cancel();
    }

    public void setListener(RestDayListener listener) {
        this.listener = listener;
    }

    public interface RestDayListener {
        void onFinish();

        void onOk();
    }
}
