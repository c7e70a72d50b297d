/*
 * Renders each entry of weeks as one RecyclerView row of eight numbered slots: six exercise days
 * and two rest days, numbered 8p+1 to 8p+8 on row p. Each slot is painted from its ProcessDayModel
 * status and progress. onCreateViewHolder inflates one layout and DayViewHolder caches its views.
 * onBindViewHolder resets recycled state, paints progress through updateDayView or inline rest-day
 * code, adjusts the short last row and the first row, then highlights the slot equal to the stored
 * current day. Taps go to the OnDayClickListener given to setListener, with a flag saying whether
 * the tapped number was the current day when the row was bound.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ProcessDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.xfinity.dahdit.DashedLine;

import java.util.ArrayList;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to DayViewHolder.
 * The cast holds because onCreateViewHolder only ever returns DayViewHolder instances.
 */
public class DayGridAdapter extends RecyclerView.Adapter {
    /**
     * Source of resources, assets and the inflater, and the key for reading the stored current day
     * on every bind.
     */
    private Context context;
    /**
     * The outer index is the row position. Each inner list is read by slot index in the order day
     * one, day two, day three, first rest day, day four, day five, day six, second rest day. Rows
     * other than index 3 read indexes 0 to 7, and row 3 reads 0 to 5, so shorter lists make get
     * throw IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<ProcessDayModel>> weeks;

    /**
     * The click lambdas call this without a null check, so it must be set before any slot is
     * tapped.
     */
    private OnDayClickListener listener;

    /**
     * May be called after rows are bound, because each lambda reads this field at tap time instead
     * of capturing its value.
     */
    public void setListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for taps on a row's slots. The number always comes from the slot's TextView, parsed
     * at tap time.
     */
    public interface OnDayClickListener {
        /**
         * click is 1 when number equals the current day captured when the row was bound, and 0
         * otherwise. With current day 10, tapping 10 (row 1, day two) gives (10, 1) and tapping 9
         * gives (9, 0).
         */
        public void onDaySelected(int number, int click);

        /**
         * Same contract for the two rest-day slots, whose numbers are 8p+4 and 8p+8 on row p, for
         * example 4 and 8 on row 0.
         */
        public void onRestDaySelected(int rest, int click);
    }

    /**
     * Looks up every view of one row once when the holder is created, so binding does no searches.
     * The connector names show the slot order across the row: one, two, three, first rest, four,
     * five, six, second rest, then the end.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {

        /**
         * Click targets of the six exercise days. The rest days are tapped through
         * dayFourContainer and dayEightContainer instead.
         */
        LinearLayout dayOneLayout, dayTwoLayout, dayThreeLayout, dayFourLayout, dayFiveLayout, daySixLayout;
        /**
         * The number views hold each slot's day as text, which the highlight and click code parse
         * back with Integer.parseInt. The label views are only recoloured and re-fonted.
         */
        TextView dayOneNumber, dayTwoNumber, dayThreeNumber, dayFourNumber, dayFiveNumber, daySixNumber, dayOneLabel, dayTwoLabel, dayThreeLabel, dayFourLabel, dayFiveLabel, daySixLabel;

        TextView restOneText, restTwoText;
        /**
         * Show a percentage for a started but unfinished day, and are made INVISIBLE once the day
         * is complete.
         */
        TextView itemOneText, itemTwoText, itemThreeText, itemFourText, itemFiveText, itemSixText;

        /**
         * finish30DayImage is only made visible on the last row, where it marks day 30. The
         * rest-day images switch icon and background with rest-day progress.
         */
        ImageView finishOneImage, finishTwoImage, finishThreeImage, finishFourImage, finishFiveImage, finishSixImage, finish30DayImage, restDayTwoImage, restDayOneImage;

        LinearLayout dayOneItems, dayTwoItems, dayThreeItems, dayFourItems, dayFiveItems, daySixItems;

        /**
         * Solid connectors, each named by the two slots it joins; RestEnd follows the second rest
         * day. Binding colours them by progress, or hides one so the dashed line takes its place.
         */
        View gapOneTwoView, gapTwoThreeView, gapFourFiveView, gapFiveSixView, gapSixRestTwoView, gapThreeRestOneView, gapRestOneFourView, gapRestEndView;
        /**
         * Dashed counterparts of the gap views. Each bind resets them to GONE, and one is shown
         * only for the connector after the current day.
         */
        DashedLine dashesSixRestTwo, dashesThreeRestOne, dashesRestOneFour, dashesRestEnd;
        DashedLine dashesOneTwo, dashesTwoThree, dashesFourFive, dashesFiveSix;
        LinearLayout endLayout;

