/*
 * Shows a list of timed exercises, each row with a name, a repeat time and a picture, and reports
 * row taps to a listener by action id. Each name is found by matching the row's action id against
 * the static ProgramBodyFocusFragment.allWorkouts list. Each picture address is a decrypted base
 * string followed by the action id and ".png", loaded with Glide. The exercise list is stored as
 * given, not copied, so the caller and the adapter share it. setListener has to be called before
 * any row is tapped, because the click path calls the listener without checking it.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.ProgramBodyFocusFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.model.AllWorkoutsModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.CipherManager;

import java.util.ArrayList;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {
    private ArrayList<ExerciseModel> exercises;
    private Context context;
    private OnExerciseClickListener listener;
    /**
     * This value is kept between binds, so an action id with no match in ProgramBodyFocusFragment.allWorkouts
     * shows the name from the previously bound row.
     */
    private String currentName;

    /**
     * Keeps the caller's list object itself, so edits the caller makes to it show after the caller
     * sends a notify call.
     */
    public ExerciseAdapter(Context context, ArrayList<ExerciseModel> exercises) {
        this.context = context;
        this.exercises = exercises;
    }

    public void setListener(OnExerciseClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_program_day, parent, false);
        return new ExerciseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseViewHolder holder, int position) {
        ExerciseModel exercise = exercises.get(position);
        // The loop runs over every workout and does not stop at the first match, so when ids
        // repeat, the last matching workout's name wins.
        for (AllWorkoutsModel workout : ProgramBodyFocusFragment.allWorkouts) {
            if (workout.getId().equals(exercise.getActionId())) {
                currentName = workout.getName();
            }
        }
        // The time gets an "s" suffix after the Repeat_ text; for example, a time of 30 shows that
        // text followed by "30s".
        holder.timesText.setText(context.getResources().getString(R.string.Repeat_) + exercise.getTime() + "s");
        holder.nameText.setText(currentName);
        // The base address is decrypted on every bind, and then the action id and ".png" are added
        // to it; for example, id 12 gives the base followed by "12.png".
        String imageUrl = CipherManager.getInstance().decrypt("eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnpKaLOmyrqdhF7aymfdtWIw==");
        String imagePath = imageUrl + exercise.getActionId() + ".png";

        // Glide loads the picture asynchronously into the recycled ImageView, and starting a new
        // load on that view replaces the earlier row's request, so a fast scroll does not leave a
        // stale picture.
        com.bumptech.glide.Glide.with(context).load(imagePath).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.imageView);

        // The listener is set again on each bind so that it captures this row's model, and a
        // recycled view reports the exercise it shows now.
        holder.itemView.setOnClickListener(view -> onItemClicked(exercise, view));
    }

    /**
     * Sends only the action id, and the listener must already be set.
     */
    private void onItemClicked(ExerciseModel model, View view) {
        listener.sendDataExercises(model.getActionId());
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    class ExerciseViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, timesText;
        ImageView imageView;

        ExerciseViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvNameExecises);
            timesText = itemView.findViewById(R.id.tvTimesExecises);
            imageView = itemView.findViewById(R.id.imgExercises);
        }
    }

    /**
     * The host implements this to receive the action id of the tapped exercise.
     */
    public interface OnExerciseClickListener {
        void sendDataExercises(int actionId);
    }
}
