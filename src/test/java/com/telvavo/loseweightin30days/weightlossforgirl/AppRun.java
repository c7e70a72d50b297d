package com.telvavo.loseweightin30days.weightlossforgirl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telvavo.loseweightin30days.weightlossforgirl.activity.MainActivity;
import com.telvavo.loseweightin30days.weightlossforgirl.activity.SplashActivity;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.moreapps.MoreAppServer;

/**
 * Runs the app in its host for the tests: the stand-in settings, the main looper with the app's
 * background tasks, and the first-run onboarding that every later screen starts from.
 */
public final class AppRun {
    static {
        // Retrofit answers on the main looper, as on a phone, only where it sees a Dalvik VM when
        // it first loads.
        String vm = System.getProperty("java.vm.name");
        // This must be set before Retrofit's Platform class initialises, because the platform is
        // chosen once at class load. The finally block restores the real name.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // With initialize set to true, the static platform choice runs now, while the property
            // still reads Dalvik.
            Class.forName("retrofit2.Platform", true, AppRun.class.getClassLoader());
            // The folder is resolved against the working directory, so the tests must run from the
            // module root.
            MoreAppServer.settings(MoreAppServer.start(new File("stubs/moreapps")));
        } catch (Exception e) {
            // Any failure here fails class loading, so every test that touches AppRun fails rather
            // than running half set up.
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private AppRun() {
    }

    /** The Play store's billing service, as BillingProcessor looks it up; it answers nothing, so unpaid. */
    public static void playStoreInstalled() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        // The action and package must match what BillingProcessor binds to, or the resolve info is
        // never returned.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
    }

    /** Lets the main looper run for the given time, giving background tasks room to finish. */
    public static void idle(long millis) {
        // The looper advances in 100 ms steps, so idle(1000) is ten steps and any positive value
        // below 100 still runs one. The 30 ms real sleep gives other threads time to post back.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        tap(view, 0.5f);
    }

    /**
     * A finger on the view at the given share of its height, through its window as a touch lands, once the
     * view is scrolled into sight and a frame is drawn (on a phone frames move scrolls on, such as a page change).
     */
    public static void tap(View view, float down) {
        View root = view.getRootView();
        // Passing immediate as true scrolls at once, with no animation to wait out.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(500);
        // Drawing into an off-screen bitmap runs the layout and draw passes the touch position
        // below depends on.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch lands at the horizontal centre and at the given share of the height. For
        // example, down 0.5 on a 200 px view whose top is at 100 gives y 200.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() * down;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, so it reads as a tap, not a drag or
        // a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1500);
    }

    /** Goes through the intro, weight and height screens with their defaults and taps Start. */
    public static SplashActivity onboard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        click(splash, R.id.tvSkip);
        click(splash, R.id.btnStart1);
        click(splash, R.id.btnStart2);
        click(splash, R.id.btnStart3);
        // The loop waits up to 40 × 500 ms = 20 s for the splash to start its next activity. It
        // returns anyway if none comes.
        for (int i = 0; i < 40 && shadowOf(splash).peekNextStartedActivity() == null; i++)
            idle(500);
        return splash;
    }

    /** Onboards, then opens the main screen as onboarding asks for it. */
    public static ActivityController<MainActivity> main() {
        // Taking the intent removes it from the splash's queue of started activities.
        Intent next = shadowOf(onboard()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(3000);
        return controller;
    }
}
