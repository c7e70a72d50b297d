/*
 * A full-screen premium panel that inflates premium_layout into itself and shows three plan cards:
 * monthly, yearly and lifetime. setData starts a SkuLoadTask, which fetches the product listings
 * from the BillingProcessor in the background. Back on the main thread, the task styles each card
 * either as owned or with a formatted price and a struck-through higher price. Taps on the cards
 * post EventBus commands, and setPurchaseState applies result commands to restyle one card as
 * owned. The refreshPending flag, set by the task and read when the slide-in animation ends,
 * decides whether the LoadingView is shown; the task hides that view again once it finishes, if
 * the panel is visible.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.viewgroup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.animation.SlideFadeAnimator;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ScreenUtils;
import com.telvavo.loseweightin30days.weightlossforgirl.util.ToastUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.model.EventBusEntity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener itself, so one onClick serves the back button and all three plan
 * cards, told apart by identity.
 */
public class PremiumView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = PremiumView.class.getName();

    /**
     * Constructor context, used for resources, Glide and the LoadingView; SkuLoadTask keeps its
     * own weak reference to it instead.
     */
    private Context context;

    private View rootView;
    private ImageView backButton;

    private ImageView topImage;

    //Monthly
    private ImageView monthlyBackground;
    private RelativeLayout monthlyLayout;
    private TextView monthlyTitle;
    private TextView monthlySubTitle;
    private View monthlyLine;
    private TextView monthlyValue;
    private TextView monthlyOldValue;
    private TextView monthlySubText;

    //Yearly
    private LinearLayout yearlyLayout;
    private ImageView yearlyBackground;
    private TextView yearlyTitle;
    private TextView yearlyEveryMonth;
    private View yearlyLine;
    private TextView yearlyValue;
    private TextView yearlyOldValue;
    private TextView yearlySubText;

    //Lifetime
    private ImageView lifetimeBackground;
    private RelativeLayout lifetimeLayout;
    private TextView lifetimeTitle;
    private TextView lifetimeSubTitle;
    private View lifetimeLine;
    private TextView lifetimeValue;
    private TextView lifetimeOldValue;
    private TextView lifetimeSubText;

    private ImageView bottomImage;
    /**
     * True from the start of doInBackground until onPostExecute ends, so a slide-in that finishes
     * in between shows the loading overlay.
     */
    private boolean refreshPending;

    /**
     * Shared by all price texts; initViews gives it '.' and ',' symbols and the pattern "#,###.#",
     * so at most one decimal digit is printed and a trailing zero is dropped, e.g. 4.99 becomes
     * "5" and 1234.56 becomes "1,234.6".
     */
    private DecimalFormat priceFormat;

    public PremiumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    /**
     * Turns an ISO currency code into its symbol for the default locale; Currency.getInstance
     * throws on unknown or null codes, and the code itself is then returned so the price still
     * shows a unit.
     */
    private String currencySymbol(String priceCurrency) {
        try {
            return Currency.getInstance(priceCurrency).getSymbol();
        } catch (Exception e) {
            return priceCurrency;
        }
    }

    /**
     * Inflating with this view as root attaches the layout's children here, so rootView is this
     * view; all lookups must run before the paint flags and listeners below touch the views.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.premium_layout, this);
        //Back button
        backButton = rootView.findViewById(R.id.imv_premium___back);

        topImage = rootView.findViewById(R.id.imv_premium__topImage);

        //Monthly
        monthlyBackground = rootView.findViewById(R.id.imv_premium__bg_monthly);
        monthlyLayout = rootView.findViewById(R.id.rll_premium__monthly);
        monthlyTitle = rootView.findViewById(R.id.txv_premium__monthlyTitle);
        monthlySubTitle = rootView.findViewById(R.id.txv_premium__monthlySubTitle);
        monthlyLine = rootView.findViewById(R.id.view_premium__monthlyLine);
        monthlyValue = rootView.findViewById(R.id.txv_premium__monthlyValue);
        monthlyOldValue = rootView.findViewById(R.id.txv_premium__monthlyOldValue);
        monthlySubText = rootView.findViewById(R.id.txv_premium__monthlySubText);

        //Yearly
        yearlyLayout = rootView.findViewById(R.id.lnl_premium__yearly);
        yearlyBackground = rootView.findViewById(R.id.imv_premium__bg_yearly);
        yearlyTitle = rootView.findViewById(R.id.txv_premium__yearlyTitle);
        yearlyEveryMonth = rootView.findViewById(R.id.txv_premium__yearlyEveryMonth);
        yearlyLine = rootView.findViewById(R.id.view_premium__yearlyLine);
        yearlyValue = rootView.findViewById(R.id.txv_premium__yearlyValue);
        yearlyOldValue = rootView.findViewById(R.id.txv_premium__yearlyOldValue);
        yearlySubText = rootView.findViewById(R.id.txv_premium__yearlySubText);

        //Lifetime
        lifetimeBackground = rootView.findViewById(R.id.imv_premium__bg_lifetime);
        lifetimeLayout = rootView.findViewById(R.id.rll_premium__lifetime);
        lifetimeTitle = rootView.findViewById(R.id.txv_premium__lifetimeTitle);
        lifetimeSubTitle = rootView.findViewById(R.id.txv_premium__lifetimeSubTitle);
        lifetimeLine = rootView.findViewById(R.id.view_premium__lifetimeLine);
        lifetimeValue = rootView.findViewById(R.id.txv_premium__lifetimeValue);
        lifetimeOldValue = rootView.findViewById(R.id.txv_premium__lifetimeOldValue);
        lifetimeSubText = rootView.findViewById(R.id.txv_premium__lifetimeSubText);

        bottomImage = rootView.findViewById(R.id.imv_premium__bottomImage);

        // strike through the old prices
        monthlyOldValue.setPaintFlags(monthlyOldValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        yearlyOldValue.setPaintFlags(yearlyOldValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        lifetimeOldValue.setPaintFlags(lifetimeOldValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        Glide.with(this.context).load(R.drawable.img_purchase_top).into(topImage);
        Glide.with(this.context).load(R.drawable.img_purchase_bottom).into(bottomImage);

        //Listeners
        monthlyLayout.setOnClickListener(this);
        yearlyLayout.setOnClickListener(this);
        lifetimeLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        // consume all touches so they don't reach the views below
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The cast relies on NumberFormat.getInstance returning a DecimalFormat for the default
        // locale; replacing the symbols makes the output independent of the device's separators.
        priceFormat = (DecimalFormat) NumberFormat.getInstance();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator(',');
        priceFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        priceFormat.applyPattern("#,###.#");
    }

    /**
     * INVISIBLE and GONE both count as hidden; onPostExecute uses this to decide whether to
     * dismiss the loading overlay.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Animate the layout for show up view with animation
     */
    public void showAnimated() {
        // Runs only from INVISIBLE, the state hideAnimated leaves behind, so a GONE panel or one
        // already shown is not animated again.
        if (getVisibility() == View.INVISIBLE) {
            SlideFadeAnimator.slideHorizontalIn(this, ScreenUtils.getScreenWidth(context), 300L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible at the start rather than the end, so the panel can be seen
                    // while it slides in.
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The SKU load is still running, so the overlay is shown here; onPostExecute
                    // hides it when the data arrives.
                    if (refreshPending) {
                        LoadingView.getInstance(context).show(context);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Animate the layout for hide up view with animation
     */
    public void hideAnimated() {
        // Runs only from VISIBLE; visibility switches to INVISIBLE only when the slide ends, and a
        // cancelled animation leaves it VISIBLE.
        if (getVisibility() == View.VISIBLE) {
            SlideFadeAnimator.slideHorizontalOut(this, ScreenUtils.getScreenWidth(context), 300L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Card taps only announce the choice over EventBus; the result comes back through
        // setPurchaseState with a different command set (PURCHASE_MONTH, PURCHASE_YEAR,
        // PURCHASE_LIFE_TIME). A disabled yearly card produces no click.
        if (view == backButton) {
            hideAnimated();
        } else if (view == monthlyLayout) {
            EventBus.getDefault().post(new EventBusEntity("CLICK_PURCHASE_MONTH"));
        } else if (view == yearlyLayout) {
            EventBus.getDefault().post(new EventBusEntity("CLICK_PURCHASE_YEAR"));
        } else if (view == lifetimeLayout) {
            EventBus.getDefault().post(new EventBusEntity("CLICK_PURCHASE_LIFE"));
        }
    }

    /**
     * A null processor does nothing. Each call starts a new task, and AsyncTask.execute must be
     * called on the main thread. The processor goes both to the constructor, where onPostExecute
     * reads it, and to execute, where doInBackground reads it.
     */
    public void setData(BillingProcessor inventory) {
        if (inventory != null) {
            new SkuLoadTask(context, inventory).execute(inventory);
        }
    }

    /**
     * Restyles a single card as owned with the same look onPostExecute uses. Unknown commands fall
     * through the switch unchanged, and a null command makes the String switch throw a
     * NullPointerException.
     */
    public void setPurchaseState(EventBusEntity eventBusEntity) {
        switch (eventBusEntity.getCommand()) {
            case "PURCHASE_MONTH":
                monthlyValue.setText(context.getResources().getString(R.string.registered));
                monthlyValue.setTextColor(context.getResources().getColor(R.color.white));
                monthlyTitle.setTextColor(context.getResources().getColor(R.color.white));
                monthlySubTitle.setTextColor(context.getResources().getColor(R.color.white));
                monthlyOldValue.setVisibility(INVISIBLE);
                Glide.with(context).load(R.drawable.img_purchase_bg_monthly_purchased).into(monthlyBackground);
                monthlySubText.setVisibility(GONE);
                monthlyLine.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
            case "PURCHASE_YEAR":
                yearlyValue.setText(context.getResources().getString(R.string.registered));
                yearlyTitle.setTextColor(context.getResources().getColor(R.color.white));
                Glide.with(context).load(R.drawable.img_purchase_bg_yearly_purchased).into(yearlyBackground);
                yearlyOldValue.setVisibility(GONE);
                yearlySubText.setVisibility(GONE);
                yearlyEveryMonth.setVisibility(INVISIBLE);
                yearlyLine.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
            case "PURCHASE_LIFE_TIME":
                lifetimeValue.setText(context.getResources().getString(R.string.purchased));
                lifetimeValue.setTextColor(context.getResources().getColor(R.color.white));
                lifetimeTitle.setTextColor(context.getResources().getColor(R.color.white));
                lifetimeSubTitle.setTextColor(context.getResources().getColor(R.color.white));
                lifetimeOldValue.setVisibility(INVISIBLE);
                Glide.with(context).load(R.drawable.img_purchase_bg_lifetime_purchased).into(lifetimeBackground);
                lifetimeSubText.setVisibility(GONE);
                lifetimeLine.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Non-static inner class, so it writes straight into PremiumView's widgets and refreshPending;
     * billing queries run off the main thread and all view updates happen in onPostExecute.
     */
    private class SkuLoadTask extends AsyncTask<BillingProcessor, Void, Void> {
        private BillingProcessor inventory;
        private WeakReference<Context> contextRef;

        /**
         * Filled in doInBackground and read in onPostExecute; a null entry makes that card show
         * "N/A" instead of a price.
         */
        private SkuDetails monthlyDetails, yearlyDetails, lifetimeDetails;

        SkuLoadTask(Context context, BillingProcessor inventory) {
            this.inventory = inventory;
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(BillingProcessor... inventories) {
            // Set on the background thread, not before execute, so a slide-in that ends before the
            // task starts does not show the overlay.
            refreshPending = true;
            // pro_month and pro_year are read as subscriptions, pro_lifetime as a one-time
            // purchase.
            monthlyDetails = inventories[0].getSubscriptionListingDetails("pro_month");
            yearlyDetails = inventories[0].getSubscriptionListingDetails("pro_year");
            lifetimeDetails = inventories[0].getPurchaseListingDetails("pro_lifetime");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The context must be an Activity. Once it is destroyed, the early return skips every
            // view update and also the reset of refreshPending at the end.
            final Context context = contextRef.get();

            if (((Activity) context).isDestroyed()) {
                return;
            }
            // Any exception while styling stops the remaining cards and shows an error toast; the
            // flag reset and overlay hide below still run.
            try {
                //monthly
                if (inventory.isSubscribed("pro_month")) {
                    monthlyValue.setText(context.getResources().getString(R.string.registered));
                    monthlyValue.setTextColor(context.getResources().getColor(R.color.white));
                    monthlyTitle.setTextColor(context.getResources().getColor(R.color.white));
                    monthlySubTitle.setTextColor(context.getResources().getColor(R.color.white));
                    monthlyOldValue.setVisibility(INVISIBLE);
                    Glide.with(context).load(R.drawable.img_purchase_bg_monthly_purchased).into(monthlyBackground);
                    monthlySubText.setVisibility(GONE);
                    monthlyLine.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    if (monthlyDetails != null) {
                        monthlyValue.setText(priceFormat.format(monthlyDetails.priceValue) + currencySymbol(monthlyDetails.currency));
                        // The list price is shown as 59% of a made-up old price, e.g. 4.99 * 100 /
                        // 59 ≈ 8.46, displayed as "8.5".
                        double oldPrice = monthlyDetails.priceValue * 100 / 59;
                        monthlyOldValue.setText(priceFormat.format(oldPrice)+currencySymbol(monthlyDetails.currency));
                        monthlyOldValue.setVisibility(VISIBLE);
                    } else {
                        // On this path the old price keeps whatever visibility it had before.
                        monthlyValue.setText("N/A");
                    }
                    monthlyValue.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    monthlyTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    monthlySubTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    Glide.with(context).load(R.drawable.img_purchase_bg_monthly).into(monthlyBackground);
                    monthlySubText.setVisibility(VISIBLE);
                    monthlyLine.setBackgroundColor(context.getResources().getColor(R.color.pink_FFDDDE));
                }
                //yearly
                if (inventory.isSubscribed("pro_year")) {
                    yearlyValue.setText(context.getResources().getString(R.string.registered));
                    yearlyTitle.setTextColor(context.getResources().getColor(R.color.white));
                    Glide.with(context).load(R.drawable.img_purchase_bg_yearly_purchased).into(yearlyBackground);
                    yearlyOldValue.setVisibility(GONE);
                    yearlySubText.setVisibility(GONE);
                    yearlyEveryMonth.setVisibility(INVISIBLE);
                    yearlyLine.setBackgroundColor(context.getResources().getColor(R.color.white));
                    // Only the yearly card is disabled when owned, so onClick no longer posts
                    // CLICK_PURCHASE_YEAR for it; the else branch enables it again on a later
                    // refresh.
                    yearlyLayout.setEnabled(false);
                } else {
                    if (yearlyDetails != null) {
                        yearlyValue.setText(priceFormat.format(yearlyDetails.priceValue) + currencySymbol(yearlyDetails.currency));
                        // The price is shown as 30% of the old price, e.g. 29.99 * 100 / 30.0 ≈
                        // 99.97, displayed as "100".
                        double oldPrice = yearlyDetails.priceValue * 100 / 30.0;
                        yearlyOldValue.setText(priceFormat.format(oldPrice)+currencySymbol(yearlyDetails.currency));
                        yearlyEveryMonth.setVisibility(VISIBLE);
                        // Per-month figure is the yearly price / 12, e.g. 29.99 / 12 ≈ 2.499,
                        // shown as "2.5", followed by the currency symbol, a slash and the month
                        // string.
                        yearlyEveryMonth.setText(context.getString(R.string.only) + " " + priceFormat.format(yearlyDetails.priceValue / 12)
                                + currencySymbol(yearlyDetails.currency) + "/" + PremiumView.this.context.getResources().getString(R.string.month));
                    } else {
                        yearlyValue.setText("N/A");
                    }
                    Glide.with(context).load(R.drawable.img_purchase_bg_yearly).into(yearlyBackground);
                    // These run whether or not details were found, so with null details the old
                    // price and every-month texts are still shown, holding their earlier or layout
                    // text.
                    yearlyOldValue.setVisibility(VISIBLE);
                    yearlySubText.setVisibility(VISIBLE);
                    yearlyEveryMonth.setVisibility(VISIBLE);
                    yearlyLine.setBackgroundColor(context.getResources().getColor(R.color.pink_FFDDDE));
                    yearlyLayout.setEnabled(true);
                }

                //lifetime
                if (inventory.isPurchased("pro_lifetime")) {
                    lifetimeValue.setText(context.getResources().getString(R.string.purchased));
                    lifetimeValue.setTextColor(context.getResources().getColor(R.color.white));
                    lifetimeTitle.setTextColor(context.getResources().getColor(R.color.white));
                    lifetimeSubTitle.setTextColor(context.getResources().getColor(R.color.white));
                    lifetimeOldValue.setVisibility(INVISIBLE);
                    Glide.with(context).load(R.drawable.img_purchase_bg_lifetime_purchased).into(lifetimeBackground);
                    lifetimeSubText.setVisibility(GONE);
                    lifetimeLine.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else {
                    if (lifetimeDetails != null) {
                        lifetimeValue.setText(priceFormat.format(lifetimeDetails.priceValue) + currencySymbol(lifetimeDetails.currency));
                        // The old price is simply double the price, e.g. 19.99 becomes 39.98,
                        // shown as "40".
                        double oldPrice = lifetimeDetails.priceValue * 2;
                        lifetimeOldValue.setText(priceFormat.format(oldPrice)+currencySymbol(lifetimeDetails.currency));
                        lifetimeOldValue.setVisibility(VISIBLE);
                    } else {
                        lifetimeValue.setText("N/A");
                    }
                    lifetimeValue.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    lifetimeTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    lifetimeSubTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    Glide.with(context).load(R.drawable.img_purchase_bg_lifetime).into(lifetimeBackground);
                    lifetimeSubText.setVisibility(VISIBLE);
                    lifetimeLine.setBackgroundColor(context.getResources().getColor(R.color.pink_FFDDDE));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, context.getResources().getString(R.string.error_please_try_again_later));
            }
            // If the panel is hidden the overlay is left as it is, because showAnimated only shows
            // it while refreshPending is true.
            refreshPending = false;
            if (isVisible()) {
                LoadingView.getInstance(context).hide(null);
            }
        }
    }
}
