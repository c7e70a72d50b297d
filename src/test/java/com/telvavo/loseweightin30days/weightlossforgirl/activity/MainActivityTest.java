/*
 * Robolectric checks of the main screen, where the bottom tabs drive a FixedViewPager and a set of
 * radio buttons. Back follows a fixed order: it first closes overlay views, then pops fragments
 * from frameContainer, and only then shows a RateDialog. The rate choice is kept in AppPrefs, and
 * a second MainActivity built in the same test reads it, so once the app is rated the first Back
 * exits with no dialog.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dramenia.dialog.RateDialog;
import com.telvavo.loseweightin30days.weightlossforgirl.AppRun;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.FragmentListPagerAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.BodyFocusFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.MealPlansFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.MoreAppFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.ReportFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.SettingsFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.fragment.ThirtyDayFragment;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.FixedViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * True only for View.VISIBLE, so INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Each Back here is followed by AppRun.idle(1500), so the checks that come after it see the
     * screen only once that idle step has passed.
     */
    private static void back(MainActivity main) {
        main.onBackPressed();
        AppRun.idle(1500);
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = AppRun.main().get();
        FixedViewPager pager = main.findViewById(R.id.viewPagerMain);
        // tabs, radios and pages share one index order, so index i names the tab row, its radio
        // button and the fragment class of pager page i.
        int[] tabs = {R.id.ll_activity_main__focus, R.id.ll_activity_main__report, R.id.ll_activity_main__workout,
                R.id.ll_activity_main__meal, R.id.ll_activity_main__more_app};
        int[] radios = {R.id.img_activity_main__focus, R.id.img_activity_main__report, R.id.img_activity_main__workout,
                R.id.img_activity_main__meal, R.id.img_activity_main__more_app};
        Class<?>[] pages = {BodyFocusFragment.class, ReportFragment.class, ThirtyDayFragment.class,
                MealPlansFragment.class, MoreAppFragment.class};
        // Page 2, the thirty-day workout page, is where the screen starts.
        assertEquals(2, pager.getCurrentItem());
        // The visits leave page 2 first and come back to it last, so the workout tab's own click
        // is checked as well as the start state.
        for (int page : new int[]{0, 1, 3, 4, 2}) {
            AppRun.click(main, tabs[page]);
            assertEquals(page, pager.getCurrentItem());
            // The adapter is asked for the fragment at the same index, which ties the pager
            // position to the expected fragment class.
            assertEquals(pages[page], ((FragmentListPagerAdapter) pager.getAdapter()).getItem(page).getClass());
            // After each click exactly one radio button, the tapped tab's own, may be checked.
            for (int i = 0; i < 5; i++)
                assertEquals(i == page, ((RadioButton) main.findViewById(radios[i])).isChecked());
        }
    }

    @Test
    public void backClosesOverlaysThenStackThenAsksToRate() {
        MainActivity main = AppRun.main().get();
        // No billing service here: the premium overlay does not open and the user is told.
        AppRun.click(main, R.id.img_fragment_thirty_day__premium);
        assertEquals(main.getString(R.string.error_please_try_again_later), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(main, R.id.mPremiumView));
        AppRun.click(main, R.id.ll_fragment_thirty_day__fast_day);
        assertTrue(shown(main, R.id.mProgramDayView));
        back(main);
        assertFalse(shown(main, R.id.mProgramDayView));
        AppRun.click(main, R.id.ll_activity_main__meal);
        // The first row of the meal plan list opens the meal day overlay.
        AppRun.tap(((RecyclerView) main.findViewById(R.id.rcv_fragment_meal_plan)).getChildAt(0));
        assertTrue(shown(main, R.id.mMealDayView));
        back(main);
        assertFalse(shown(main, R.id.mMealDayView));
        AppRun.click(main, R.id.ll_activity_main__workout);
        // The settings icon pushes SettingsFragment into frameContainer instead of showing an
        // overlay, so the Back after it tests fragment popping.
        AppRun.click(main, R.id.img_fragment_thirty_day__setting);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof SettingsFragment);
        back(main);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer));
        // That Back only popped the fragment: the activity is still alive, and the next Back, with
        // nothing left open, is the one that asks for a rating.
        assertFalse(main.isFinishing());
        back(main);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        assertFalse(main.isFinishing());
        // Cancelling the rating exits without marking the app rated.
        rate.findViewById(R.id.txv_dialog_rate__cancel).performClick();
        assertTrue(main.isFinishing());
        assertFalse(AppPrefs.getRateApp(main));
    }

    @Test
    public void fiveStarsOpenTheStoreAndOnceRatedBackExits() {
        MainActivity main = AppRun.main().get();
        back(main);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Five stars are chosen first, and the idle step gives the dialog time to react before its
        // rate button is pressed.
        rate.findViewById(R.id.imv_dialog_rate_star5).performClick();
        AppRun.idle(1000);
        rate.findViewById(R.id.btn_dialog_rate__rateApp).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(AppPrefs.getRateApp(main));
        assertTrue(main.isFinishing());
        // Rated, and no exit ad loads here (no fill): Back leaves at once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.idle(2000);
        back(again);
        assertFalse(shown(again, R.id.mExitAppView));
        assertTrue(again.isFinishing());
        // The latest dialog is still the earlier rate dialog, so this Back opened no new one.
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }
}
