/*
 * Level picker that shows three cards for beginner, intermediate and advanced and lets the user
 * tap one. A tap stores the level and restyles all three cards so only the chosen one looks
 * active. The start button then opens ProgramBodyFocusFragment with the body type read from this
 * fragment's arguments and the chosen level. Until a card is tapped, start only shows a toast.
 * Each start tap also disables the button for 500 ms.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;

public class ChooseLevelFragment extends BaseFragment {
    /**
     * -1 means nothing chosen yet; card taps set 0, 1 or 2, and start only navigates when the
     * value is 0 or more.
     */
    private int selectedLevel = -1;
    /**
     * Read from the "BODY" argument in initData and passed on unchanged under "KEY_BODY".
     */
    private int bodyType;
    private ImageView backButton;
    private LinearLayout beginnerLayout, intermediateLayout, advancedLayout;
    private ImageView beginnerLevel1Icon, beginnerLevel2Icon, beginnerLevel3Icon, intermediateLevel1Icon,
            intermediateLevel2Icon, intermediateLevel3Icon, advancedLevel1Icon, advancedLevel2Icon, advancedLevel3Icon;
    private TextView beginnerTitle, beginnerDescription, intermediateTitle, intermediateDescription, advancedTitle, advancedDescription;
    private Button startButton;

    /**
     * Runs from initData, after the views are bound; getInt gives 0 when the "BODY" key is absent
     * from the bundle.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        assert bundle != null;
        bodyType = bundle.getInt("BODY");
    }

    /**
     * Active look for the beginner card: active background, white text, and one filled level icon
     * out of three, matching the card's rank.
     */
    private void highlightBeginner() {
        beginnerLayout.setBackgroundResource(R.drawable.bg_circle_choose_body_active);
        beginnerTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));
        beginnerDescription.setTextColor(context.getResources().getColor(R.color.colorWhite));
        beginnerLevel1Icon.setImageResource(R.drawable.ic_level_active);
        beginnerLevel2Icon.setImageResource(R.drawable.ic_unlevel_active);
        beginnerLevel3Icon.setImageResource(R.drawable.ic_unlevel_active);

    }

    /**
     * Default look mirrors highlightBeginner with the default drawables and accent text, keeping
     * the one-of-three icon pattern.
     */
    private void unhighlightBeginner() {
        beginnerLayout.setBackgroundResource(R.drawable.bg_circle_choose_body_default);
        beginnerTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
        beginnerDescription.setTextColor(context.getResources().getColor(R.color.colorAccent));
        beginnerLevel1Icon.setImageResource(R.drawable.ic_level_default);
        beginnerLevel2Icon.setImageResource(R.drawable.ic_unlevel_default);
        beginnerLevel3Icon.setImageResource(R.drawable.ic_unlevel_default);
    }

    /**
     * Same as the beginner card but with two of the three level icons filled.
     */
    private void highlightIntermediate() {
        intermediateLayout.setBackgroundResource(R.drawable.bg_circle_choose_body_active);
        intermediateTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));
        intermediateDescription.setTextColor(context.getResources().getColor(R.color.colorWhite));
        intermediateLevel1Icon.setImageResource(R.drawable.ic_level_active);
        intermediateLevel2Icon.setImageResource(R.drawable.ic_level_active);
        intermediateLevel3Icon.setImageResource(R.drawable.ic_unlevel_active);
    }

    /**
     * Default look for the intermediate card, still two of three icons filled.
     */
    private void unhighlightIntermediate() {
        intermediateLayout.setBackgroundResource(R.drawable.bg_circle_choose_body_default);
        intermediateTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
        intermediateDescription.setTextColor(context.getResources().getColor(R.color.colorAccent));
        intermediateLevel1Icon.setImageResource(R.drawable.ic_level_default);
        intermediateLevel2Icon.setImageResource(R.drawable.ic_level_default);
        intermediateLevel3Icon.setImageResource(R.drawable.ic_unlevel_default);
    }

    /**
     * All three level icons filled for the top level.
     */
    private void highlightAdvanced() {
        advancedLayout.setBackgroundResource(R.drawable.bg_circle_choose_body_active);
        advancedTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));
        advancedDescription.setTextColor(context.getResources().getColor(R.color.colorWhite));
        advancedLevel1Icon.setImageResource(R.drawable.ic_level_active);
        advancedLevel2Icon.setImageResource(R.drawable.ic_level_active);
        advancedLevel3Icon.setImageResource(R.drawable.ic_level_active);
    }

    /**
     * Default look for the advanced card, with all three icons in their default form.
     */
    private void unhighlightAdvanced() {
        advancedLayout.setBackgroundResource(R.drawable.bg_circle_choose_body_default);
        advancedTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
        advancedDescription.setTextColor(context.getResources().getColor(R.color.colorAccent));
        advancedLevel1Icon.setImageResource(R.drawable.ic_level_default);
        advancedLevel2Icon.setImageResource(R.drawable.ic_level_default);
        advancedLevel3Icon.setImageResource(R.drawable.ic_level_default);
    }

    /**
     * Posted by onClick 500 ms after a start tap to undo the disable.
     */
    private void enableStartButton() {
        startButton.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_level_personalized;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        readArguments();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View parent) {
        // Every widget is looked up in the inflated layout; each card is a LinearLayout that
        // receives the whole card's taps.
        backButton = parent.findViewById(R.id.img_fragment_choose_level_personalized__back);

        beginnerLayout = parent.findViewById(R.id.ll_fragment_choose_level_personalized__beginner);
        beginnerLevel1Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_1_beginner);
        beginnerLevel2Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_2_beginner);
        beginnerLevel3Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_3_beginner);
        beginnerTitle = parent.findViewById(R.id.tv_fragment_choose_level_personalized__beginner);
        beginnerDescription = parent.findViewById(R.id.tv_fragment_choose_level_personalized__des_beginner);

        intermediateLayout = parent.findViewById(R.id.ll_fragment_choose_level_personalized__intermediate);
        intermediateLevel1Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_1_intermediate);
        intermediateLevel2Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_2_intermediate);
        intermediateLevel3Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_3_intermediate);
        intermediateTitle = parent.findViewById(R.id.tv_fragment_choose_level_personalized__intermediate);
        intermediateDescription = parent.findViewById(R.id.tv_fragment_choose_level_personalized__des_intermediate);

        advancedLayout = parent.findViewById(R.id.ll_fragment_choose_level_personalized__advanced);
        advancedLevel1Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_1_advance);
        advancedLevel2Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_2_advance);
        advancedLevel3Icon = parent.findViewById(R.id.img_fragment_choose_level_personalized__level_3_advance);
        advancedTitle = parent.findViewById(R.id.tv_fragment_choose_level_personalized__advanced);
        advancedDescription = parent.findViewById(R.id.tv_fragment_choose_level_personalized__des_advanced);

        startButton = parent.findViewById(R.id.cv_fragment_choose_level_personalized_personalized__start);

        // The fragment itself listens to all five widgets, and onClick tells them apart by
        // reference.
        backButton.setOnClickListener(this);
        beginnerLayout.setOnClickListener(this);
        intermediateLayout.setOnClickListener(this);
        advancedLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // The button is disabled at once and re-enabled 500 ms later, so a fast double tap
            // cannot push the next fragment twice; the delay runs whether or not a level is
            // chosen.
            startButton.setEnabled(false);
            new Handler().postDelayed(this::enableStartButton, 500);
            // With selectedLevel at -1 the toast is shown instead; after a tap on the intermediate
            // card, for example, it is 1 and navigation goes ahead.
            if (selectedLevel >= 0) {
                ProgramBodyFocusFragment programBodyFocusFragment = new ProgramBodyFocusFragment();
                Bundle bundle = new Bundle();
                // The keys here differ from the "BODY" key read by readArguments, so
                // ProgramBodyFocusFragment must read "KEY_BODY" and "KEY_LEVEL".
                bundle.putInt("KEY_BODY", bodyType);
                bundle.putInt("KEY_LEVEL", selectedLevel);
                programBodyFocusFragment.setArguments(bundle);
                ((MainActivity) context).replaceFragment(programBodyFocusFragment, R.id.frameContainer,
                        R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            } else
                Toast.makeText(context, context.getResources().getString(R.string.not_select_level), Toast.LENGTH_SHORT).show();
        } else if (v == backButton) {
            ((Activity) context).onBackPressed();
        } else if (v == beginnerLayout) {
            // Each card tap sets the level and then restyles all three cards, so exactly one card
            // looks active whatever was chosen before.
            selectedLevel = 0;
            highlightBeginner();
            unhighlightIntermediate();
            unhighlightAdvanced();
        } else if (v == intermediateLayout) {
            selectedLevel = 1;
            highlightIntermediate();
            unhighlightAdvanced();
            unhighlightBeginner();
        } else if (v == advancedLayout) {
            selectedLevel = 2;
            highlightAdvanced();
            unhighlightBeginner();
            unhighlightIntermediate();
        }
    }
}
