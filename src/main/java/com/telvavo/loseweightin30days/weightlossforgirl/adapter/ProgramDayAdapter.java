/*
 * Lists one program day's exercises, each with a name, a repeat time and a picture, and reports
 * taps with the action id and the row position. Names are found by action id in the workout list
 * given to the constructor. Each picture address is a decrypted base string followed by the action
 * id and ".png", loaded with Glide. updateExercises changes the held list in place and then
 * redraws every row, so the list object stays the same across updates. setListener must be called
 * before any row is tapped.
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
import com.telvavo.loseweightin30days.weightlossforgirl.model.AllWorkoutsModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ExerciseModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.CipherManager;

import java.util.ArrayList;

public class ProgramDayAdapter extends RecyclerView.Adapter<ProgramDayAdapter.ProgramExerciseViewHolder> {
    private ArrayList<ExerciseModel> exercises;
    private ArrayList<AllWorkoutsModel> allWorkouts;
    private Context context;
    private OnProgramExerciseClickListener listener;

    /**
     * Both lists are stored as given, not copied, so the caller shares them with the adapter.
     */
    public ProgramDayAdapter(Context context, ArrayList<ExerciseModel> items, ArrayList<AllWorkoutsModel> allWorkouts) {
        this.context = context;
        this.exercises = items;
        this.allWorkouts = allWorkouts;
    }

    public void setListener(OnProgramExerciseClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProgramExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_program_day, parent, false);
        return new ProgramExerciseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramExerciseViewHolder holder, int position) {
        ExerciseModel model = exercises.get(position);
        // The scan runs to the end, so the last workout with a matching id sets the name; with no
        // match the row shows no name rather than an earlier row's.
        String currentName = null;
        for (AllWorkoutsModel workout : allWorkouts) {
            if (workout.getId().equals(model.getActionId())) {
                currentName = workout.getName();
            }
        }
        holder.nameText.setText(currentName);
        // The time gets an "s" suffix after the Repeat_ text; for example, a time of 45 shows that
        // text followed by "45s".
        holder.timesText.setText(context.getResources().getString(R.string.Repeat_) + model.getTime() + "s");

        // The base address is decrypted on every bind, and then the action id and ".png" are
        // added; for example, id 12 gives the base followed by "12.png".
        String imageUrl = CipherManager.getInstance().decrypt("eOYa685ACMU+b6lnp78Oy+8DgZJMv5Rc4fmwb/G2Od7U5v26+SuiwxrngVkGFnNnpKaLOmyrqdhF7aymfdtWIw==");
        String imagePath = imageUrl + model.getActionId() + ".png";
        com.bumptech.glide.Glide.with(context).load(imagePath).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.imageView);

        // The click lambda captures the model and the position from this bind, and both are passed
        // to the listener.
        holder.itemView.setOnClickListener(view -> onItemClicked(model, position, view));
    }

    private void onItemClicked(ExerciseModel model, int position, View view) {
        // The listener must already be set, because it is called here without a check.
        listener.sendDataExercises(model.getActionId(), position);
    }

    /**
     * Clears the held list and refills it instead of swapping the reference, so the list passed to
     * the constructor changes too. The argument must be a different list object, because clearing
     * the held list first would otherwise leave nothing to copy back.
     */
    public void updateExercises(ArrayList<ExerciseModel> exercisesUpdate) {
        this.exercises.clear();
        this.exercises.addAll(exercisesUpdate);
        // Without information about which items changed, every visible row is bound again.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    class ProgramExerciseViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, timesText;
        ImageView imageView;

        ProgramExerciseViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvNameExecises);
            timesText = itemView.findViewById(R.id.tvTimesExecises);
            imageView = itemView.findViewById(R.id.imgExercises);
        }
    }

    public interface OnProgramExerciseClickListener {
        void sendDataExercises(int actionId, int position);
    }

}
