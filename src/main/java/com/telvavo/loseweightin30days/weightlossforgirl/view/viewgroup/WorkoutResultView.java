/*
 * End-of-workout panel that shows the finished program day or body-part session, calories and
 * time. It lets the user rate the session with five stars, then leaves through a rating dialog, a
 * premium sale banner or straight to the caller. setResult fills the texts and progress bar and
 * then calls showWithConfetti, which slides the panel up, plays a sound and bursts confetti. The
 * star taps keep selectedRating and the star states in step, and the close button reads
 * selectedRating to choose the exit path. All exits end in a WorkoutResultListener call, and
 * loadNativeAd is a separate call that fills one of the two ad layouts.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup;

import android.animation.Animator;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.facebook.ads.NativeAdLayout;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.SlideFadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ScreenUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.AdmobType1NativeAdView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.nativead.FacebookNativeBannerAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dramenia.dialog.RateDialog;

import java.text.DecimalFormat;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * One onClick serves the close button, the five stars and the go-pro button, told apart by view
 * identity.
 */
public class WorkoutResultView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for resources, preferences, dialogs, ad views and the completion sound.
     */
    private Context context;
    private View rootView;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView satisfiedText;
    private AnimateHorizontalProgressBar progressBar;
    private TextView progressPercentText;
    private TextView programNameText;
    private TextView dayNameText;
    private TextView caloriesText;
    private TextView minutesText;
    private TextView dayNumberText;
    private CardView upgradeCard;
    private ImageView goProButton;
    private NativeAdLayout fbAdLayout;
    private UnifiedNativeAdView admobAdLayout;
    private ImageView closeButton;

    private KonfettiView konfettiView;

    // Number of stars the user picked, 0 when none.
    private int selectedRating = 0;

    /**
     * Null until setWorkoutResultViewListener runs; every callback site skips the call while it is
     * null.
     */
    private WorkoutResultListener listener;

    /**
     * Two-argument constructor, the one used when the panel is inflated from XML.
     */
    public WorkoutResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root returns the root, so rootView is this panel and the
        // lookups search its inflated children.
        rootView = inflater.inflate(R.layout.workout_result_layout, this);

        closeButton = rootView.findViewById(R.id.imv_workout_result__close);
        star1 = rootView.findViewById(R.id.imv_workout_result__star1);
        star2 = rootView.findViewById(R.id.imv_workout_result__star2);
        star3 = rootView.findViewById(R.id.imv_workout_result__star3);
        star4 = rootView.findViewById(R.id.imv_workout_result__star4);
        star5 = rootView.findViewById(R.id.imv_workout_result__star5);
        satisfiedText = rootView.findViewById(R.id.txv_workout_result__satisfied);
        progressPercentText = rootView.findViewById(R.id.txv_workout_result__progressPercent);
        progressBar = rootView.findViewById(R.id.prb_workout_result__progress);
        programNameText = rootView.findViewById(R.id.txv_workout_result__programName);
        dayNameText = rootView.findViewById(R.id.txv_workout_result__dayName);
        caloriesText = rootView.findViewById(R.id.txv_workout_result__calories);
        minutesText = rootView.findViewById(R.id.txv_workout_result__minutes);
        dayNumberText = rootView.findViewById(R.id.txv_workout_result__dayNumber);
        upgradeCard = rootView.findViewById(R.id.card_workout_result__upgradePremium);
        goProButton = rootView.findViewById(R.id.imv_workout_result__goPro);
        fbAdLayout = rootView.findViewById(R.id.workout_result__nativeAdLayout);
        admobAdLayout = rootView.findViewById(R.id.workout_result_admobNativeAdLayout);
        konfettiView = rootView.findViewById(R.id.workout_result__konfettiView);

        Glide.with(context).load(R.drawable.img_workout_finished_top).into((ImageView) rootView.findViewById(R.id.imv_wokrout_result__topBackground));

        // When AdManager reports paused, the upgrade card is hidden and its background image is
        // never loaded.
        if (AdManager.getInstance().isPaused()) {
            upgradeCard.setVisibility(View.GONE);
        } else {
            upgradeCard.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.img_workout_finished__premium).into((ImageView) rootView.findViewById(R.id.imv_workout_result__backgroundgPremium));
        }

        // Swallow touches so views underneath stay inactive.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        closeButton.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        goProButton.setOnClickListener(this);
    }

    /**
     * Offers the RateDialog only while the rate-app flag is unset; once it is set, the panel goes
     * straight to onDismiss.
     */
    private void requestRatingOrFinish() {
        if (!AppPrefs.getRateApp(context)) {
            RateDialog dialog = new RateDialog(context, new RateDialog.Callback() {
                @Override
                public void onResult(String result) {
                    // The two cancel results also set the flag, so this dialog is not offered
                    // again; any result then dismisses the panel.
                    if (result.equals("feedback_cancelled") || result.equals("rate_market_cancelled"))
                        AppPrefs.setRateApp(context, true);
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }

                @Override
                public void onRateRequested() {
                    // Opens the store page and sets the flag; this callback does not call
                    // onDismiss itself.
                    AppUtils.openAppStorePage(context, null);
                    AppPrefs.setRateApp(context, true);
                }
            });
            dialog.show();
        } else {
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    /**
     * Day 1 to 30 is a day of the 30-day program; 31 to 34 pick a body-part workout whose name
     * gets the level label, so level only matters for days above 30.
     */
    public void setResult(int day, int duration, int calorie, int level) {

        if (day < 31) {
            programNameText.setText(context.getResources().getString(R.string.weight_loss_in_30_days));
            dayNameText.setText(context.getResources().getString(R.string.weight_loss_in_30_days));
            dayNumberText.setText(context.getResources().getString(R.string.day) + " " + day + " " + context.getResources().getString(R.string.completed_ex));
            // Integer percentage, truncated: day 7 gives 700 / 30 = 23%, day 30 gives 100%.
            progressPercentText.setText((100 * day / 30) + "%");
            // Progress is day times 1000 out of 30000, so day 7 animates to 7000, a bar of 23.3%
            // beside the 23% text.
            progressBar.setMax(30000);
            progressBar.setAnimInterpolator(new DecelerateInterpolator());
            progressBar.setAnimDuration(2000L);
            progressBar.setProgressWithAnim(day * 1000);
        } else {
            dayNumberText.setText(context.getString(R.string.workout_completed));
            progressPercentText.setText("100%");
            // Any day from 31 up fills the bar completely and shows 100%.
            progressBar.setMax(10000);
            progressBar.setAnimInterpolator(new DecelerateInterpolator());
            progressBar.setAnimDuration(2000L);
            progressBar.setProgressWithAnim(10000);

            String levelString = "";

            // A level other than 0, 1 or 2 leaves the label empty, so the names end in a bare
            // dash.
            switch (level) {
                case 0:
                    levelString = context.getResources().getString(R.string.beginner);
                    break;
                case 1:
                    levelString = context.getResources().getString(R.string.intermediate);
                    break;
                case 2:
                    levelString = context.getResources().getString(R.string.advanced);
                    break;
            }
            // Days above 34 match no case and leave both name texts as they were.
            switch (day) {
                case 31:
                    programNameText.setText(context.getResources().getString(R.string.arm)
                            + "-" + levelString);
                    dayNameText.setText(context.getResources().getString(R.string.arm) + "-" + levelString);
                    break;
                case 32:
                    programNameText.setText(context.getResources().getString(R.string.belly)
                            + "-" + levelString);
                    dayNameText.setText(context.getResources().getString(R.string.belly) + "-" + levelString);
                    break;
                case 33:
                    programNameText.setText(context.getResources().getString(R.string.butt)
                            + "-" + levelString);
                    dayNameText.setText(context.getResources().getString(R.string.butt) + "-" + levelString);
                    break;
                case 34:
                    programNameText.setText(context.getResources().getString(R.string.leg)
                            + "-" + levelString);
                    dayNameText.setText(context.getResources().getString(R.string.leg) + "-" + levelString);
                    break;
            }
        }

        // Scales calorie by 0.22 and prints up to two decimals, with '#' digits dropping trailing
        // zeros: 45 gives 9.9 shown as 9.9, and 100 gives 22 shown as 22.
        float caloriesFloat = calorie * 0.22f;
        DecimalFormat format = new DecimalFormat("######.##");
        caloriesText.setText(format.format(caloriesFloat));
        // The duration is formatted by AppUtils.formatDuration; this class does no unit conversion
        // itself.
        minutesText.setText(AppUtils.formatDuration(duration));

        showWithConfetti();
    }

    /**
     * True from the moment the slide-in starts, since that is where this class sets VISIBLE.
     */
    public boolean isShowing() {
        return (this.getVisibility() == View.VISIBLE);
    }

    public void showWithConfetti() {
        // Starts one screen height down and slides up while fading in over 300 ms; the panel turns
        // visible when the animation begins.
        SlideFadeAnimator.slideUpAndFadeInWithListener(this, ScreenUtils.getScreenHeight(context), 300, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    // Any failure creating or starting the player, including a null from create,
                    // is caught and printed, so the confetti below still bursts.
                    MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.complete);
                    // The sound plays once; its player is let go when it ends.
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 300 pieces in four colors, rectangles and circles in two sizes, flung in all
                // directions at speeds 1 to 12 and living 10 seconds without fading.
                konfettiView.build()
                        .addColors(new int[]{getResources().getColor(R.color.violet_9C27B0),
                                getResources().getColor(R.color.red_F96464),
                                getResources().getColor(R.color.blue_2E6BF8),
                                getResources().getColor(R.color.green_74D213)})
                        .setDirection(0.0, 359.0)
                        .setSpeed(1f, 12f)
                        .setFadeOutEnabled(false)
                        .setTimeToLive(10000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(3, 5f), new Size(9, 12f))
                        .setPosition(ScreenUtils.getScreenWidth(context) * 0.5f, konfettiView.getY() + (konfettiView.getHeight() * 1 / 3))
                        .burst(300);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Each call builds a new ad view wrapper over the existing layout for the network the remote
     * config names and starts its load.
     */
    public void loadNativeAd() {
        // Any ad type other than AdMob falls back to Facebook.
        switch (RemoteConfigManager.getInstance().getAdsType()) {
            case "admob":
                AdmobType1NativeAdView admobAdView = new AdmobType1NativeAdView(context, admobAdLayout);
                admobAdView.loadAd(null);
                break;
            case "fb":
            default:
                FacebookNativeBannerAdView facebookAdView = new FacebookNativeBannerAdView(context, fbAdLayout);
                facebookAdView.loadAd(null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Five stars lead to the rating flow; any lower rating, zero included, leads to the
            // sale banner unless AdManager reports paused, in which case the panel dismisses at
            // once.
            if (selectedRating == 5) {
                requestRatingOrFinish();
            } else {
                if (!AdManager.getInstance().isPaused()) {
                    // The banner's purchase maps to onGoPremium and its other two outcomes to
                    // onDismiss, so the panel waits for the banner's answer.
                    PremiumSaleOffView.getInstance(context).show(context, new PremiumSaleOffView.PremiumSaleOffListener() {
                        @Override
                        public void onNoThanks() {
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }

                        @Override
                        public void onDismiss() {
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }

                        @Override
                        public void onPurchase() {
                            if (listener != null) {
                                listener.onGoPremium();
                            }
                        }


                    });
                } else {
                    if (listener != null) {
                        listener.onDismiss();
                    }

                }
            }
        } else if (v == star1) {
            // Tapping the highest selected star lowers the rating by one; any other tap sets the
            // rating to the tapped star. With 3 stars, tapping star 3 gives 2, while with 4 stars
            // tapping star 3 gives 3. Here rating 1 falls to 0 and clears the label.
            if (star1.isSelected() && selectedRating <= 1) {
                selectedRating = 0;
                star1.setSelected(false);
                star2.setSelected(false);
                star3.setSelected(false);
                star4.setSelected(false);
                star5.setSelected(false);
                satisfiedText.setText("");
            } else {
                selectedRating = 1;
                star1.setSelected(true);
                star2.setSelected(false);
                star3.setSelected(false);
                star4.setSelected(false);
                star5.setSelected(false);
                satisfiedText.setText(context.getResources().getString(R.string.bad));
            }
        } else if (v == star2) {
            // Same rule: star 2 at rating 2 drops to 1; at rating 3 or more it sets 2.
            if (star2.isSelected() && selectedRating <= 2) {
                selectedRating = 1;
                star1.setSelected(true);
                star2.setSelected(false);
                star3.setSelected(false);
                star4.setSelected(false);
                star5.setSelected(false);
                satisfiedText.setText(context.getResources().getString(R.string.bad));
            } else {
                selectedRating = 2;
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(false);
                star4.setSelected(false);
                star5.setSelected(false);
                satisfiedText.setText(context.getResources().getString(R.string.not_good));
            }

        } else if (v == star3) {
            // At rating 3 this drops to 2; at rating 4 or 5 it sets 3.
            if (star3.isSelected() && selectedRating <= 3) {
                selectedRating = 2;
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(false);
                star4.setSelected(false);
                star5.setSelected(false);
                satisfiedText.setText(context.getResources().getString(R.string.not_good));
            } else {
                selectedRating = 3;
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(false);
                star5.setSelected(false);
                satisfiedText.setText(context.getResources().getString(R.string.ok));
            }

        } else if (v == star4) {
            // At rating 4 this drops to 3; at rating 5 it sets 4.
            if (star4.isSelected() && selectedRating <= 4) {
                selectedRating = 3;
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(false);
                star5.setSelected(false);
                satisfiedText.setText(context.getResources().getString(R.string.ok));
            } else {
                selectedRating = 4;
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(true);
                star5.setSelected(false);
                satisfiedText.setText(context.getResources().getString(R.string.good));
            }

        } else if (v == star5) {
            // The handlers select star 5 only together with rating 5, so no rating check is
            // needed: a second tap drops to 4.
            if (star5.isSelected()) {
                selectedRating = 4;
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(true);
                star5.setSelected(false);
                satisfiedText.setText(context.getResources().getString(R.string.good));
            } else {
                selectedRating = 5;
                star1.setSelected(true);
                star2.setSelected(true);
                star3.setSelected(true);
                star4.setSelected(true);
                star5.setSelected(true);
                satisfiedText.setText(context.getResources().getString(R.string.great));
            }

        } else if (v == goProButton) {
            // Go-pro goes to the caller directly, without the sale banner.
            if (listener != null) {
                listener.onGoPremium();
            }
        }
    }

    /**
     * Replaces any earlier listener; set it before the user can close the panel.
     */
    public void setWorkoutResultViewListener(WorkoutResultListener listener) {
        this.listener = listener;
    }

    /**
     * onDismiss ends the panel through close, the rating dialog or the banner; onGoPremium comes
     * from the go-pro button or a banner purchase.
     */
    public interface WorkoutResultListener {
        void onDismiss();

        void onGoPremium();
    }

}
