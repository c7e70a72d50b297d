package com.telvavo.loseweightin30days.weightlossforgirl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.RepeatClickListener;
import com.telvavo.loseweightin30days.weightlossforgirl.model.AllWorkoutsModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.CipherManager;

import java.util.ArrayList;

public class ExerciseTimeDialog extends Dialog {
    private ExerciseModel exercise = null;
    private int time;
    private ExerciseTimeDialogListener listener;

    /**
     * Builds and shows the dialog at once; the caller must call setListener right after, because
     * close and save call the listener without a null check.
     */
    public ExerciseTimeDialog(Context context, AllWorkoutsModel workout, ArrayList<ExerciseModel> exercises, int position, int index) {
        super(context);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_show_infor_and_modify_workout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgAdd = findViewById(R.id.imgAdd);
        ImageView imgSub = findViewById(R.id.imgSub);
        TextView tvReset = findViewById(R.id.tvReset);
        TextView tvSave = findViewById(R.id.tvSave);
        TextView tvTimeExercise = findViewById(R.id.tvNumberExercises);
        TextView tvNameExercise = findViewById(R.id.tvNameAnimation);
        TextView tvContent = findViewById(R.id.tvContent);
        ImageView imgClose = findViewById(R.id.imgClose);
        ImageView imgAnimation = findViewById(R.id.imgAnimation);

        //fill exercise
        exercise = exercises.get(index);
        // Working copy of the duration; the list entry is only changed on save, so closing leaves
        // it untouched.
        time = exercise.getTime();
        tvTimeExercise.setText(AppUtils.formatDuration(time));
        tvContent.setText(AppUtils.unescapeText(workout.getIntroduce()));
        tvNameExercise.setText(workout.getName());
        // The image URL is the decrypted prefix followed by the position and ".png", so the
        // position chooses the image file.
        Glide.with(context)
                .load(CipherManager.getInstance().decrypt("eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnpKaLOmyrqdhF7aymfdtWIw==") + position + ".png")
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgAnimation);

        imgClose.setOnClickListener(this::onCloseClick);
        imgAdd.setOnClickListener(view -> increaseTime(tvTimeExercise, view));
        // The touch listener repeats the step while the button is held, after 400 ms and then
        // every 100 ms, on top of the plain click handler.
        imgAdd.setOnTouchListener(new RepeatClickListener(400, 100,
                view -> increaseTimeOnTouch(tvTimeExercise, view)));
        imgSub.setOnClickListener(view -> decreaseTime(tvTimeExercise, view));
        imgSub.setOnTouchListener(new RepeatClickListener(400, 100,
                view -> decreaseTimeOnTouch(tvTimeExercise, view)));
        // Reset goes back to the time stored in the exercise, which stays unchanged until save.
        tvReset.setOnClickListener(view -> resetTime(tvTimeExercise, view));
        tvSave.setOnClickListener(view -> saveExercise(exercises, index, view));
        show();
    }

    /**
     * Calls the listener before cancel, so a listener that was never set throws here.
     */
    private void onCloseClick(View view) {
        listener.onClose();
        cancel();
    }

    private void resetTime(TextView tvTimeExercise, View view) {
        time = exercise.getTime();
        tvTimeExercise.setText(AppUtils.formatDuration(time));
    }

    /**
     * Writes the edited time into the caller's list in place, then passes that same list to
     * onSave.
     */
    private void saveExercise(ArrayList<ExerciseModel> exercises, int index, View view) {
        exercises.get(index).setTime(time);
        cancel();
        listener.onSave(exercises);
    }

    /**
     * The time never drops below 1: a time of 1 stays at 1, and a time of 0 or less is raised to
     * 1.
     */
    private void decreaseTimeOnTouch(TextView tvTimeExercise, View view) {
        if (time > 1) {
            time = time - 1;
        } else {
            time = 1;
        }
        tvTimeExercise.setText(AppUtils.formatDuration(time));
    }

    private void decreaseTime(TextView tvTimeExercise, View view) {
        if (time > 1) {
            time = time - 1;
        } else {
            time = 1;
        }
        tvTimeExercise.setText(AppUtils.formatDuration(time));
    }

    /**
     * No upper bound is applied; each step adds one unit.
     */
    private void increaseTimeOnTouch(TextView tvTimeExercise, View view) {
        time = time + 1;
        tvTimeExercise.setText(AppUtils.formatDuration(time));
    }

    private void increaseTime(TextView tvTimeExercise, View view) {
        time = time + 1;
        tvTimeExercise.setText(AppUtils.formatDuration(time));
    }

    public void setListener(ExerciseTimeDialogListener listener) {
        this.listener = listener;
    }

    public interface ExerciseTimeDialogListener {
        void onClose();

        void onSave(ArrayList<ExerciseModel> exercises);
    }
}
