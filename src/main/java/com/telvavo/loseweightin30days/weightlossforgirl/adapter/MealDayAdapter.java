/*
 * Shows meal-plan days as cards, each with a day label, a colour theme chosen by position, two
 * food pictures and a progress marker. The marker is a lock, a finished icon or a count out of 5.
 * The colour theme repeats every four rows, and the pictures repeat every eight rows from
 * AppConstants.mealDayImages. The lock comes from the model's lock flag and the progress from its
 * meal count. The unlocked day stored in AppPrefs decides which row gets white count text. Rows
 * from the fourth one on get a diamond badge for users who are not premium. Taps report the day
 * number, parsed from the model's day string.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.AppConstants;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MealDayAdapter extends RecyclerView.Adapter<MealDayAdapter.MealDayViewHolder> {

    private ArrayList<StatusMealDayModel> days;
    private Context context;
    private OnMealDayClickListener listener;

    public MealDayAdapter(Context context, ArrayList<StatusMealDayModel> items) {
        this.context = context;
        this.days = items;
    }

    public void setListener(OnMealDayClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MealDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_day_meal, parent, false);
        return new MealDayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MealDayViewHolder holder, int position) {
        StatusMealDayModel day = days.get(position);
        // Produces a label such as "Day 3", from the day text and the model's day string.
        holder.dayText.setText(String.valueOf(context.getResources().getString(R.string.day) + " " + day.getDay()));

        // Four themes follow the position modulo 4: 0 is green, 1 is pink, 2 is blue and 3 is
        // orange. For example, position 6 is even but not a multiple of 4, so it is blue, and
        // position 7 gives (7 - 3) % 4 == 0, so it is orange.
        if (position % 2 == 0) {
            if (position % 4 == 0) {
                // Vị trí 0, 4, 8, ...
                holder.content.setBackgroundResource(R.drawable.img_bg_1);
                holder.image1.setBorderColor(context.getResources().getColor(R.color.color_green_meal));
                holder.image2.setBorderColor(context.getResources().getColor(R.color.color_green_meal));
            } else {
                // Các vị trí chẵn còn lại (2, 6, 10, ...)
                holder.content.setBackgroundResource(R.drawable.img_bg_3);
                holder.image1.setBorderColor(context.getResources().getColor(R.color.color_blue_meal));
                holder.image2.setBorderColor(context.getResources().getColor(R.color.color_blue_meal));
            }
        } else {
            // nhóm các vị trí lẻ
            if (((position - 3) % 4) == 0) {
                // Vị trí 3, 7, 11, ...
                holder.content.setBackgroundResource(R.drawable.img_bg_4);
                holder.image1.setBorderColor(context.getResources().getColor(R.color.color_orange_meal));
                holder.image2.setBorderColor(context.getResources().getColor(R.color.color_orange_meal));
            } else {
                // Các vị trí lẻ còn lại (1, 5, 9, ...)
                holder.image1.setBorderColor(context.getResources().getColor(R.color.color_pink_meal));
                holder.image2.setBorderColor(context.getResources().getColor(R.color.color_pink_meal));
                holder.content.setBackgroundResource(R.drawable.img_bg_2);
            }
        }

        // The stored unlocked day is read once on each bind and compared with this row's day
        // below.
        int dayUnlock = AppPrefs.getDayUnlockMealDay(context);
        // A lock value of 0 means locked, which shows only the lock icon and hides both the count
        // and the finished icon; any other value counts as unlocked.
        if (day.getLock() == 0) {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.GONE);
            holder.finishedIcon.setVisibility(View.GONE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);

            // The day string is parsed as an integer, so a day that is not numeric throws
            // NumberFormatException. On the current unlocked day, 5 meals show the finished icon;
            // otherwise the count is shown in white, for example "2/5".
            if (dayUnlock == Integer.parseInt(day.getDay())) {
                if (day.getNumber() == 5) {
                    holder.numberText.setVisibility(View.GONE);
                    holder.finishedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.numberText.setVisibility(View.VISIBLE);
                    holder.finishedIcon.setVisibility(View.GONE);
                    holder.numberText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    holder.numberText.setText(String.valueOf(day.getNumber() + "/5"));
                }
            } else {
                // On other unlocked days, 5 meals show the finished icon and any lower count shows
                // as text, "0/5" included.
                if (day.getNumber() == 5) {
                    holder.finishedIcon.setVisibility(View.VISIBLE);
                    holder.numberText.setVisibility(View.GONE);
                } else {
                    if (day.getNumber() > 0) {
                        holder.numberText.setVisibility(View.VISIBLE);
                        holder.finishedIcon.setVisibility(View.GONE);
                        holder.numberText.setText(String.valueOf(day.getNumber() + "/5"));
                    } else {
                        holder.numberText.setVisibility(View.VISIBLE);
                        holder.finishedIcon.setVisibility(View.GONE);
                        holder.lockIcon.setVisibility(View.GONE);
                        holder.numberText.setText(String.valueOf(day.getNumber() + "/5"));
                    }
                }
            }
        }

        // Two images per row are read from the table at colorIndex and colorIndex + 1, so
        // mealDayImages needs at least 16 entries for the wrap at 16.
        // Example: rows 0, 1 and 2 use indexes 0-1, 2-3 and 4-5; row 8 returns to 0-1.
        // Picked by position, a row keeps its pictures when it is bound again.
        int colorIndex = position * 2 % 16;
        com.bumptech.glide.Glide.with(context).load(AppConstants.mealDayImages[colorIndex]).into(holder.image1);
        com.bumptech.glide.Glide.with(context).load(AppConstants.mealDayImages[colorIndex + 1]).into(holder.image2);

        // The click lambda captures this bind's model, so a recycled card reports the day it shows
        // now.
        holder.itemView.setOnClickListener(view -> onItemClicked(day, view));

        // The badge is changed only for users who are not premium: positions 0 to 2 hide it, and
        // position 3 and later show the diamond.
        if (!AppPrefs.getPremiumUser(context)) {
            if (position >= 3) {
                holder.premiumIcon.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).load(R.drawable.ic_diamond).into(holder.premiumIcon);
            } else {
                holder.premiumIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the model's day string to an int before calling the listener, which must already be
     * set.
     */
    private void onItemClicked(StatusMealDayModel model, View view) {
        listener.sendDataMealDay(Integer.parseInt(model.getDay()));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Looks up every card view once, when the holder is created, so binding does not need to
     * search the view tree again.
     */
    class MealDayViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        TextView numberText;
        ImageView finishedIcon;
        ImageView lockIcon;
        ImageView premiumIcon;
        CircleImageView image1, image2;
        LinearLayout content;

        MealDayViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tvDay);
            numberText = itemView.findViewById(R.id.tvNumber);

            premiumIcon = itemView.findViewById(R.id.premium);
            finishedIcon = itemView.findViewById(R.id.imgFinished);
            lockIcon = itemView.findViewById(R.id.imgLock);
            image1 = itemView.findViewById(R.id.img_1);
            image2 = itemView.findViewById(R.id.img_2);
            content = itemView.findViewById(R.id.content);
        }

    }

    /**
     * The host implements this to receive the tapped day's number.
     */
    public interface OnMealDayClickListener {
        void sendDataMealDay(int day);
    }
}
