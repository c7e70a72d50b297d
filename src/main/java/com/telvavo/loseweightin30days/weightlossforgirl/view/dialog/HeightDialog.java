/*
 * Height picker that keeps height in centimetres in AppPrefs and displays it either as whole
 * centimetres or as inches with two decimal places. mainPicker is reused by both modes:
 * fillMainRange and fillDecimalRange swap its range between 0 to 300 cm and 0 to 99 hundredths,
 * while inchPicker and the dot label appear only in inch mode. onUnitChanged converts whatever is
 * currently shown when the unit flips. onSaveClicked converts the reading back to centimetres,
 * stores it with the unit, notifies the listener and closes the dialog. The dialog shows itself
 * from the constructor.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.AppConstants;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.NumberPickerView;

/**
 * Height picker that stores height in centimetres and lets the user view it in centimetres (unit 0)
 * or inches (unit 1), the unit indexes onboarding saves.
 */
public class HeightDialog extends Dialog {
    /**
     * Holds whole centimetres (0 to 300) in cm mode and hundredths of an inch (0 to 99) in inch
     * mode, so its value only makes sense together with unitPicker.
     */
    private NumberPickerView mainPicker;
    private NumberPickerView unitPicker;
    /**
     * Whole inches from 0 to 120. It is shown and read only when the unit is 1.
     */
    private NumberPickerView inchPicker;
    private TextView dotLabel;
    /**
     * Last saved height in centimetres. It is written only by onSaveClicked.
     */
    private float height;
    /**
     * Must be set through setListener before save is pressed, because onSaveClicked calls it
     * without a null check.
     */
    private HeightListener callback;

