/*
 * Walks through up to three screens. It resolves the launcher activity, builds it with the
 * launching intent, lets the looper run for ten seconds and saves the screen. It then follows the
 * next activity that screen started, stopping early when none was started. Each screen is written
 * as a PNG, and its visible texts are printed in view-tree order.
 */
package com.telvavo.loseweightin30days.weightlossforgirl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app in its host here: gives the stand-in settings (through AppRun), launches the manifest's
 * launcher activity from the launcher intent, lets the main looper run, and saves a picture and
 * the texts of each screen it reaches to target/screens/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving through the package manager finds the manifest's launcher activity, so the
        // test names no activity class itself.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        for (int screen = 1; intent != null && screen <= 3; screen++) {
            // The class comes from the started intent's component, so each step builds whichever
            // activity the previous screen asked for.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Ten seconds of looper time let each screen's delayed work run before the screen is
            // drawn.
            AppRun.idle(10000);
            save(activity, screen);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Draws the decor view into a bitmap of the decor view's own size. File names carry the step
     * number and the activity's simple name; for example, MainActivity reached at step 2 is saved
     * as 2-MainActivity.png.
     */
    private static void save(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first save. The result is not checked, since later saves
        // find the directory already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + file + ":");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not shown cuts off its whole subtree from the printout. Only TextViews
        // with non-empty text are printed.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
