/*
 * Runs the first-launch flow and the returning-user splash. Returning users, whose
 * onboarding-saved flag is already set, see only the splash layout; once the billing check has
 * finished they are sent through an interstitial to MainActivity. New users page through three
 * intro fragments, then step through a weight screen and a height screen whose unit pickers
 * convert the shown values in place. The final start button writes the profile, plan progress,
 * exercises and reminder defaults to preferences on a background task, sets the saved flag, and
 * opens MainActivity. The fields screenIndex, isForward and navigationEnabled keep the animated
 * screen steps and the back button in sync.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.FragmentListPagerAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.FadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.IntroOneFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.IntroThreeFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.IntroTwoFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.AppConstants;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.RemoteConfigManager;
import com.telvavo.loseweightin30days.weightlossforgirl.model.ThirtyDayDataModel;
import com.telvavo.loseweightin30days.weightlossforgirl.model.WeightReportModel;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.DateUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.util.NetworkUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ReminderScheduler;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.NumberPickerView;
import com.google.gson.Gson;
import com.make.dots.dotsindicator.DotsIndicator;

import java.util.ArrayList;

/**
 * Registers itself as the billing handler so that onBillingInitialized can start the purchase
 * check that drives navigation for returning users.
 */
public class SplashActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
    /**
     * Must match the number of fragments added in setupViewPager; the index of the last page is
     * this value minus 1, which is 2.
     */
    private static final int TOTAL_ONBOARDING_PAGES = 3;
    private DotsIndicator dotsIndicator;
    private ViewPager viewPager;

    /**
     * Written by BillingCheckTask on its worker thread and read in openMainWhenReady on the main
     * thread after onPostExecute; it becomes true whether or not the check succeeded.
     */
    private boolean billingChecked = false;
    private BillingProcessor billingProcessor;

    /**
     * Onboarding step: 0 is the intro/first screen, 1 the weight screen, 2 the height screen;
     * onBackPressed switches on it.
     */
    private int screenIndex = 0;
    /**
     * Direction of the last step; animation callbacks check it together with screenIndex so a
     * callback from an earlier transition does not swap layouts after the user has gone the other
     * way.
     */
    private boolean isForward = true;
    /**
     * Cleared while a step transition animates and restored at its end; back presses are ignored
     * while it is false.
     */
    private boolean navigationEnabled = true;

    /**
     * Holds 0 for Kg and 1 for Lb, and selects the branch in onWeightUnitChanged and saveUserData.
     */
    private NumberPickerView unitWeightPicker;
    /**
     * Tenths digit of the weight, index 0 to 9 shown as the same digit.
     */
    private NumberPickerView weightDecimalPicker;
    /**
     * Index i is shown as i + 1, so the whole weight is index + 1; index 79 shows 80.
     */
    private NumberPickerView weightPicker;
    /**
     * Holds 0 for cm and 1 for in, and selects the branch in onHeightUnitChanged and saveUserData.
     */
    private NumberPickerView unitHeightPicker;
    /**
     * In cm mode, index equals whole centimetres (0 to 299); in inch mode its range is cut to 0..9
     * and it holds the tenths of an inch.
     */
    private NumberPickerView heightPicker;
    /**
     * Whole inches 0 to 99, visible only in inch mode.
     */
    private NumberPickerView inchPicker;

    private LinearLayout contentScreen1Layout;
    private LinearLayout weightLayout;
    private LinearLayout imageLayout;
    private LinearLayout imageHeightLayout;
    private LinearLayout bottomBarLayout;
    private LinearLayout splashLayout;

    private RelativeLayout screen1Layout;
    private RelativeLayout screen3Layout;
    private RelativeLayout screen4Layout;
    private RelativeLayout introLayout;
    private RelativeLayout screen11Layout;
    private RelativeLayout heightLayout;

    private TextView yourWeightText;
    private TextView yourHeightText;
    private TextView startText;
    private TextView dotHeightText;
    private TextView firstStartButton;
    private TextView secondStartButton;
    private TextView thirdStartButton;
    private TextView startButton;
    private CardView endCard;

    /**
     * Shared serializer for the weight report and the per-day exercise lists written during setup.
     */
    private Gson gson;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // Ads and remote config are started before any view lookup, so they begin loading while
        // the splash or the onboarding is shown.
        AdManager.getInstance().initAds(this);
        RemoteConfigManager.getInstance().fetchConfig(this);

        dotsIndicator = findViewById(R.id.dotsIndicator);
        viewPager = findViewById(R.id.view_pager);

        dotHeightText = findViewById(R.id.tvDotHeight);
        splashLayout = findViewById(R.id.lnlSplash);

        gson = new Gson();

        unitWeightPicker = findViewById(R.id.nbpUnitWeight);
        weightDecimalPicker = findViewById(R.id.nbpWeight2);
        weightPicker = findViewById(R.id.nbpWeight);
        inchPicker = findViewById(R.id.nbpInchHeight);
        heightPicker = findViewById(R.id.nbpHeight);
        unitHeightPicker = findViewById(R.id.nbpUnitHeight);

        screen1Layout = findViewById(R.id.rlScreen1);
        screen3Layout = findViewById(R.id.rlScreen3);
        screen4Layout = findViewById(R.id.rlScreen4);
        introLayout = findViewById(R.id.rlScreenIntro);
        heightLayout = findViewById(R.id.rlHeight);
        screen11Layout = findViewById(R.id.rlScreen11);

        startText = findViewById(R.id.tvStart);
        yourWeightText = findViewById(R.id.tvYourWeight);
        yourHeightText = findViewById(R.id.tvYourHeight);
        // Next and Skip need no field because only their click ids are used, in onClick.
        TextView nextTextView = findViewById(R.id.tvNext);
        TextView skipTextView = findViewById(R.id.tvSkip);

        contentScreen1Layout = findViewById(R.id.llContentScreen1);
        weightLayout = findViewById(R.id.llWeight);
        imageLayout = findViewById(R.id.llImage);
        imageHeightLayout = findViewById(R.id.llImageHeight);
        bottomBarLayout = findViewById(R.id.llBottomBar);

        firstStartButton = findViewById(R.id.btnStart1);
        secondStartButton = findViewById(R.id.btnStart2);
        thirdStartButton = findViewById(R.id.btnStart3);

        startButton = findViewById(R.id.btnStart);
        endCard = findViewById(R.id.cvEnd);

        Glide.with(this)
                .load(R.drawable.img_onboarding_4)
                .into((ImageView) findViewById(R.id.imv_activity_splash__intro4));

        // The activity is the click listener for all six buttons; onClick dispatches on view id.
        firstStartButton.setOnClickListener(this);
        secondStartButton.setOnClickListener(this);
        thirdStartButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Billing setup runs for both paths; for returning users it is the only thing that leads
        // on to MainActivity, through onBillingInitialized and BillingCheckTask.
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        billingProcessor.initialize();

        // The flag is set only at the end of SetupTask, so a user who left before finishing
        // onboarding sees the intro again; in the returning branch the pickers and pager are never
        // set up.
        if (AppPrefs.getCheckDatabase(this)) {
            splashLayout.setVisibility(View.VISIBLE);
        } else {
            // Value pickers get their ranges before the unit pickers register listeners, because
            // those listeners read and rewrite the value pickers.
            setupViewPager();
            setupInchPicker();
            setupWeightPicker();
            setupWeightDecimalPicker();
            setupUnitHeightPicker();
            setupHeightPicker();
            setupUnitWeightPicker();
        }
    }

    private void openMainActivity() {
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.anim_finish, R.anim.anim_finish);
        finish();
        overridePendingTransition(R.anim.anim_finish, R.anim.anim_finish);
    }


    /**
     * Slides a view back to its resting x after a 300 ms delay over 400 ms; the caller must first
     * place it off screen, as backToIntro does with -900.
     */
    private void animateIn(View target) {
        ViewCompat.animate(target)
                .translationX(0.0f)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(400L)
                .setStartDelay(300L)
                .start();
    }

    /**
     * alpha is an int, so callers can only animate to fully hidden (0) or fully shown (1).
     */
    private void animateTo(View target, int translationX, int delay, int alpha) {
        ViewCompat.animate(target)
                .translationX(translationX)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(400L)
                .setStartDelay(delay)
                .alpha(alpha)
                .start();
    }

    @Override
    public void onProductPurchased(String customerId, TransactionDetails purchaseData) {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        // Check purchases in the background, then continue to the main screen once setup is done
        new BillingCheckTask().execute();
    }

    /**
     * Two subscription ids and one one-time purchase id; owning any one of them marks the user
     * premium in BillingCheckTask.
     */
    private static final String PRODUCT_MONTH = "pro_month";
    private static final String PRODUCT_YEAR = "pro_year";
    private static final String PRODUCT_LIFETIME = "pro_lifetime";

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Shows the start button and end card in place of the bottom bar only while the last intro
     * page (index 2) is current; it runs on every pager scroll change.
     */
    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (viewPager.getCurrentItem() == TOTAL_ONBOARDING_PAGES - 1) {
            startButton.setVisibility(View.VISIBLE);
            endCard.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
        } else {
            startButton.setVisibility(View.GONE);
            endCard.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart1:
                advanceToWeight();
                break;
            case R.id.btnStart2:
                advanceToHeight();
                break;
            case R.id.btnStart3:
                screen4Layout.setVisibility(View.GONE);
                showStartScreen();
                // Saving runs off the main thread while the start screen animates in; navigation
                // happens in the task's onPostExecute.
                new SetupTask().execute();
                break;
            case R.id.tvNext:
                // On the last page Next leaves the pager instead of paging; the increment below
                // still runs, but ViewPager keeps the index within the page count.
                if (viewPager.getCurrentItem() == TOTAL_ONBOARDING_PAGES - 1) {
                    animateDelayed(introLayout, screen1Layout);
                }
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.btnStart:
            case R.id.tvSkip:
                // Start on the last page and Skip on any page both leave the intro the same way.
                animateDelayed(introLayout, screen1Layout);
                break;
        }
    }

    private void animateDelayed(final View toHide, final View toShow) {
        // A zero delay still posts the fade to a later pass of the main thread's message queue
        // instead of running it inside the click.
        new Handler().postDelayed(() -> crossFadeViews(toHide, toShow), 0);
    }

    /**
     * Converts the height shown when the unit changes; the new value is written to heightPicker
     * once at the end, and any newVal other than 0 or 1 returns without changes.
     */
    private void onHeightUnitChanged(NumberPickerView picker, int oldVal, int newVal) {
        int heightVal = 0;
        int inchVal = 0;
        if (newVal == 1) {
            // Example: if the product is 67.3, inchVal is 67 and heightVal takes the tenths digit
            // 3 from 673 % 10.
            float heightInches = heightPicker.getValue() * AppConstants.inchesPerCentimeter;
            inchVal = (int) heightInches;
            heightVal = (int) (heightInches * 10.0f % 10.0f);
            dotHeightText.setVisibility(View.VISIBLE);
            inchPicker.setVisibility(View.VISIBLE);
            // heightPicker now holds only the tenths digit, so its range shrinks to 0..9.
            heightPicker.setMaxValue(9);
            // inchPicker tops out at 99, so anything larger is pinned to 99.9 in.
            if (inchVal > 99) {
                inchVal = 99;
                heightVal = 9;
            }
            inchPicker.setValue(inchVal);
        } else if (newVal != 0) {
            return;
        } else {
            // Rebuilds inches as whole plus tenths, for example 67 and 3 give 67.3, converts to
            // centimetres and rounds up to a whole value.
            heightVal = (int) Math.ceil((heightPicker.getValue() * 0.1f + inchPicker.getValue()) * AppConstants.centimetersPerInch);
            // The range is widened back to 0..299 before setValue below, so a centimetre value
            // above 9 fits.
            heightPicker.setMaxValue(299);
            dotHeightText.setVisibility(View.GONE);
            inchPicker.setVisibility(View.GONE);
        }
        heightPicker.setValue(heightVal);
    }

    /**
     * Both fades start together and run 700 ms, so the two views overlap during the switch.
     */
    private static void crossFadeViews(View animFrom, View animTo) {
        FadeAnimator.fadeOut(animFrom, 700L);
        FadeAnimator.fadeIn(animTo, 700L);
    }

    /**
     * Converts the weight shown when the unit changes and scrolls both weight pickers to the
     * result; any newVal other than 0 or 1 returns without changes.
     */
    private void onWeightUnitChanged(NumberPickerView picker, int oldVal, int newVal) {
        int weightDecimalVal;
        int weightVal = 0;
        if (newVal == 1) {
            // The shown weight is index + 1 plus tenths; for example index 79 and decimal 5 give
            // 80.5 before conversion.
            float poundsWeight = (weightPicker.getValue() + 1 + 0.1f * weightDecimalPicker.getValue()) * AppConstants.poundsPerKilogram;
            weightVal = (int) poundsWeight;
            // Tenths digit of the converted value, truncated rather than rounded.
            weightDecimalVal = (int) (poundsWeight * 10.0f % 10.0f);
            // A result below 1 is raised to 1.0, the lowest shown weight.
            if (weightVal < 1) {
                weightVal = 1;
                weightDecimalVal = 0;
            } else if (weightVal > 400) {
                weightVal = 399;
                weightDecimalVal = 9;
            }
        } else if (newVal != 0) {
            return;
        } else {
            float kilogramWeight = (weightPicker.getValue() + 1 + 0.1f * weightDecimalPicker.getValue()) * AppConstants.kilogramsPerPound;
            weightVal = (int) kilogramWeight;
            weightDecimalVal = (int) (kilogramWeight * 10.0f % 10.0f);
            if (weightVal < 1) {
                weightVal = 1;
                weightDecimalVal = 0;
            } else if (weightVal > 400) {
                weightVal = 399;
                weightDecimalVal = 9;
            }
        }
        // Pickers take the index, which is one below the shown whole value.
        weightPicker.scrollToValue(weightVal - 1);
        weightDecimalPicker.scrollToValue(weightDecimalVal);
    }

    private void setupViewPager() {
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new IntroOneFragment());
        adapter.addFragment(new IntroTwoFragment());
        adapter.addFragment(new IntroThreeFragment());
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager(viewPager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so on older devices the
            // start button and end card are never toggled by scrolling.
            viewPager.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
            });
        }
    }

    private void setupWeightPicker() {
        // 400 entries shown as "1" to "400", so index and shown value differ by one.
        String[] items = new String[400];
        for (int i = 0; i < 400; i++) {
            items[i] = String.valueOf(i + 1);
        }
        weightPicker.setDisplayedValues(items);
        weightPicker.setMinValue(0);
        weightPicker.setMaxValue(399);
        // Index 80 shows 81; together with the decimal default of 9 the first reading is 81.9.
        weightPicker.setValue(80);
    }

    private void setupWeightDecimalPicker() {
        String[] items = new String[10];
        for (int i = 0; i < 10; i++) {
            items[i] = String.valueOf(i);
        }
        weightDecimalPicker.setDisplayedValues(items);
        weightDecimalPicker.setMinValue(0);
        weightDecimalPicker.setMaxValue(9);
        weightDecimalPicker.setValue(9);
    }

    private void setupUnitWeightPicker() {
        String[] items = new String[]{"Kg", "Lb"};
        unitWeightPicker.setDisplayedValues(items);
        unitWeightPicker.setMinValue(0);
        unitWeightPicker.setMaxValue(1);
        // Conversion happens only on user changes; the initial unit is Kg (index 0) without a
        // callback.
        unitWeightPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onWeightUnitChanged(picker, oldVal, newVal));
    }

    private void setupHeightPicker() {
        // Entries "0" to "299", so in cm mode the index equals the shown centimetres.
        String[] items = new String[300];
        for (int i = 0; i < 300; i++) {
            items[i] = String.valueOf(i);
        }
        heightPicker.setDisplayedValues(items);
        heightPicker.setMinValue(0);
        heightPicker.setMaxValue(299);
        // Starts at 171 cm; advanceToHeight later scrolls it to 170 and backToWeight resets it to
        // 171.
        heightPicker.setValue(171);
    }

    private void setupInchPicker() {
        String[] items = new String[100];
        for (int i = 0; i < 100; i++) {
            items[i] = String.valueOf(i);
        }
        inchPicker.setDisplayedValues(items);
        inchPicker.setMinValue(0);
        inchPicker.setMaxValue(99);
    }

    private void setupUnitHeightPicker() {
        String[] items = new String[]{"cm", "in"};
        unitHeightPicker.setDisplayedValues(items);
        unitHeightPicker.setMinValue(0);
        unitHeightPicker.setMaxValue(1);
        // Same listener pattern as the weight unit picker; cm (index 0) is the starting unit.
        unitHeightPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onHeightUnitChanged(picker, oldVal, newVal));
    }


    private void openMainWhenReady() {
        // Only navigate when the billing check is done and the onboarding data was already saved
        if (billingChecked && AppPrefs.getCheckDatabase(this)) {
            // Opens MainActivity only after the interstitial step calls back.
            AdManager.getInstance().showInterstitial(SplashActivity.this, true, () -> openMainActivity());
        }
    }

    /**
     * Moves from step 0 to step 1; the weight views are first placed transparent and off to the
     * right so the later animations bring them in.
     */
    private void advanceToWeight() {
        isForward = true;
        screenIndex++;
        imageLayout.setAlpha(0.0f);
        imageLayout.setTranslationX(300.0f);
        yourWeightText.setAlpha(0.0f);
        weightLayout.setAlpha(0.0f);
        yourWeightText.setTranslationX(400.0f);

        contentScreen1Layout.setTranslationX(0.0f);
        // The first screen's content slides 1100 px left in 300 ms; the weight screen is only
        // revealed when this ends.
        ViewCompat.animate(contentScreen1Layout)
                .translationX(-1100.0f)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(300L)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // Blocks a second tap and the back button for the length of the slide.
                        firstStartButton.setEnabled(false);
                        navigationEnabled = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Layouts are swapped only if the step is still 1 going forward when the
                        // slide ends.
                        if (screenIndex == 1 && isForward) {
                            screen3Layout.setVisibility(View.VISIBLE);
                            screen1Layout.setVisibility(View.GONE);
                            ViewCompat.animate(yourWeightText)
                                    .translationX(0.0f)
                                    .setInterpolator(new DecelerateInterpolator(1.2f))
                                    .setDuration(400L)
                                    .setStartDelay(100L)
                                    .alpha(1.0f)
                                    .setListener(new ViewPropertyAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(View view) {
                                        }

                                        @Override
                                        public void onAnimationEnd(View view) {
                                            // After the title has arrived, the pickers scroll to
                                            // 80.0 (index 79, tenths 0) from their defaults.
                                            weightPicker.scrollToValue(79);
                                            weightDecimalPicker.scrollToValue(0);
                                        }

                                        @Override
                                        public void onAnimationCancel(View view) {
                                        }
                                    })
                                    .start();
                            animateTo(imageLayout, 0, 300, 1);
                            animateTo(weightLayout, 0, 300, 1);
                        }
                        // Re-enabled on every end, including the case where the guard above
                        // skipped the swap.
                        firstStartButton.setEnabled(true);
                        navigationEnabled = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                })
                .setStartDelay(0L)
                .start();
    }

    /**
     * Reverses advanceToWeight from step 1 to step 0: the weight pickers reset to their first
     * defaults (81.9) and the weight views animate right and fade out.
     */
    private void backToIntro() {
        screenIndex--;
        isForward = false;
        weightPicker.scrollToValue(80);
        weightDecimalPicker.scrollToValue(9);
        imageLayout.setAlpha(1.0f);
        imageLayout.setTranslationX(0.0f);
        yourWeightText.setAlpha(1.0f);
        weightLayout.setAlpha(1.0f);
        yourWeightText.setTranslationX(0.0f);
        animateTo(imageLayout, 300, 0, 0);
        animateTo(weightLayout, 0, 0, 0);
        ViewCompat.animate(yourWeightText)
                .translationX(300.0f)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(400L)
                .setStartDelay(0L)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        firstStartButton.setEnabled(false);
                        navigationEnabled = false;
                        // The first screen is brought back when the reverse animation starts, from
                        // -900 px, so it slides in while the weight views leave.
                        if (screenIndex == 0 && !isForward) {
                            screen1Layout.setVisibility(View.VISIBLE);
                            contentScreen1Layout.setTranslationX(-900.0f);
                            animateIn(contentScreen1Layout);
                        }
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        firstStartButton.setEnabled(true);
                        navigationEnabled = true;
                        if (screenIndex == 0 && !isForward) {
                            // The weight screen is hidden only after its title has faded, and only
                            // if the user is still at step 0 going back.
                            screen3Layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                })
                .alpha(0.0f)
                .start();
    }

    /**
     * Moves from step 1 to step 2; weight views are reset to fully shown and height views placed
     * transparent, off to the right, before the animations run.
     */
    private void advanceToHeight() {
        screenIndex++;
        isForward = true;

        imageLayout.setAlpha(1.0f);
        imageLayout.setTranslationX(0.0f);

        yourWeightText.setAlpha(1.0f);
        weightLayout.setAlpha(1.0f);

        weightLayout.setTranslationX(0.0f);
        yourWeightText.setTranslationX(0.0f);
        imageHeightLayout.setAlpha(0.0f);
        imageHeightLayout.setTranslationX(300.0f);
        heightLayout.setAlpha(0.0f);
        yourHeightText.setAlpha(0.0f);
        yourHeightText.setTranslationX(400.0f);

        ViewCompat.animate(imageLayout)
                .translationX(-300.0f)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(400L)
                .setStartDelay(0L)
                .alpha(0.0f)
                .start();
        ViewCompat.animate(weightLayout)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(300L)
                .setStartDelay(0L)
                .alpha(0.0f)
                .start();
        ViewCompat.animate(yourWeightText)
                .translationX(-300.0f)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(400L)
                .setStartDelay(0L)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        secondStartButton.setEnabled(false);
                        navigationEnabled = false;
                        // The swap starts with the outgoing animation: screen3 and screen4
                        // cross-fade over 1000 ms while the height views come in after a 300 ms
                        // delay.
                        if (screenIndex == 2 && isForward) {
                            FadeAnimator.fadeOut(screen3Layout, 1000L);
                            FadeAnimator.fadeIn(screen4Layout, 1000L);
                            ViewCompat.animate(yourHeightText)
                                    .translationX(0.0f)
                                    .setInterpolator(new DecelerateInterpolator(1.2f))
                                    .setDuration(400L)
                                    .setStartDelay(300L)
                                    .alpha(1.0f)
                                    .setListener(new ViewPropertyAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(View view) {
                                        }

                                        @Override
                                        public void onAnimationEnd(View view) {
                                            // Once the height title is in place the picker scrolls
                                            // from 171 to 170.
                                            heightPicker.scrollToValue(170);
                                        }

                                        @Override
                                        public void onAnimationCancel(View view) {
                                        }
                                    })
                                    .start();
                            ViewCompat.animate(imageHeightLayout)
                                    .translationX(0.0f)
                                    .setInterpolator(new DecelerateInterpolator(1.2f))
                                    .setDuration(400L)
                                    .setStartDelay(300L)
                                    .alpha(1.0f)
                                    .start();
                            ViewCompat.animate(heightLayout)
                                    .translationX(0.0f)
                                    .setInterpolator(new DecelerateInterpolator(1.2f))
                                    .setDuration(600L)
                                    .setStartDelay(300L)
                                    .alpha(1.0f)
                                    .start();
                        }
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Enabled again on every end, even if the guard above did not run.
                        secondStartButton.setEnabled(true);
                        navigationEnabled = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                })
                .alpha(0.0f)
                .start();
    }

    /**
     * Reverses advanceToHeight from step 2 to step 1; the height picker resets to 171 and the
     * weight views are placed off to the left, transparent, to slide back in.
     */
    private void backToWeight() {
        heightPicker.scrollToValue(171);
        screenIndex--;
        isForward = false;
        imageLayout.setAlpha(0.0f);
        imageLayout.setTranslationX(-300.0f);
        yourWeightText.setAlpha(0.0f);
        weightLayout.setAlpha(0.0f);
        weightLayout.setTranslationX(-400.0f);
        yourWeightText.setTranslationX(-300.0f);
        imageHeightLayout.setAlpha(1.0f);
        imageHeightLayout.setTranslationX(0.0f);
        heightLayout.setAlpha(1.0f);
        yourHeightText.setAlpha(1.0f);
        yourHeightText.setTranslationX(0.0f);

        ViewCompat.animate(imageHeightLayout)
                .translationX(300.0f)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(300L)
                .setStartDelay(0L)
                .alpha(0.0f)
                .start();
        ViewCompat.animate(heightLayout)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .translationX(400.0f)
                .setDuration(400L)
                .setStartDelay(0L)
                .alpha(0.0f)
                .start();
        ViewCompat.animate(yourHeightText)
                .translationX(300.0f)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(300L)
                .setStartDelay(0L)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        thirdStartButton.setEnabled(false);
                        navigationEnabled = false;
                        // The weight screen returns by a 1000 ms cross-fade, started with the
                        // outgoing height animation.
                        if (screenIndex == 1 && !isForward) {
                            FadeAnimator.fadeOut(screen4Layout, 1000L);
                            FadeAnimator.fadeIn(screen3Layout, 1000L);
                            ViewCompat.animate(yourWeightText)
                                    .translationX(0.0f)
                                    .setInterpolator(new DecelerateInterpolator(1.2f))
                                    .setDuration(500L)
                                    .setStartDelay(300L)
                                    .alpha(1.0f)
                                    .setListener(new ViewPropertyAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(View view) {
                                        }

                                        @Override
                                        public void onAnimationEnd(View view) {
                                            // Only the whole-weight picker is scrolled here, back
                                            // to 80; the decimal picker keeps its current digit.
                                            weightPicker.scrollToValue(79);
                                        }

                                        @Override
                                        public void onAnimationCancel(View view) {
                                        }
                                    })
                                    .start();
                            ViewCompat.animate(imageLayout)
                                    .translationX(0.0f)
                                    .setInterpolator(new DecelerateInterpolator(1.2f))
                                    .setDuration(500L)
                                    .setStartDelay(300L)
                                    .alpha(1.0f)
                                    .start();
                            ViewCompat.animate(weightLayout)
                                    .translationX(0.0f)
                                    .setInterpolator(new DecelerateInterpolator(1.2f))
                                    .setDuration(400L)
                                    .setStartDelay(300L)
                                    .alpha(1.0f)
                                    .start();
                        }
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        thirdStartButton.setEnabled(true);
                        navigationEnabled = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                })
                .alpha(0.0f)
                .start();
    }

    /**
     * Makes the final screen visible and drops the start text 100 px into place while fading it in
     * over 250 ms.
     */
    private void showStartScreen() {
        screen11Layout.setVisibility(View.VISIBLE);
        startText.setAlpha(0.0f);
        startText.setTranslationY(-100.0f);
        ViewCompat.animate(startText)
                .translationY(0.0f)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(250L)
                .setStartDelay(0L)
                .alpha(1.0f)
                .start();
    }

    /**
     * Runs on SetupTask's worker thread and reads picker values from there; the pickers must not
     * change after the start tap.
     */
    private void saveUserData() {
        float weight;
        float height;
        int heightUnit = unitHeightPicker.getValue();
        int weightUnit = unitWeightPicker.getValue();
        // Height is saved in centimetres for both units: inch mode rebuilds whole plus tenths of
        // an inch and converts, cm mode takes the index as is.
        if (heightUnit == 1) {

            height = (inchPicker.getValue() + heightPicker.getValue() * 0.1f) * AppConstants.centimetersPerInch;
        } else {
            height = heightPicker.getValue();
        }
        // Both branches start from the shown value, index + 1 plus tenths; for example index 79
        // and decimal 5 give 80.5.
        if (weightUnit == 0) {
            weight = (weightPicker.getValue() + 1 + weightDecimalPicker.getValue() * 0.1f) * AppConstants.poundsPerKilogram;
        } else {
            weight = weightPicker.getValue() + 1 + weightDecimalPicker.getValue() * 0.1f;

        }
        // Thirty day entries with process 0; day 1 has status 1 and the others status 0.
        AppPrefs.setProgress30Day(this,
                "[{\"day\":1,\"process\":0,\"status\":1},{\"day\":2,\"process\":0,\"status\":0},{\"day\":3,\"process\":0,\"status\":0},{\"day\":4,\"process\":0,\"status\":0},{\"day\":5,\"process\":0,\"status\":0},{\"day\":6,\"process\":0,\"status\":0},{\"day\":7,\"process\":0,\"status\":0},{\"day\":8,\"process\":0,\"status\":0},{\"day\":9,\"process\":0,\"status\":0},{\"day\":10,\"process\":0,\"status\":0},{\"day\":11,\"process\":0,\"status\":0},{\"day\":12,\"process\":0,\"status\":0},{\"day\":13,\"process\":0,\"status\":0},{\"day\":14,\"process\":0,\"status\":0},{\"day\":15,\"process\":0,\"status\":0},{\"day\":16,\"process\":0,\"status\":0},{\"day\":17,\"process\":0,\"status\":0},{\"day\":18,\"process\":0,\"status\":0},{\"day\":19,\"process\":0,\"status\":0},{\"day\":20,\"process\":0,\"status\":0},{\"day\":21,\"process\":0,\"status\":0},{\"day\":22,\"process\":0,\"status\":0},{\"day\":23,\"process\":0,\"status\":0},{\"day\":24,\"process\":0,\"status\":0},{\"day\":25,\"process\":0,\"status\":0},{\"day\":26,\"process\":0,\"status\":0},{\"day\":27,\"process\":0,\"status\":0},{\"day\":28,\"process\":0,\"status\":0},{\"day\":29,\"process\":0,\"status\":0},{\"day\":30,\"process\":0,\"status\":0}]");

        AppPrefs.setUnitHeight(this, heightUnit);
        AppPrefs.setUnitWeight(this, weightUnit);
        AppPrefs.setHeight(this, height);
        AppPrefs.setWeight(this, weight);
        // The same value is stored as the current and the starting weight.
        AppPrefs.setWeightBegin(this, weight);
        AppPrefs.setDayExercises(this, 1);
        AppPrefs.setDayUnlockMealDay(this, 1);
        AppPrefs.setSound(this, true);
        AppPrefs.setVibrate(this, true);
        // Records the setup date alongside the first exercise day and meal day of 1.
        AppPrefs.setDateToday(this, AppUtils.getCurrentDate());

        // Both reminder helpers write their defaults to preferences first and then schedule from
        // them.
        setupReminder();
        setupMealReminders();

        ArrayList<WeightReportModel> weightReportModels = new ArrayList<>();
        // The weight report starts with one entry, today's date and the saved weight.
        weightReportModels.add(new WeightReportModel(DateUtil.currentDate(), weight));
        AppPrefs.setWeightReport(this, gson.toJson(weightReportModels));
    }

    /**
     * Stores each day's exercise list as JSON under a key numbered from 1, so entry 0 goes to
     * "KEY_DATA_EXERCISES_DAY_1"; an empty list writes nothing.
     */
    private void saveExercises() {
        ArrayList<ThirtyDayDataModel> thirtyDayDataModels = AppUtils.loadThirtyDayData(this);
        for (int i = 0; i < thirtyDayDataModels.size(); i++) {
            String exercisesJson = gson.toJson(thirtyDayDataModels.get(i).getExercise());
            AppPrefs.putString(this, "KEY_DATA_EXERCISES_DAY_" + (i + 1), exercisesJson);
        }
    }

    private void setupReminder() {
        // One reminder at 17:00, selected, with all seven repeat flags set.
        AppPrefs.setReminders(
                this,
                "[{\"hour\":17,\"minute\":0,\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}]"
        );

        ReminderScheduler.getInstance().scheduleReminders(this);
    }

    private void setupMealReminders() {
        // Five meal reminders at 6:00, 9:00, 12:00, 16:00 and 20:00, each selected and repeating
        // on all seven days.
        AppPrefs.setRemindersMeal(
                this,
                "[{\"hour\":6,\"minute\":0,\"name\":\"Breakfast\",\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}," +
                        "{\"hour\":9,\"minute\":0,\"name\":\"A.M. Snack\",\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}," +
                        "{\"hour\":12,\"minute\":0,\"name\":\"Lunch\",\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}," +
                        "{\"hour\":16,\"minute\":0,\"name\":\"P.M. Snack\",\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}," +
                        "{\"hour\":20,\"minute\":0,\"name\":\"Dinner\",\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}]"
        );

        ReminderScheduler.getInstance().scheduleMealReminders(this);
    }

    private void saveDefaultPlan() {
        // Copies the meal-day status JSON read by AppUtils into preferences as the starting meal
        // plan.
        AppPrefs.setDataStatusMealDay(this, AppUtils.readStatusDayJson(this));
    }

    /**
     * Runs the three save steps in order on a worker thread; onPostExecute then runs on the main
     * thread.
     */
    private class SetupTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            saveUserData();
            saveExercises();
            saveDefaultPlan();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The saved flag is set only after all writes, so a later launch treats this user as
            // returning and shows the splash path in loadData.
            AppPrefs.setCheckDatabase(SplashActivity.this, true);
            AdManager.getInstance().showInterstitial(SplashActivity.this, true,
                    new AdManager.ScreenCallback() {
                        @Override
                        public void OnChangeScreen() {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            // Tells MainActivity it was opened straight from onboarding.
                            intent.putExtra("DATA_SPLASH", 1);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.anim_finish, R.anim.anim_finish);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while a step animation is running.
        if (!navigationEnabled) {
            return;
        }
        switch (screenIndex) {
            case 1:
                backToIntro();
                break;
            case 2:
                backToWeight();
                break;
            // At step 0, back uses the default behaviour and leaves the activity.
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the processor is created in loadData, not with the activity.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    /**
     * AsyncTask to verify purchases in the background.
     * After completion, opens MainActivity if the onboarding data was already saved.
     */
    private class BillingCheckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Holds whether the processor reports itself initialized; purchases are checked only
            // when this is true.
            boolean isPurchased = false;

            if (BillingProcessor.isIabServiceAvailable(SplashActivity.this)) {
                try {
                    isPurchased = billingProcessor.isInitialized();

                    // With no network the ads are paused or not according to the stored premium
                    // flag, and the prefs are left as they are; the return still passes through
                    // finally.
                    if (!NetworkUtil.hasAnyConnectedNetwork(SplashActivity.this)) {
                        AdManager.getInstance().setPaused(AppPrefs.getPremiumUser(SplashActivity.this));
                        return null;
                    }

                    // The premium state is rewritten only when owned purchases load; if loading
                    // fails the stored state stays as it was.
                    if (isPurchased && billingProcessor.loadOwnedPurchasesFromGoogle()) {
                        // Premium if either subscription is active or the lifetime product is
                        // owned.
                        boolean isSubscribed = billingProcessor.isSubscribed(PRODUCT_MONTH)
                                || billingProcessor.isSubscribed(PRODUCT_YEAR)
                                || billingProcessor.isPurchased(PRODUCT_LIFETIME);

                        if (isSubscribed) {
                            AdManager.getInstance().setPaused(true);
                            AppPrefs.setPremiumUser(SplashActivity.this, true);
                        } else {
                            AdManager.getInstance().setPaused(false);
                            AppPrefs.setPremiumUser(SplashActivity.this, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Set in finally so an exception or the early offline return still lets
                    // navigation go ahead.
                    billingChecked = true;
                }
            } else {
                // Without the billing service the user is treated as non-premium and ads stay on.
                billingChecked = true;
                AppPrefs.setPremiumUser(SplashActivity.this, false);
                AdManager.getInstance().setPaused(false);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Navigation also needs the saved flag, so new users still in onboarding stay here;
            // they leave through SetupTask instead.
            openMainWhenReady();
        }
    }
}
