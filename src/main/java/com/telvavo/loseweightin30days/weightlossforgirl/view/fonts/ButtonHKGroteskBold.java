/*
 * Button whose text uses the HKGrotesk-Bold font from the app assets, applied once when the view
 * is inflated.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonHKGroteskBold extends AppCompatButton {

    public ButtonHKGroteskBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface(context);
    }

    private void loadTypeface(Context context) {
        // createFromAsset throws if the asset file is missing, so inflation fails.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Bold.otf");
        setTypeface(myTypeface);
    }

}