        /**
         * Only the fourth and eighth containers are used in this adapter, as the click targets for
         * the two rest-day slots.
         */
        RelativeLayout dayOneContainer, dayTwoContainer, dayThreeContainer, dayFourContainer, dayFiveContainer, daySixContainer, daySevenContainer, dayEightContainer;

        /**
         * Each id must exist in new_item_30_days. A missing id leaves its field null, and binding
         * then fails when it touches that view.
         */
        DayViewHolder(View v) {
            super(v);
            dayOneLayout = v.findViewById(R.id.llDay1);
            dayTwoLayout = v.findViewById(R.id.llDay2);
            dayThreeLayout = v.findViewById(R.id.llDay3);
            dayFourLayout = v.findViewById(R.id.llDay4);
            dayFiveLayout = v.findViewById(R.id.llDay5);
            daySixLayout = v.findViewById(R.id.llDay6);

            dayOneNumber = v.findViewById(R.id.tv_day_1);
            dayTwoNumber = v.findViewById(R.id.tv_day_2);
            dayThreeNumber = v.findViewById(R.id.tv_day_3);
            dayFourNumber = v.findViewById(R.id.tv_day_4);
            dayFiveNumber = v.findViewById(R.id.tv_day_5);
            daySixNumber = v.findViewById(R.id.tv_day_6);

            dayOneLabel = v.findViewById(R.id.txt_Day_1);
            dayTwoLabel = v.findViewById(R.id.txt_Day_2);
            dayThreeLabel = v.findViewById(R.id.txt_Day_3);
            dayFourLabel = v.findViewById(R.id.txt_Day_4);
            dayFiveLabel = v.findViewById(R.id.txt_Day_5);
            daySixLabel = v.findViewById(R.id.txt_Day_6);

            restOneText = v.findViewById(R.id.tv_Rest_1);
            restTwoText = v.findViewById(R.id.tv_Rest_2);

            itemOneText = v.findViewById(R.id.tv_item_1);
            itemTwoText = v.findViewById(R.id.tv_item_2);
            itemThreeText = v.findViewById(R.id.tv_item_3);
            itemFourText = v.findViewById(R.id.tv_item_4);
            itemFiveText = v.findViewById(R.id.tv_item_5);
            itemSixText = v.findViewById(R.id.tv_item_6);

            finishOneImage = v.findViewById(R.id.img_finish1);
            finishTwoImage = v.findViewById(R.id.img_finish2);
            finishThreeImage = v.findViewById(R.id.img_finish3);
            finishFourImage = v.findViewById(R.id.img_finish4);
            finishFiveImage = v.findViewById(R.id.img_finish5);
            finishSixImage = v.findViewById(R.id.img_finish6);

            finish30DayImage = v.findViewById(R.id.imgFinish30Day);

            restDayTwoImage = v.findViewById(R.id.img_Rest_Day_2);
            restDayOneImage = v.findViewById(R.id.img_Rest_Day_1);

            gapOneTwoView = v.findViewById(R.id.view_12);
            gapTwoThreeView = v.findViewById(R.id.view_23);
            gapFourFiveView = v.findViewById(R.id.view_45);
            gapFiveSixView = v.findViewById(R.id.view_56);
            gapSixRestTwoView = v.findViewById(R.id.view_6R2);
            gapThreeRestOneView = v.findViewById(R.id.view_3R1);
            gapRestOneFourView = v.findViewById(R.id.view_R14);
            gapRestEndView = v.findViewById(R.id.view_RE);

            dashesSixRestTwo = v.findViewById(R.id.horizontal_dashes_6R2);
            dashesThreeRestOne = v.findViewById(R.id.horizontal_dashes_3R1);
            dashesRestOneFour = v.findViewById(R.id.horizontal_dashes_R14);
            dashesRestEnd = v.findViewById(R.id.horizontal_dashes_RE);

            endLayout = v.findViewById(R.id.llEnd);

            dayOneContainer = v.findViewById(R.id.rl_day_1);
            dayTwoContainer = v.findViewById(R.id.rl_day_2);
            dayThreeContainer = v.findViewById(R.id.rl_day_3);
            dayFourContainer = v.findViewById(R.id.rl_day_4);
            dayFiveContainer = v.findViewById(R.id.rl_day_5);
            daySixContainer = v.findViewById(R.id.rl_day_6);
            daySevenContainer = v.findViewById(R.id.rl_day_7);
            dayEightContainer = v.findViewById(R.id.rl_day_8);

            dayOneItems = v.findViewById(R.id.ll_item_30_days_day_1);
            dayTwoItems = v.findViewById(R.id.ll_item_30_days_day_2);
            dayThreeItems = v.findViewById(R.id.ll_item_30_days_day_3);
            dayFourItems = v.findViewById(R.id.ll_item_30_days_day_4);
            dayFiveItems = v.findViewById(R.id.ll_item_30_days_day_5);
            daySixItems = v.findViewById(R.id.ll_item_30_days_day_6);

            dashesOneTwo = v.findViewById(R.id.horizontal_dashes_12);
            dashesTwoThree = v.findViewById(R.id.horizontal_dashes_23);
            dashesFourFive = v.findViewById(R.id.horizontal_dashes_45);
            dashesFiveSix = v.findViewById(R.id.horizontal_dashes_56);

        }

    }

    /**
     * Stores the caller's list reference rather than a copy. Changes to that list appear on screen
     * only after the caller notifies the adapter.
     */
    public DayGridAdapter(Context context, ArrayList<ArrayList<ProcessDayModel>> weeks) {
        this.context = context;
        this.weeks = weeks;
    }

    /**
     * The view type is never used. Every row inflates the same layout.
     */
    public DayViewHolder inflateDayHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the view RecyclerView's layout params,
        // which extend MarginLayoutParams. That makes the margin casts in bindDayHolder hold.
        View v = LayoutInflater.from(context).inflate(R.layout.new_item_30_days, parent, false);
        return new DayViewHolder(v);
    }

    /**
     * Paints one row in a fixed order: slot numbers, reset of recycled state, per-slot progress,
     * click wiring, last-row and first-row adjustments, then the current-day highlight. The
     * highlight must run last because it overrides connector visibility chosen by the earlier
     * steps.
     */
    public void bindDayHolder(final DayViewHolder holder, final int position) {
        ArrayList<ProcessDayModel> weekProcess = weeks.get(position);
        // Stored current day number. It is compared against each slot's number for the highlight
        // and captured by the click lambdas.
        int currentDay = AppPrefs.getDayExercises(context);
        // Loaded from assets on every bind, and applied only to the current day's number and
        // label.
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf");

        // Eight numbers per row, with the first rest day at offset 4, so days three and four use
        // +3 and +5. Row 2 shows 17, 18, 19, rest 20, 21, 22, 23, rest 24.
        for (int i = 1; i < 7; i++) {
            holder.dayOneNumber.setText(String.valueOf(position * 8 + 1));
            holder.dayTwoNumber.setText(String.valueOf(position * 8 + 2));
            holder.restOneText.setText(String.valueOf(position * 8 + 4));
            holder.dayThreeNumber.setText(String.valueOf(position * 8 + 3));
            holder.dayFourNumber.setText(String.valueOf(position * 8 + 5));
            holder.dayFiveNumber.setText(String.valueOf(position * 8 + 6));
            holder.daySixNumber.setText(String.valueOf(position * 8 + 7));
            holder.restTwoText.setText(String.valueOf(position * 8 + 8));
        }
        // A recycled holder may have shown the current day, the first row or the short last row,
        // so their colours, fonts, connectors, margin and sixth-day views start from the layout's.
        for (TextView number : new TextView[]{holder.dayOneNumber, holder.dayTwoNumber, holder.dayThreeNumber, holder.dayFourNumber, holder.dayFiveNumber, holder.daySixNumber}) {
            number.setTextColor(context.getResources().getColor(R.color.colorBlack));
            number.setTypeface(Typeface.DEFAULT);
        }
        for (TextView label : new TextView[]{holder.dayOneLabel, holder.dayTwoLabel, holder.dayThreeLabel, holder.dayFourLabel, holder.dayFiveLabel, holder.daySixLabel}) {
            label.setTextColor(context.getResources().getColor(R.color.colorGreyText));
            label.setTypeface(Typeface.DEFAULT);
        }
        for (View gap : new View[]{holder.gapOneTwoView, holder.gapTwoThreeView, holder.gapThreeRestOneView, holder.gapRestOneFourView, holder.gapFourFiveView, holder.gapFiveSixView, holder.gapSixRestTwoView, holder.gapRestEndView}) {
            gap.setVisibility(View.VISIBLE);
        }
        for (View dashes : new View[]{holder.dashesOneTwo, holder.dashesTwoThree, holder.dashesThreeRestOne, holder.dashesRestOneFour, holder.dashesFourFive, holder.dashesFiveSix, holder.dashesSixRestTwo, holder.dashesRestEnd}) {
            dashes.setVisibility(View.GONE);
        }
        ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        holder.endLayout.setVisibility(View.VISIBLE);
        holder.daySixNumber.setVisibility(View.VISIBLE);
        holder.itemSixText.setVisibility(View.VISIBLE);
        holder.finishSixImage.setVisibility(View.GONE);
        holder.finish30DayImage.setVisibility(View.GONE);
        holder.daySixItems.setVisibility(View.GONE);
        // Row 3 is painted as the last row. Only slot indexes 0 to 5 are visited, so day six and
        // the second rest day keep their reset state. Days four and five on this row show 29 and
        // 30.
        if (position == 3) {
            for (int k = 0; k < 6; k++) {
                View gapView;
                TextView textView;
                DashedLine dashes;
                ImageView finishView;
                LinearLayout linearLayout;
                // Index into weekProcess for the slot being painted. Index 3 is the first rest
                // day, so day four uses index 4.
                int active = 0;
                // Each exercise branch picks the slot's outgoing connector, percentage text,
                // dashed line, finish image, item row and model index, then paints them through
                // updateDayView.
                if (k == 0) {
                    gapView = holder.gapOneTwoView;
                    textView = holder.itemOneText;
                    dashes = holder.dashesOneTwo;
                    finishView = holder.finishOneImage;
                    linearLayout = holder.dayOneItems;
                    active = 0;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);

                } else if (k == 1) {
                    gapView = holder.gapTwoThreeView;
                    textView = holder.itemTwoText;
                    dashes = holder.dashesTwoThree;
                    finishView = holder.finishTwoImage;
                    linearLayout = holder.dayTwoItems;
                    active = 1;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);
                } else if (k == 2) {
                    gapView = holder.gapThreeRestOneView;
                    textView = holder.itemThreeText;
                    dashes = holder.dashesThreeRestOne;
                    finishView = holder.finishThreeImage;
                    linearLayout = holder.dayThreeItems;
                    active = 2;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);
                } else if (k == 3) {
                    // First rest day, index 3. Status 1 means it has been reached. Process 100
                    // marks it done, which colours both the connector into it and the one out to
                    // day four. An unfinished rest day colours only the incoming connector.
                    if (weekProcess.get(3).getStatus() == 1) {
                        holder.restDayOneImage.setImageResource(R.drawable.ic_rest_day);
                        if (weekProcess.get(3).getProcess() == 100) {
                            holder.dashesThreeRestOne.setVisibility(View.GONE);
                            holder.gapThreeRestOneView.setVisibility(View.VISIBLE);
                            holder.gapThreeRestOneView.setBackgroundResource(R.drawable.bg_view_active_rest_day);
                            holder.restDayOneImage.setBackground(context.getResources().getDrawable(R.drawable.bg_rest_day));

                            holder.gapRestOneFourView.setVisibility(View.VISIBLE);
                            holder.gapRestOneFourView.setBackgroundResource(R.drawable.bg_view_active_rest_day_1);
                            holder.dashesRestOneFour.setVisibility(View.GONE);

                        } else {
                            holder.restDayOneImage.setBackground(context.getResources().getDrawable(R.drawable.bg_day_rest_day));
                            holder.dashesThreeRestOne.setVisibility(View.GONE);
                            holder.gapThreeRestOneView.setVisibility(View.VISIBLE);
                            holder.gapThreeRestOneView.setBackgroundResource(R.drawable.bg_view_active_rest_day);
                        }
                    } else {
                        // Not reached yet: default icon, and the incoming connector takes the
                        // screen background colour.
                        holder.restDayOneImage.setImageResource(R.drawable.ic_rest_day_default);
                        holder.gapThreeRestOneView.setBackgroundColor(context.getResources().getColor(R.color.color_background_fragment_main));
                        holder.gapThreeRestOneView.setVisibility(View.VISIBLE);
                    }
                } else if (k == 4) {
                    gapView = holder.gapFourFiveView;
                    textView = holder.itemFourText;
                    dashes = holder.dashesFourFive;
                    finishView = holder.finishFourImage;
                    linearLayout = holder.dayFourItems;
                    active = 4;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);
                } else if (weekProcess.get(5).getStatus() == 1) {
                    if (weekProcess.get(5).getProcess() == 100) {
                        holder.finish30DayImage.setImageResource(R.drawable.ic_day_complete);
                        holder.itemFiveText.setVisibility(View.INVISIBLE);
                        holder.finishFiveImage.setVisibility(View.VISIBLE);
                        holder.dayFiveItems.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemFiveText.setVisibility(View.VISIBLE);
                        holder.finishFiveImage.setVisibility(View.GONE);
                        holder.dayFiveItems.setVisibility(View.GONE);
                        // Shows the progress with a percent sign, so 60 becomes "60%".
                        holder.itemFiveText.setText(String.valueOf(weekProcess.get(5).getProcess() + "%"));
                    }
                } else {
                    // Day 30 not reached: only the inactive background is applied, and nothing
                    // else on the slot changes.
                    holder.itemFiveText.setBackgroundResource(R.drawable.bg_day_not_active_exercise);
                }
            }
        } else {
            // Full rows visit all eight slot indexes. Indexes 0 to 2 and 4 to 6 go through
            // updateDayView, and the two rest days are painted inline.
            for (int i = 0; i < 8; i++) {
                View gapView;
                TextView textView;
                DashedLine dashes;
                ImageView finishView;
                LinearLayout linearLayout;
                int active = 0;
                if (i == 0) {
                    gapView = holder.gapOneTwoView;
                    textView = holder.itemOneText;
                    dashes = holder.dashesOneTwo;
                    finishView = holder.finishOneImage;
                    linearLayout = holder.dayOneItems;
                    active = 0;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);
                } else if (i == 1) {
                    gapView = holder.gapTwoThreeView;
                    textView = holder.itemTwoText;
                    dashes = holder.dashesTwoThree;
                    finishView = holder.finishTwoImage;
                    linearLayout = holder.dayTwoItems;
                    active = 1;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);
                } else if (i == 2) {
                    gapView = holder.gapThreeRestOneView;
                    textView = holder.itemThreeText;
                    dashes = holder.dashesThreeRestOne;
                    finishView = holder.finishThreeImage;
                    linearLayout = holder.dayThreeItems;
                    active = 2;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);
                } else if (i == 3) {
                    if (weekProcess.get(3).getStatus() == 1) {
                        holder.restDayOneImage.setImageResource(R.drawable.ic_rest_day);
                        if (weekProcess.get(3).getProcess() == 100) {
                            holder.dashesThreeRestOne.setVisibility(View.GONE);
                            holder.gapThreeRestOneView.setVisibility(View.VISIBLE);
                            holder.gapThreeRestOneView.setBackgroundResource(R.drawable.bg_view_active_rest_day);
                            holder.restDayOneImage.setBackground(context.getResources().getDrawable(R.drawable.bg_rest_day));

                            holder.gapRestOneFourView.setVisibility(View.VISIBLE);
                            holder.gapRestOneFourView.setBackgroundResource(R.drawable.bg_view_active_rest_day_1);
                            holder.dashesRestOneFour.setVisibility(View.GONE);

                        } else {
                            holder.restDayOneImage.setBackground(context.getResources().getDrawable(R.drawable.bg_day_rest_day));
                            holder.dashesThreeRestOne.setVisibility(View.GONE);
                            holder.gapThreeRestOneView.setVisibility(View.VISIBLE);
                            holder.gapThreeRestOneView.setBackgroundResource(R.drawable.bg_view_active_rest_day);
                        }
                    } else {
                        holder.restDayOneImage.setImageResource(R.drawable.ic_rest_day_default);
                        holder.gapThreeRestOneView.setBackgroundColor(context.getResources().getColor(R.color.color_background_fragment_main));
                        holder.gapThreeRestOneView.setVisibility(View.VISIBLE);
                    }
                } else if (i == 4) {
                    gapView = holder.gapFourFiveView;
                    textView = holder.itemFourText;
                    dashes = holder.dashesFourFive;
                    finishView = holder.finishFourImage;
                    linearLayout = holder.dayFourItems;
                    active = 4;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);
                } else if (i == 5) {
                    gapView = holder.gapFiveSixView;
                    textView = holder.itemFiveText;
                    dashes = holder.dashesFiveSix;
                    finishView = holder.finishFiveImage;
                    linearLayout = holder.dayFiveItems;
                    active = 5;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);

                } else if (i == 6) {
                    gapView = holder.gapSixRestTwoView;
                    textView = holder.itemSixText;
                    dashes = holder.dashesSixRestTwo;
                    finishView = holder.finishSixImage;
                    linearLayout = holder.daySixItems;
                    active = 6;
                    updateDayView(weekProcess, gapView, textView, dashes, finishView, linearLayout, active);
                } else {
                    // Second rest day, index 7, mirrors the first. When it is done, both the
                    // connector from day six and the end connector get the active backgrounds.
                    // When it is unfinished, only the incoming connector is coloured.
                    if (weekProcess.get(7).getStatus() == 1) {
                        holder.restDayTwoImage.setImageResource(R.drawable.ic_rest_day);
                        if (weekProcess.get(7).getProcess() == 100) {
                            holder.dashesSixRestTwo.setVisibility(View.GONE);
                            holder.gapSixRestTwoView.setVisibility(View.VISIBLE);
                            holder.gapSixRestTwoView.setBackgroundResource(R.drawable.bg_view_active_rest_day);
                            holder.restDayTwoImage.setBackground(context.getResources().getDrawable(R.drawable.bg_rest_day));

                            holder.gapRestEndView.setVisibility(View.VISIBLE);
                            holder.gapRestEndView.setBackgroundResource(R.drawable.bg_view_active_rest_day_1);
                            holder.dashesRestEnd.setVisibility(View.GONE);

                        } else {
                            holder.restDayTwoImage.setBackground(context.getResources().getDrawable(R.drawable.bg_day_rest_day));
                            holder.dashesSixRestTwo.setVisibility(View.GONE);
                            holder.gapSixRestTwoView.setVisibility(View.VISIBLE);
                            holder.gapSixRestTwoView.setBackgroundResource(R.drawable.bg_view_active_rest_day);
                        }
                    } else {
                        holder.restDayTwoImage.setImageResource(R.drawable.ic_rest_day_default);
                        holder.gapSixRestTwoView.setBackgroundColor(context.getResources().getColor(R.color.color_background_fragment_main));
                        holder.gapSixRestTwoView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Handlers are reattached on every bind, replacing those of a recycled holder, so the
        // lambdas capture this bind's currentDay.
        onSelectDayOne(holder, currentDay);
        onSelectDayTwo(holder, currentDay);
        onSelectDayThree(holder, currentDay);
        onSelectDayFour(holder, currentDay);
        onSelectDayFive(holder, currentDay);
        onSelectDaySix(holder, currentDay);
        onSelectRestDayOne(holder, currentDay);
        onSelectRestDayTwo(holder, currentDay);

        // the last week has only six days
        if (position == 3) {
            // With the end layout and day six's number and percentage hidden, the visible row ends
            // after day five, which is day 30.
            holder.endLayout.setVisibility(View.GONE);
            holder.daySixNumber.setVisibility(View.GONE);
            holder.itemSixText.setVisibility(View.GONE);
            holder.finishSixImage.setVisibility(View.GONE);

            // Shown after the progress pass has chosen its image, so it appears on the last row
            // whatever day 30's state is.
            holder.finish30DayImage.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the connector's space in the layout but hides the line after day
            // five. A current day 30 later replaces it with GONE and the dashed line.
            holder.gapFiveSixView.setVisibility(View.INVISIBLE);
            holder.daySixItems.setVisibility(View.GONE);
        }
        // set margin top at the first week
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 60, 0, 0);
        }
        //  set UI at the current day
        if (currentDay == Integer.parseInt(holder.dayOneNumber.getText().toString())) {
            // Only the first slot whose number matches is highlighted. A currentDay outside this
            // row's numbers leaves the row as painted. The matching day gets the accent colour and
            // bold font.
            holder.dayOneNumber.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayOneLabel.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayOneNumber.setTypeface(bold);
            holder.dayOneLabel.setTypeface(bold);

            // The solid connector after the current day is removed and its dashed line shown,
            // overriding whatever the progress pass set for that gap.
            holder.gapOneTwoView.setVisibility(View.GONE);
            holder.dashesOneTwo.setVisibility(View.VISIBLE);
        } else if (currentDay == Integer.parseInt(holder.dayTwoNumber.getText().toString())) {
            holder.dayTwoNumber.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayTwoLabel.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayTwoNumber.setTypeface(bold);
            holder.dayTwoLabel.setTypeface(bold);

            holder.gapTwoThreeView.setVisibility(View.GONE);
            holder.dashesTwoThree.setVisibility(View.VISIBLE);
        } else if (currentDay == Integer.parseInt(holder.dayThreeNumber.getText().toString())) {
            holder.dayThreeNumber.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayThreeLabel.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayThreeNumber.setTypeface(bold);
            holder.dayThreeLabel.setTypeface(bold);

            holder.gapThreeRestOneView.setVisibility(View.GONE);
            holder.dashesThreeRestOne.setVisibility(View.VISIBLE);
        } else if (currentDay == Integer.parseInt(holder.dayFourNumber.getText().toString())) {
            holder.dayFourNumber.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayFourLabel.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayFourNumber.setTypeface(bold);
            holder.dayFourLabel.setTypeface(bold);

            holder.gapFourFiveView.setVisibility(View.GONE);
            holder.dashesFourFive.setVisibility(View.VISIBLE);
        } else if (currentDay == Integer.parseInt(holder.dayFiveNumber.getText().toString())) {
            holder.dayFiveNumber.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayFiveLabel.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.dayFiveNumber.setTypeface(bold);
            holder.dayFiveLabel.setTypeface(bold);

            holder.gapFiveSixView.setVisibility(View.GONE);
            holder.dashesFiveSix.setVisibility(View.VISIBLE);
        } else if (currentDay == Integer.parseInt(holder.daySixNumber.getText().toString())) {
            holder.daySixNumber.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.daySixLabel.setTextColor(context.getResources().getColor(R.color.colorAccentDark));
            holder.daySixNumber.setTypeface(bold);
            holder.daySixLabel.setTypeface(bold);

            holder.gapSixRestTwoView.setVisibility(View.GONE);
            holder.dashesSixRestTwo.setVisibility(View.VISIBLE);
        } else if (currentDay == Integer.parseInt(holder.restOneText.getText().toString())) {

            // A current rest day gets no colour or font change, only the dashed connector after
            // it.
            holder.gapRestOneFourView.setVisibility(View.GONE);
            holder.dashesRestOneFour.setVisibility(View.VISIBLE);
        } else if (currentDay == Integer.parseInt(holder.restTwoText.getText().toString())) {
            // For the second rest day, the dashed line replaces the end connector.
            holder.gapRestEndView.setVisibility(View.GONE);
            holder.dashesRestEnd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paints one exercise slot from weekProcess.get(active). Status 1 with process 100 means
     * complete, status 1 with other progress means in progress, and any other status means not
     * reached. gapView is the connector after the slot.
     */
    private void updateDayView(ArrayList<ProcessDayModel> weekProcess, View gapView, TextView textView, DashedLine dashes, ImageView finishView, LinearLayout linearLayout, int active) {
        if (weekProcess.get(active).getStatus() == 1) {
            // Complete: accent-coloured connector, finish image and item row shown, dashes hidden.
            // The percentage is made INVISIBLE, so its space is kept.
            if (weekProcess.get(active).getProcess() == 100) {
                gapView.setVisibility(View.VISIBLE);
                gapView.setBackgroundColor(context.getResources().getColor(R.color.colorAccentDark));
                textView.setVisibility(View.INVISIBLE);
                dashes.setVisibility(View.GONE);
                finishView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                finishView.setVisibility(View.GONE);
                textView.setText(String.valueOf(weekProcess.get(active).getProcess() + "%"));
                linearLayout.setVisibility(View.GONE);
                gapView.setBackgroundColor(context.getResources().getColor(R.color.color_background_fragment_main));
            }
        } else {
            // Not reached: only the text background changes. The connector, finish image and item
            // row keep whatever state they already have.
            textView.setBackgroundResource(R.drawable.bg_day_not_active_exercise);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches the only holder type onCreateViewHolder creates.
        bindDayHolder((DayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter has only one view type, and that value is ignored.
        return inflateDayHolder(parent, viewType);
    }

    /**
     * One row per week entry. bindDayHolder treats position 0 as the first row (top margin) and
     * position 3 as the short last row.
     */
    @Override
    public int getItemCount() {
        return weeks.size();
    }


    /**
     * Reports day one's number, read from its TextView at tap time, with flag 1 if it equals
     * currentDay as stored when the row was bound, else 0. A change to the stored day reaches
     * these taps only after the row is rebound.
     */
    private void onSelectDayOne(final DayViewHolder holder, final int currentDay) {
        holder.dayOneLayout.setOnClickListener(view -> {
            if (Integer.parseInt(holder.dayOneNumber.getText().toString()) == currentDay) {
                listener.onDaySelected(Integer.parseInt(holder.dayOneNumber.getText().toString()), 1);
            } else {
                listener.onDaySelected(Integer.parseInt(holder.dayOneNumber.getText().toString()), 0);
            }
        });
    }

    /**
     * Same pattern for day two, whose number is 8p+2 on row p.
     */
    private void onSelectDayTwo(final DayViewHolder holder, final int currentDay) {
        holder.dayTwoLayout.setOnClickListener(view -> {
            if (Integer.parseInt(holder.dayTwoNumber.getText().toString()) == currentDay) {
                listener.onDaySelected(Integer.parseInt(holder.dayTwoNumber.getText().toString()), 1);
            } else {
                listener.onDaySelected(Integer.parseInt(holder.dayTwoNumber.getText().toString()), 0);
            }
        });
    }

    /**
     * Same pattern for day three, number 8p+3.
     */
    private void onSelectDayThree(final DayViewHolder holder, final int currentDay) {
        holder.dayThreeLayout.setOnClickListener(view -> {
            if (Integer.parseInt(holder.dayThreeNumber.getText().toString()) == currentDay) {
                listener.onDaySelected(Integer.parseInt(holder.dayThreeNumber.getText().toString()), 1);
            } else {
                listener.onDaySelected(Integer.parseInt(holder.dayThreeNumber.getText().toString()), 0);
            }
        });
    }

    /**
     * Same pattern for day four, number 8p+5, because the first rest day sits between days three
     * and four.
     */
    private void onSelectDayFour(final DayViewHolder holder, final int currentDay) {
        holder.dayFourLayout.setOnClickListener(view -> {
            if (Integer.parseInt(holder.dayFourNumber.getText().toString()) == currentDay) {
                listener.onDaySelected(Integer.parseInt(holder.dayFourNumber.getText().toString()), 1);
            } else {
                listener.onDaySelected(Integer.parseInt(holder.dayFourNumber.getText().toString()), 0);
            }
        });
    }

    /**
     * Same pattern for day five, number 8p+6.
     */
    private void onSelectDayFive(final DayViewHolder holder, final int currentDay) {
        holder.dayFiveLayout.setOnClickListener(v -> {
            if (Integer.parseInt(holder.dayFiveNumber.getText().toString()) == currentDay) {
                listener.onDaySelected(Integer.parseInt(holder.dayFiveNumber.getText().toString()), 1);
            } else {
                listener.onDaySelected(Integer.parseInt(holder.dayFiveNumber.getText().toString()), 0);
            }
        });
    }

    /**
     * Day six, number 8p+7, reports only numbers below 31.
     */
    private void onSelectDaySix(final DayViewHolder holder, final int currentDay) {
        holder.daySixLayout.setOnClickListener(v -> {
            // On row 3 the sixth slot still holds 31 in its text, so this check keeps any tap
            // there from reaching the listener. trim() is applied only to this first parse.
            if (Integer.parseInt(holder.daySixNumber.getText().toString().trim()) < 31) {
                if (Integer.parseInt(holder.daySixNumber.getText().toString()) == currentDay) {
                    listener.onDaySelected(Integer.parseInt(holder.daySixNumber.getText().toString()), 1);
                } else {
                    listener.onDaySelected(Integer.parseInt(holder.daySixNumber.getText().toString()), 0);
                }
            }
        });
    }

    /**
     * The first rest day is tapped through the fourth container and reported through
     * onRestDaySelected with restOneText's number, for example 12 on row 1.
     */
    private void onSelectRestDayOne(final DayViewHolder holder, final int currentDay) {
        holder.dayFourContainer.setOnClickListener(v -> {
            if (Integer.parseInt(holder.restOneText.getText().toString()) == currentDay) {
                listener.onRestDaySelected(Integer.parseInt(holder.restOneText.getText().toString()), 1);
            } else {
                listener.onRestDaySelected(Integer.parseInt(holder.restOneText.getText().toString()), 0);
            }
        });
    }

    /**
     * The second rest day is tapped through the eighth container. Its number is 8p+8, so 32 on row
     * 3, and no range check is applied to it.
     */
    private void onSelectRestDayTwo(final DayViewHolder holder, final int currentDay) {
        holder.dayEightContainer.setOnClickListener(v -> {
            if (Integer.parseInt(holder.restTwoText.getText().toString()) == currentDay) {
                listener.onRestDaySelected(Integer.parseInt(holder.restTwoText.getText().toString()), 1);
            } else {
                listener.onRestDaySelected(Integer.parseInt(holder.restTwoText.getText().toString()), 0);
            }
        });
    }
}
