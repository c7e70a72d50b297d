/*
 * Text view drawn in the HKGrotesk-Regular asset font, which is applied as soon as the XML
 * inflation constructor finishes.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewHKGroteskRegular extends AppCompatTextView {

    public TextViewHKGroteskRegular(Context context, AttributeSet attrs){
        super(context, attrs);
        loadTypeface(context);
    }

    private void loadTypeface(Context context) {
        // Each instance loads the font file again, and a missing asset throws.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/HKGrotesk-Regular.otf");
        setTypeface(myTypeface);
    }

}
