/*
 * Runs the app's main screen: a five-page pager switched by a row of tab radio buttons, overlay
 * views for premium purchase, program day, meal day and exit, and in-app billing through an anjlab
 * BillingProcessor. loadData shows one of two splash views, may unlock the next meal day, creates
 * and initializes billing, builds the pager (which fades the splash out) and may show a sale-off
 * offer. Other screens drive it with string commands over EventBus, received in getEventBus
 * between onStart and onStop. Billing callbacks set the premium flag in AppPrefs and AdManager's
 * paused state, which decides whether ads and the exit view are used. Back presses close the
 * topmost overlay or fragment before offering a rating or exiting.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.FragmentListPagerAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.GoogleFitManager;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.FadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.BodyFocusFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.ChooseLevelFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.FullHistoryFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.MealPlansFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.MoreAppFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.ProgramBodyFocusFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.ReminderFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.ReportFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.SettingsFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.ThirtyDayFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.WorkoutReminderFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.model.StatusMealDayModel;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.Finished30DaysDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.PremiumCongratsDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.FixedViewPager;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.ExitAppView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.MealDayView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.PremiumSaleOffView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.PremiumView;
import com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup.ProgramDayView;
import com.dramenia.dialog.RateDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own tab click, radio check and billing listener, so every tab tap and billing event
 * funnels into the methods below.
 */
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BillingProcessor.IBillingHandler {

    /**
     * Passed both to the BillingProcessor constructor and as the extra argument of each subscribe
     * and purchase call.
     */
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    private RelativeLayout splashLayout;
    private FrameLayout splashFrame;
    private FixedViewPager viewPager;
    private LinearLayout focusTab;
    private RadioButton focusRadio;
    private LinearLayout reportTab;
    private RadioButton reportRadio;
    private LinearLayout workoutTab;
    private RadioButton workoutRadio;
    private LinearLayout mealTab;
    private RadioButton mealRadio;
    private LinearLayout moreAppTab;
    private RadioButton moreAppRadio;
    private PremiumView premiumView;
    private ProgramDayView programDayView;
    private MealDayView mealDayView;
    private ExitAppView exitAppView;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Taken from the DATA_SPLASH intent extra: 1 picks splashLayout, and any other value,
     * including a missing extra (read as 0), picks splashFrame. setupViewPager makes the same
     * choice to know which view to fade out.
     */
    private int splashType;
    /**
     * Written only by the background task in onBillingInitialized, so it stays false until that
     * runs, and OPEN_PURCHASE shows the try-later toast until then.
     */
    private boolean billingAvailable;

    private BillingProcessor billingProcessor;

    /**
     * Created with the looper of the constructing thread, which for an activity is the main
     * thread; used to delay the post-result refresh in onActivityResult.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        splashLayout = findViewById(R.id.rlSplashView1);
        splashFrame = findViewById(R.id.rlSplashView);
        viewPager = findViewById(R.id.viewPagerMain);
        focusTab = findViewById(R.id.ll_activity_main__focus);
        focusRadio = findViewById(R.id.img_activity_main__focus);
        reportTab = findViewById(R.id.ll_activity_main__report);
        reportRadio = findViewById(R.id.img_activity_main__report);
        workoutTab = findViewById(R.id.ll_activity_main__workout);
        workoutRadio = findViewById(R.id.img_activity_main__workout);
        mealTab = findViewById(R.id.ll_activity_main__meal);
        mealRadio = findViewById(R.id.img_activity_main__meal);
        moreAppTab = findViewById(R.id.ll_activity_main__more_app);
        moreAppRadio = findViewById(R.id.img_activity_main__more_app);
        premiumView = findViewById(R.id.mPremiumView);
        programDayView = findViewById(R.id.mProgramDayView);
        mealDayView = findViewById(R.id.mMealDayView);
        exitAppView = findViewById(R.id.mExitAppView);
        mealTab.setOnClickListener(this);
        focusTab.setOnClickListener(this);
        moreAppTab.setOnClickListener(this);
        workoutTab.setOnClickListener(this);
        reportTab.setOnClickListener(this);

        moreAppRadio.setOnCheckedChangeListener(this);
        workoutRadio.setOnCheckedChangeListener(this);
        reportRadio.setOnCheckedChangeListener(this);
        focusRadio.setOnCheckedChangeListener(this);
        mealRadio.setOnCheckedChangeListener(this);
    }

    /**
     * Dispatches on the command string; an unknown command falls through with no effect. Each
     * purchase case does nothing when billing was never created and skips the flow when the
     * product is already owned.
     */
    @Subscribe
    public void getEventBus(EventBusEntity event) {
        switch (event.getCommand()) {
            case "OPEN_PURCHASE":
                // The toast also appears when the premium view is already open, so a repeated
                // OPEN_PURCHASE never restarts its show animation.
                if (billingProcessor == null || !billingAvailable || premiumView == null || premiumView.isVisible()) {
                    Toast.makeText(this, getString(R.string.error_please_try_again_later), Toast.LENGTH_LONG).show();
                } else {
                    premiumView.showAnimated();
                }
                break;
            case "open_program_day_view":
                // Keeps a second open event from re-showing a view that is already displayed; the
                // day key travels inside the event.
                if (programDayView != null && !programDayView.isDisplayed()) {
                    programDayView.show(event.getKeyDay());
                }
                break;
            case "open_meal_day_view":
                if (mealDayView != null && !mealDayView.isVisible()) {
                    mealDayView.show(event.getMealDayBundle());
                }
                break;
            case "CLICK_PURCHASE_MONTH":
                if (billingProcessor != null) {
                    if (!billingProcessor.isSubscribed("pro_month")) {
                        billingProcessor.subscribe(this, "pro_month", LICENSE_KEY);
                    }
                }
                break;
            case "CLICK_PURCHASE_YEAR":
                if (billingProcessor != null) {
                    if (!billingProcessor.isSubscribed("pro_year")) {
                        billingProcessor.subscribe(this, "pro_year", LICENSE_KEY);
                    }
                }
                break;
            // The two subscriptions are checked with isSubscribed and started with subscribe,
            // while the lifetime product uses isPurchased and purchase, the same split used when
            // owned purchases are loaded in onBillingInitialized.
            case "CLICK_PURCHASE_LIFE":
                if (billingProcessor != null) {
                    if (!billingProcessor.isPurchased("pro_lifetime")) {
                        billingProcessor.purchase(this, "pro_lifetime", LICENSE_KEY);
                    }
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        splashType = getIntent().getIntExtra("DATA_SPLASH", 0);
        // Example: an intent with DATA_SPLASH set to 2 shows splashFrame, the same as an intent
        // without the extra.
        if (splashType == 1) {
            splashLayout.setVisibility(View.VISIBLE);
        } else {
            splashFrame.setVisibility(View.VISIBLE);
        }
        unlockNextDay();
        billingProcessor = new BillingProcessor(this, LICENSE_KEY, this);
        billingProcessor.initialize();
        setupViewPager();
        // The offer appears only while ads are not paused and the exercise day count is 3, 7, or
        // 10 or more. For example, a count of 5 skips it and a count of 12 shows it.
        if (!AdManager.getInstance().isPaused() && (AppPrefs.getDayExercises(this) == 3 || AppPrefs.getDayExercises(this) == 7 || AppPrefs.getDayExercises(this) >= 10)) {
            try {
                PremiumSaleOffView.getInstance(this).show(this, new PremiumSaleOffView.PremiumSaleOffListener() {
                    @Override
                    public void onPurchase() {
                        // Buying from the offer reuses the OPEN_PURCHASE path, so the same
                        // billing-ready checks and toast apply.
                        EventBus.getDefault().post(new EventBusEntity("OPEN_PURCHASE"));
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onNoThanks() {

                    }
                });
            } catch (Exception ex) {
                // A failure to show the offer is only logged, and startup continues.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Advances the meal-plan unlock at most once per calendar date, because both branches store
     * today's date. Example: the unlock day is 4 and the entry for day 4 has a count of 2. Entry 5
     * then gets lock 1, the unlock day becomes 5 and the list is written back as JSON. With a
     * count of 0, only the date is stored, so nothing advances until a later date. If no entry's
     * day equals currentDay, nothing is saved and the check runs again on the next call.
     */
    private void unlockNextDay() {
        if (!AppUtils.getCurrentDate().equals(AppPrefs.getDateToday(this))) {
            int currentDay = AppPrefs.getDayUnlockMealDay(this);
            ArrayList<StatusMealDayModel> listStatusMealDay = AppUtils.parseStatusMealDays(AppPrefs.getDataStatusMealDay(this));
            for (int i = 0; i < listStatusMealDay.size(); i++) {
                // Days are kept as strings in the stored list and compared here as parsed
                // integers.
                if (Integer.parseInt(listStatusMealDay.get(i).getDay()) == currentDay) {
                    // The next day is unlocked only when the current day has a count above zero
                    // and a next day exists; otherwise only the date is saved.
                    if (listStatusMealDay.get(i).getNumber() > 0 && i + 1 < listStatusMealDay.size()) {
                        listStatusMealDay.get(i + 1).setLock(1);
                        AppPrefs.setDayUnlockMealDay(this, currentDay + 1);
                        AppPrefs.setDateToday(this, AppUtils.getCurrentDate());
                        AppPrefs.setDataStatusMealDay(this, new Gson().toJson(listStatusMealDay));
                    } else {
                        AppPrefs.setDateToday(this, AppUtils.getCurrentDate());
                    }
                    // Stops at the first entry for currentDay, so any later entry with the same
                    // day is ignored.
                    break;
                }
            }
        }
    }

    private void setupViewPager() {
        // Page order fixes the indexes used in onCheckedChanged: 0 body focus, 1 report, 2
        // thirty-day, 3 meal plans, 4 more apps.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new BodyFocusFragment());
        pagerAdapter.addFragment(new ReportFragment());
        pagerAdapter.addFragment(new ThirtyDayFragment());
        pagerAdapter.addFragment(new MealPlansFragment());
        pagerAdapter.addFragment(new MoreAppFragment());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so all five pages are created up front and kept instead
        // of being rebuilt on tab changes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Swiping is off; pages change only through the tab radios.
        viewPager.setPagingEnabled(false);
        // Opens on the thirty-day page.
        viewPager.setCurrentItem(2);
        // Fades out over one second the same splash view that loadData made visible.
        FadeAnimator.fadeOutAndGone(splashType == 1 ? splashLayout : splashFrame, 1000L);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (details != null && billingProcessor.isValidTransactionDetails(details)) {
            new PremiumCongratsDialog(MainActivity.this);
            AdManager.getInstance().setPaused(true);
            AdManager.getInstance().notifyListeners(true);
            AppPrefs.setPremiumUser(this, true);
            EventBus.getDefault().post(new EventBusEntity("PURCHASE_REGISTERED"));
            if (premiumView != null && premiumView.isVisible()) {
                switch (productId) {
                    case "pro_lifetime":
                        premiumView.setPurchaseState(new EventBusEntity("PURCHASE_LIFE_TIME"));
                        break;
                    case "pro_year":
                        premiumView.setPurchaseState(new EventBusEntity("PURCHASE_YEAR"));
                        break;
                    case "pro_month":
                        premiumView.setPurchaseState(new EventBusEntity("PURCHASE_MONTH"));
                        break;
                }
            }
        }
    }

    @Override
    public void onBillingInitialized() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                billingAvailable = BillingProcessor.isIabServiceAvailable(MainActivity.this);
                if (billingAvailable) {
                    try {
                        if (billingProcessor.isInitialized()) {
                            if (billingProcessor.loadOwnedPurchasesFromGoogle()) {
                                if (billingProcessor.isSubscribed("pro_month") || billingProcessor.isSubscribed("pro_year") || billingProcessor.isPurchased("pro_lifetime")) {
                                    AdManager.getInstance().setPaused(true);
                                    AppPrefs.setPremiumUser(MainActivity.this, true);
                                } else {
                                    AdManager.getInstance().setPaused(false);
                                    AppPrefs.setPremiumUser(MainActivity.this, false);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A billing exception is only logged; onPostExecute still runs with
                        // whatever state was set before it.
                        ex.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!AdManager.getInstance().isPaused()) exitAppView.loadAd();
                if (premiumView != null) {
                    premiumView.setData(billingProcessor);
                }
            }
        }.execute();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        if (error != null) {
            error.printStackTrace();
        }
        if (errorCode != 110) {
            String message;
            switch (errorCode) {
                case 0:
                    message = "> Success - BILLING_RESPONSE_RESULT_OK";
                    break;
                case 1:
                    message = "> User pressed back or canceled a dialog - BILLING_RESPONSE_RESULT_USER_CANCELED";
                    break;
                case 3:
                    message = "> Billing API version is not supported for the type requested - BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE";
                    break;
                case 4:
                    message = "> Requested product is not available for purchase - BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE";
                    break;
                case 5:
                    message = "> Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest - BILLING_RESPONSE_RESULT_DEVELOPER_ERROR";
                    break;
                case 6:
                    message = "> Fatal error during the API action - BILLING_RESPONSE_RESULT_ERROR";
                    break;
                case 7:
                    message = "> Failure to purchase since item is already owned - BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED";
                    break;
                case 8:
                    message = "> Failure to consume since item is not owned - BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED";
                    break;
                default:
                    // A code without a case, such as 2, returns here and is not logged at all.
                    return;
            }
            Log.e("onBillingError", message);
        } else {
            Log.e("onBillingError", "onBillingError: Error when handlingActivityResult");
            if (billingProcessor.loadOwnedPurchasesFromGoogle()) {
                // Yearly is checked before monthly, so when both are valid only the yearly state
                // is shown and the congrats flow runs once.
                TransactionDetails transactionDetails = billingProcessor.getSubscriptionTransactionDetails("pro_year");
                if (transactionDetails != null && billingProcessor.isValidTransactionDetails(transactionDetails)) {
                    new PremiumCongratsDialog(MainActivity.this);
                    AdManager.getInstance().setPaused(true);
                    AdManager.getInstance().notifyListeners(true);
                    EventBus.getDefault().post(new EventBusEntity("PURCHASE_REGISTERED"));
                    AppPrefs.setPremiumUser(this, true);
                    if (premiumView != null && premiumView.isVisible()) {
                        premiumView.setPurchaseState(new EventBusEntity("PURCHASE_YEAR"));
                    }
                } else {
                    transactionDetails = billingProcessor.getSubscriptionTransactionDetails("pro_month");
                    if (transactionDetails != null && billingProcessor.isValidTransactionDetails(transactionDetails)) {
                        new PremiumCongratsDialog(MainActivity.this);
                        AdManager.getInstance().setPaused(true);
                        AdManager.getInstance().notifyListeners(true);
                        EventBus.getDefault().post(new EventBusEntity("PURCHASE_REGISTERED"));
                        AppPrefs.setPremiumUser(this, true);
                        if (premiumView != null && premiumView.isVisible()) {
                            premiumView.setPurchaseState(new EventBusEntity("PURCHASE_MONTH"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Swaps the fragment in containerId using the four custom animations and records the change on
     * the back stack under the fragment's class name. onBackPressed later passes that same name to
     * popBackStack.
     */
    public void replaceFragment(Fragment fragment, int containerId, int in, int out, int back_in, int back_out) {
        String backStateName = fragment.getClass().getName();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(in, out, back_in, back_out);
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    /**
     * Moves the pager and unchecks the other four radios. It returns early when the pager is
     * already on that page, and then the other radios are left as they are.
     */
    private void selectTab(int position, RadioButton firstOtherRadio, RadioButton secondOtherRadio, RadioButton thirdOtherRadio, RadioButton fourthOtherRadio) {
        if (viewPager.getCurrentItem() == position) return;
        viewPager.setCurrentItem(position);
        firstOtherRadio.setChecked(false);
        secondOtherRadio.setChecked(false);
        thirdOtherRadio.setChecked(false);
        fourthOtherRadio.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        if (v == focusTab) {
            focusRadio.setChecked(true);
        } else if (v == reportTab) {
            reportRadio.setChecked(true);
        } else if (v == workoutTab) {
            workoutRadio.setChecked(true);
        } else if (v == mealTab) {
            mealRadio.setChecked(true);
        } else if (v == moreAppTab) {
            moreAppRadio.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (premiumView != null && premiumView.isVisible()) {
                premiumView.hideAnimated();
            } else if (programDayView != null && programDayView.isDisplayed()) {
                programDayView.hide();
                EventBus.getDefault().post(new EventBusEntity("SET_ENABLE_PROGRAM"));
            } else if (mealDayView != null && mealDayView.isVisible()) {
                mealDayView.hide();
                EventBus.getDefault().post(new EventBusEntity("SET_ENABLE_MEAL"));
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
                if (fragment instanceof SettingsFragment ||
                        fragment instanceof FullHistoryFragment ||
                        fragment instanceof ReminderFragment ||
                        fragment instanceof WorkoutReminderFragment ||
                        fragment instanceof ChooseLevelFragment) {
                    // Pops the back stack by the class name used in replaceFragment; the inclusive
                    // flag also removes that entry itself.
                    getSupportFragmentManager().popBackStack(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if (fragment instanceof ProgramBodyFocusFragment) {
                    ((ProgramBodyFocusFragment) fragment).navigateBack();
                } else {
                    // Back while the exit view is showing closes the activity. Otherwise, the
                    // rating dialog is shown if no rating is recorded yet, and exitApp runs if one
                    // is.
                    if (exitAppView != null && exitAppView.isVisible()) {
                        finish();
                    } else {
                        if (!AppPrefs.getRateApp(this)) {
                            rateTheApp();
                        } else {
                            exitApp();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            super.onBackPressed();
        }
    }


    /**
     * Shows the exit view once, when its ad has loaded and ads are not paused. In every other
     * case, including when the view is already visible, it finishes the activity.
     */
    private void exitApp() {
        if (exitAppView != null && exitAppView.isAdLoaded() && !AdManager.getInstance().isPaused()) {
            if (!exitAppView.isVisible()) {
                exitAppView.show();
                return;
            }
        }
        finish();
    }

    /**
     * Every dialog outcome finishes the activity. The rated flag is stored unless the result is
     * rate_cancelled, so after a cancel the dialog is offered again on a later exit.
     */
    private void rateTheApp() {
        RateDialog rateDialog = new RateDialog(this, new RateDialog.Callback() {
            @Override
            public void onResult(String result) {
                if (!result.equals("rate_cancelled")) {
                    AppPrefs.setRateApp(MainActivity.this, true);
                }
                finish();
            }

            @Override
            public void onRateRequested() {
                // Opens the store page through the market scheme. If no app can handle it, a toast
                // is shown, and the rated flag is still stored before finishing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.Unable), Toast.LENGTH_LONG).show();
                }

                AppPrefs.setRateApp(MainActivity.this, true);
                finish();

            }
        });
        rateDialog.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == focusRadio) {
            if (isChecked) selectTab(0, reportRadio, workoutRadio, mealRadio, moreAppRadio);
        } else if (buttonView == reportRadio) {
            if (isChecked)
                selectTab(1, focusRadio, workoutRadio, moreAppRadio, mealRadio);
        } else if (buttonView == workoutRadio) {
            if (isChecked)
                selectTab(2, focusRadio, reportRadio, moreAppRadio, mealRadio);
        } else if (buttonView == mealRadio) {
            if (isChecked)
                selectTab(3, focusRadio, reportRadio, moreAppRadio, workoutRadio);
        } else if (buttonView == moreAppRadio) {
            if (isChecked)
                selectTab(4, focusRadio, reportRadio, workoutRadio, mealRadio);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the result first, and only results it does not handle go to
        // the superclass. The checks below run in either case.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Google Fit permission granted: 123 goes on with the backup, 456 with the restore.
        if (resultCode == RESULT_OK && requestCode == 123) {
            GoogleFitManager.getInstance().readYearlyStepCounts(this);
        } else if (resultCode == RESULT_OK && requestCode == 456) {
            GoogleFitManager.getInstance().readStepCountsForRestore(this);
        }
        if (requestCode == 37701) {
            // For this request code, the refresh waits 250 ms. It then closes the program day view
            // if open, posts a sticky thirty-day reload (kept for sticky subscribers that register
            // later) and a report reload. On an OK result with data, the go-premium action opens
            // purchase; otherwise, a program id extra of 30 shows the finished-30-days dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (programDayView != null && programDayView.isDisplayed()) {
                        programDayView.hide();
                        EventBus.getDefault().post(new EventBusEntity("SET_ENABLE_PROGRAM"));
                    }
                    EventBus.getDefault().postSticky(new EventBusEntity("RELOAD_SCREEN_THIRTY_DAY"));
                    EventBus.getDefault().post(new EventBusEntity("reload_report_fragment"));
                    if (resultCode == RESULT_OK && data != null) {
                        if ("com.telvavo.loseweightin30days.weightlossforgirl.action_go_premium_after_finished_workout".equals(data.getAction())) {
                            EventBus.getDefault().post(new EventBusEntity("OPEN_PURCHASE"));
                        } else if (data.getIntExtra("intent_program_id", 0) == 30) {
                            new Finished30DaysDialog(MainActivity.this).show();
                        }
                    }
                }
            }, 250L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException ex) {
            ex.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection; the null check covers the case where loadData never
        // created the processor.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }
}
