/*
 * Covers the paid side of MainActivity: the premium overlay with no prices, the plan taps that
 * reach the billing library, which purchase callbacks make the user premium and pause ads, and
 * when the sale-off image appears. AdManager is a process-wide singleton whose paused flag
 * outlives a test, so @After clears it. A private MainActivity field is replaced by reflection so
 * that the plan taps land on a recording BillingProcessor.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.controller.AdManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.view.dialog.PremiumCongratsDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** The served billing library, recording the purchase calls that reach it. */
    static class RecordingBilling extends BillingProcessor {
        /**
         * Holds one entry per call, in call order, each naming the method kind and the product id.
         */
        final List<String> calls = new ArrayList<>();

        RecordingBilling(Context context, String key, IBillingHandler handler) {
            super(context, key, handler);
        }

        @Override
        public boolean subscribe(Activity activity, String productId, String payload) {
            calls.add("subscribe " + productId);
            // The call is recorded before delegating, so the entry exists even when super returns
            // false or throws.
            return super.subscribe(activity, productId, payload);
        }

        @Override
        public boolean purchase(Activity activity, String productId, String payload) {
            calls.add("purchase " + productId);
            return super.purchase(activity, productId, payload);
        }
    }

    @After
    public void resumeAds() {
        // Two tests here set the paused flag; without this reset, later tests would run with ads
        // paused.
        AdManager.getInstance().setPaused(false);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses, so the field
        // must be declared on the runtime class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void premiumViewShowsNoPricesAndTapsReachBilling() throws Exception {
        // The Play store is installed but its billing service answers nothing: no prices, unpaid.
        AppRun.playStoreInstalled();
        MainActivity main = AppRun.main().get();

        AppRun.click(main, R.id.img_fragment_thirty_day__premium);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mPremiumView).getVisibility());
        // With no answer from billing, each price label falls back to "N/A".
        assertEquals("N/A", text(main, R.id.txv_premium__monthlyValue));
        assertEquals("N/A", text(main, R.id.txv_premium__yearlyValue));
        assertEquals("N/A", text(main, R.id.txv_premium__lifetimeValue));

        Field processor = MainActivity.class.getDeclaredField("billingProcessor");
        processor.setAccessible(true);
        // The recorder gets the activity's own license key and the activity itself as handler,
        // since MainActivity implements IBillingHandler.
        RecordingBilling billing = new RecordingBilling(main, (String) field(main, "LICENSE_KEY"), main);
        // It is swapped in after the premium view is open, so only the three plan taps below reach
        // it.
        processor.set(main, billing);
        AppRun.click(main, R.id.rll_premium__monthly);
        AppRun.click(main, R.id.lnl_premium__yearly);
        AppRun.click(main, R.id.rll_premium__lifetime);
        // The monthly and yearly plans go through subscribe and the lifetime plan through
        // purchase, in the order they were tapped.
        assertEquals("[subscribe pro_month, subscribe pro_year, purchase pro_lifetime]", billing.calls.toString());
        // Starting a purchase leaves the premium flag alone; only a completed purchase callback
        // changes it.
        assertFalse(AppPrefs.getPremiumUser(main));
    }

    @Test
    public void onlyAValidPurchaseMakesTheUserPremium() {
        MainActivity main = AppRun.main().get();

        // Both null details and details signed "forged" are turned away: the flag stays false and
        // ads keep running.
        main.onProductPurchased("pro_year", null);
        main.onProductPurchased("pro_year", details("pro_year", "forged"));
        assertFalse(AppPrefs.getPremiumUser(main));
        assertFalse(AdManager.getInstance().isPaused());

        // Google's reserved test product, which the billing library accepts unsigned.
        main.onProductPurchased("android.test.purchased", details("android.test.purchased", ""));
        // The premium flag, the ads state and the congrats dialog are checked only after this idle
        // step.
        AppRun.idle(500);
        assertTrue(AppPrefs.getPremiumUser(main));
        assertTrue(AdManager.getInstance().isPaused());
        Dialog congrats = ShadowDialog.getLatestDialog();
        assertTrue(congrats instanceof PremiumCongratsDialog && congrats.isShowing());
    }

    private static TransactionDetails details(String productId, String signature) {
        // The order JSON carries the given product id, and the signature goes into PurchaseInfo
        // exactly as passed, so each caller chooses the signature case to test.
        String data = "{\"orderId\":\"GPA.1234.5678\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":1600000000000,\"purchaseToken\":\"token\"}";
        return new TransactionDetails(new PurchaseInfo(data, signature));
    }

    @Test
    public void saleOffShowsOnMilestoneDaysWhileAdsRun() {
        // The intent that onboarding started MainActivity with is reused, so each MainActivity
        // below starts as it would after a first run.
        Intent next = shadowOf(AppRun.onboard()).getNextStartedActivity();
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs.setDayExercises(app, 5);
        // Day 5 brings no offer, and day 12 brings none while ads are paused; only the day 7
        // screen with ads running shows it.
        assertNull(saleOffImage(Robolectric.buildActivity(MainActivity.class, next).setup().get()));
        AppPrefs.setDayExercises(app, 12);
        AdManager.getInstance().setPaused(true);
        assertNull(saleOffImage(Robolectric.buildActivity(MainActivity.class, next).setup().get()));
        AdManager.getInstance().setPaused(false);
        AppPrefs.setDayExercises(app, 7);
        MainActivity first = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(saleOffImage(first).isShown());
        // A later main screen shows the offer as well while the first still has it; Back takes
        // the first one's away, and no more: the rate dialog of a Back on that screen stays away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View image = saleOffImage(main);
        assertTrue(image != null && image.isShown());
        // Back is sent as a key down followed by a key up on first, rather than through
        // onBackPressed, so it goes through the activity's key dispatch.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(saleOffImage(first));
        // No dialog of any kind was shown in this test, so the Back never reached the rate prompt.
        assertNull(ShadowDialog.getLatestDialog());

        // The offer's tap asks for the premium view; with no Play store there is none to open.
        image.performClick();
        AppRun.idle(1000);
        // The tap removes the offer image from the second screen even though no premium view
        // opens.
        assertNull(saleOffImage(main));
        assertEquals(main.getString(R.string.error_please_try_again_later), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mPremiumView).getVisibility());
    }

    /**
     * Waits 2000 before the lookup so the offer has time to appear; null means the image is not in
     * the view tree.
     */
    private static View saleOffImage(MainActivity main) {
        AppRun.idle(2000);
        return main.findViewById(R.id.imv_premium_saleoff__image);
    }
}