    public HeightDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_height);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Locate UI components
        inchPicker = findViewById(R.id.nbp_dialog_add_height__inch);
        dotLabel = findViewById(R.id.tv_dialog_add_height__dot);
        mainPicker = findViewById(R.id.nbp_dialog_add_height);
        unitPicker = findViewById(R.id.nbp_dialog_add_height__unit);
        CardView saveButton = findViewById(R.id.cv_dialog_add_height__save);

        // The pickers start in cm ranges. The inch branch below then switches mainPicker to 0 to
        // 99 before putting hundredths into it.
        fillCmRange();
        fillInchRange();
        setupUnitPicker();

        // Retrieve saved preferences
        float savedHeight = AppPrefs.getHeight(context);
        unitPicker.setValue(AppPrefs.getUnitHeight(context));

        // Adjust view for height measurement
        if (AppPrefs.getUnitHeight(context) == 0) {
            dotLabel.setVisibility(View.GONE);
            inchPicker.setVisibility(View.GONE);
            // Rounded to the nearest cm, e.g. 170.6 shows 171; capped at 300 because the cm picker
            // range is 0 to 300.
            mainPicker.setValue(Math.min(Math.round(savedHeight), 300));
        } else {
            fillDecimalRange();
            dotLabel.setVisibility(View.VISIBLE);
            inchPicker.setVisibility(View.VISIBLE);
            // Inch mode shows whole inches in inchPicker and hundredths in mainPicker, which is
            // switched to 0 to 99 first; 165 cm is 64.96 in.
            int hundredths = Math.round(savedHeight * AppConstants.inchesPerCentimeter * 100);
            // 12000 hundredths is 120.00 in, the top of inchPicker, so any taller saved height is
            // pinned to 120.99 in.
            if (hundredths > 12000) {
                inchPicker.setValue(120);
                mainPicker.setValue(99);
            } else {
                // For example, 6496 hundredths splits into 6496 / 100 = 64 whole inches and 6496 %
                // 100 = 96 hundredths.
                inchPicker.setValue(hundredths / 100);
                mainPicker.setValue(hundredths % 100);
            }
        }

        saveButton.setOnClickListener(v -> onSaveClicked(context, v));
        show();
    }

    private void fillCmRange() {

        String[] heightNumbers = new String[301]; // 0 to 300

        for (int i = 0; i <= 300; i++) {
            heightNumbers[i] = String.valueOf(i);
        }
        mainPicker.setDisplayedValues(heightNumbers);
        mainPicker.setMinValue(0);
        mainPicker.setMaxValue(300);

    }

    private void onSaveClicked(Context context, View v) {
        int selectedUnit = unitPicker.getValue();
        AppPrefs.setUnitHeight(context, selectedUnit);

        // In inch mode the two pickers are recombined and converted, so 64 and 96 become 64.96
        // times centimetersPerInch. In cm mode the whole-centimetre value is stored unchanged, so
        // the stored height is centimetres in both cases.
        height = selectedUnit == 1
                ? (inchPicker.getValue() + mainPicker.getValue() * 0.01f) *
                AppConstants.centimetersPerInch
                : mainPicker.getValue();


        AppPrefs.setHeight(context, height);
        // The listener is called only after the unit and height have been written to AppPrefs.
        callback.setDataReport();
        cancel();
    }

    private void onUnitChanged(NumberPickerView picker, int oldVal, int newVal) {
        // Only the values 0 and 1 are handled, which is the whole range setupUnitPicker gives the
        // unit picker.
        if (newVal == 1) {
            // Convert from cm to in
            int hundredths = Math.round(mainPicker.getValue() * AppConstants.inchesPerCentimeter * 100);
            int inchPart = hundredths / 100;
            int decimalPart = hundredths % 100;
            dotLabel.setVisibility(View.VISIBLE);
            // This is the same 120.99 in ceiling that the constructor applies.
            if (inchPart > 120) {
                inchPart = 120;
                decimalPart = 99;
            }
            inchPicker.setVisibility(View.VISIBLE);
            // mainPicker still has the 0 to 300 range until this call, so the swap must come
            // before decimalPart is set into it.
            fillDecimalRange();
            inchPicker.setValue(inchPart);
            mainPicker.setValue(decimalPart);
        } else if (newVal == 0) {
            // Convert from in to cm
            float centimeters = (inchPicker.getValue() + mainPicker.getValue() * 0.01f)
                    * AppConstants.centimetersPerInch;
            // Rounds to the nearest centimetre, so 64.96 in returns to 165 cm. Any hundredths
            // finer than one centimetre are lost on the way back.
            int centimeterPart = Math.round(centimeters);
            // The 0 to 300 range is restored before the value is set, and the value is capped at
            // 300 to stay inside it.
            fillMainRange();
            dotLabel.setVisibility(View.GONE);
            inchPicker.setVisibility(View.GONE);
            mainPicker.setValue(centimeterPart <= 300 ? centimeterPart : 300);
        }
    }

    /**
     * Builds the same 0 to 300 range as fillCmRange, but applies it with refreshDisplayedValues,
     * as fillDecimalRange does, when the unit flips after setup.
     */
    private void fillMainRange() {
        String[] heightValues = new String[301]; // 0 to 300
        for (int i = 0; i <= 300; i++) {
            heightValues[i] = String.valueOf(i);
        }
        mainPicker.refreshDisplayedValues(heightValues);
        mainPicker.setMinValue(0);
        mainPicker.setMaxValue(300);
    }

    private void fillDecimalRange() {
        mainPicker.clearFocus();
        String[] decimalValues = new String[100]; // 0 to 99
        for (int i = 0; i <= 99; i++) {
            decimalValues[i] = String.valueOf(i);
        }
        mainPicker.refreshDisplayedValues(decimalValues);
        mainPicker.setMinValue(0);
        mainPicker.setMaxValue(99);
    }

    private void fillInchRange() {
        String[] inchValues = new String[121]; // 0 to 120
        for (int i = 0; i <= 120; i++) {
            inchValues[i] = String.valueOf(i);
        }
        inchPicker.setDisplayedValues(inchValues);
        inchPicker.setMinValue(0);
        inchPicker.setMaxValue(120);
    }

    private void setupUnitPicker() {
        // Index 0 is cm and index 1 is in, and these are the unit codes that setUnitHeight saves
        // and the constructor reads back.
        unitPicker.setDisplayedValues(new String[]{"cm", "in"});
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(1);

        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            onUnitChanged(picker, oldVal, newVal);
        });
    }

    public void setListener(HeightListener listener) {
        this.callback = listener;
    }

    public interface HeightListener {
        void setDataReport();
    }
}
