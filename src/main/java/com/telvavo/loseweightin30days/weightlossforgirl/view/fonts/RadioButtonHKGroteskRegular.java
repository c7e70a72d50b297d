/*
 * Radio button whose label uses the HKGrotesk-Regular font from the app assets, set once when the
 * view is inflated.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class RadioButtonHKGroteskRegular extends AppCompatRadioButton {

    public RadioButtonHKGroteskRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    private void setType(Context context) {
        // Each instance loads the font again, and a missing asset path throws.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Regular.otf");
        setTypeface(myTypeface);
    }

}
