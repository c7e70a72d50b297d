package com.telvavo.loseweightin30days.weightlossforgirl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.meal.AppConstants;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.view.customview.NumberPickerView;

/**
 * Weight picker that stores weight in pounds and shows it in Kg (unit 0) or Lb (unit 1) as an
 * integer and one decimal digit.
 */
public class WeightDialog extends Dialog {
    // Constants
    private static final int MAX_KILOGRAM = 390;

    // UI components
    private NumberPickerView integerPicker;      // Picker for integer part
    private NumberPickerView decimalPicker;      // Picker for decimal part
    private NumberPickerView unitPicker;         // Picker for weight unit (Kg/Lb)

    // Weight data
    private float weight;

    // Callback
    private WeightListener callback;

    public WeightDialog(Context context) {
        super(context);

        // Basic dialog setup
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_weight_height);

        // Transparent background for cleaner UI
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Initialize UI components
        initializeViews();

        // Setup pickers
        fillIntegerRange();
        fillDecimalRange();
        setupUnitPicker();

        // Load saved preferences and display current values
        unitPicker.setValue(AppPrefs.getUnitWeight(context));
        loadSavedWeight(context);

        // Setup save button listener
        Button saveBtn = findViewById(R.id.btn_dialog_add_weight__save);
        saveBtn.setOnClickListener(v -> onSaveClicked(context, v));

        show();
    }

    /**
     * Initialize all UI components from the layout
     */
    private void initializeViews() {
        ImageView imageWeight = findViewById(R.id.imgWeight);
        integerPicker = findViewById(R.id.nbpWeight);
        decimalPicker = findViewById(R.id.nbpWeight2);
        unitPicker = findViewById(R.id.nbpUnitWeight);

        imageWeight.setImageResource(R.drawable.ic_girl_weight);
    }

    /**
     * Load and display saved weight from preferences
     */
    private void loadSavedWeight(Context context) {
        float savedWeight = AppPrefs.getWeight(context);

        if (AppPrefs.getUnitWeight(context) == 0) {
            // Kg mode - convert from stored Pound
            savedWeight = savedWeight * AppConstants.kilogramsPerPound;
            // The kilogram display is capped at MAX_KILOGRAM.
            if (savedWeight > MAX_KILOGRAM) {
                savedWeight = MAX_KILOGRAM;
            }
        }
        // Pound mode uses the saved Pound directly. Both are rounded to tenths, so 72.4 kg, read
        // back from pounds as 72.39999, shows 72 . 4.
        int tenths = Math.round(10f * savedWeight);
        // The integer picker index is value minus 1 because its entries start at "1", so
        // index 61 shows 62.
        integerPicker.setValue(tenths / 10 - 1);
        decimalPicker.setValue(tenths % 10);
    }

    /**
     * Fill integer picker with values 1-400
     */
    private void fillIntegerRange() {
        // Index i displays i + 1, so the picker shows 1 to 400 and every read adds 1 back.
        String[] integerValues = new String[400];
        for (int i = 0; i < 400; i++) {
            integerValues[i] = String.valueOf(i + 1);
        }

        integerPicker.setDisplayedValues(integerValues);
        integerPicker.setMinValue(0);
        integerPicker.setMaxValue(399);
        // Default of index 70 shows 71 until loadSavedWeight overrides it.
        integerPicker.setValue(70);
    }

    /**
     * Save weight when save button is clicked
     */
    private void onSaveClicked(Context context, View v) {
        int selectedUnit = unitPicker.getValue();
        AppPrefs.setUnitWeight(context, selectedUnit);
        // Kg input is converted so the stored weight is always in pounds, e.g. 60.5 kg times
        // poundsPerKilogram.
        weight = (selectedUnit == 0)
                ? (integerPicker.getValue() + 1 + decimalPicker.getValue() * 0.1f) * AppConstants.poundsPerKilogram
                : integerPicker.getValue() + 1 + decimalPicker.getValue() * 0.1f;

        AppPrefs.setWeight(context, weight);
        // setListener must be called before saving, since callback starts as null.
        callback.setDataReport(weight, selectedUnit);
        cancel();
    }

    /**
     * Convert weight when unit changes between Kg and Lb
     */
    private void onUnitChanged(NumberPickerView picker, int oldVal, int newVal) {
        if (newVal == 1) {
            // Convert from Kg to Lb
            float pound = (integerPicker.getValue() + 1 + decimalPicker.getValue() * 0.1f)
                    * AppConstants.poundsPerKilogram;

            int tenths = Math.round(10f * pound);
            int integerPart = tenths / 10;
            int decimalPart = tenths % 10;

            // Clamp keeps the index within the picker range 0 to 399; a converted value below 1 is
            // shown as 1.0.
            if (integerPart < 1) {
                integerPart = 1;
                decimalPart = 0;
            } else if (integerPart > 400) {
                integerPart = 399;
                decimalPart = 0;
            }

            integerPicker.setValue(integerPart - 1);
            decimalPicker.setValue(decimalPart);
        } else if (newVal == 0) {
            // Convert from Lb to Kg
            float kg = (integerPicker.getValue() + 1 + decimalPicker.getValue() * 0.1f)
                    * AppConstants.kilogramsPerPound;

            int tenths = Math.round(10f * kg);
            int integerPart = tenths / 10;
            int decimalPart = tenths % 10;

            if (integerPart < 1) {
                integerPart = 1;
                decimalPart = 0;
            } else if (integerPart > 400) {
                integerPart = 399;
                decimalPart = 9;
            }

            integerPicker.setValue(integerPart - 1);
            decimalPicker.setValue(decimalPart);
        }
    }

    /**
     * Fill decimal picker with values 0-9
     */
    private void fillDecimalRange() {
        String[] decimalValues = new String[10];
        for (int i = 0; i < 10; i++) {
            decimalValues[i] = String.valueOf(i);
        }

        decimalPicker.setDisplayedValues(decimalValues);
        decimalPicker.setMinValue(0);
        decimalPicker.setMaxValue(9);
        // Default decimal of 9 is replaced when the saved weight is loaded.
        decimalPicker.setValue(9);
    }

    /**
     * Setup unit picker (Kg and Lb)
     */
    private void setupUnitPicker() {
        unitPicker.setDisplayedValues(new String[]{"Kg", "Lb"});
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(1);
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            onUnitChanged(picker, oldVal, newVal);
        });
    }

    /**
     * Set listener for weight dialog callback
     */
    public void setListener(WeightListener listener) {
        this.callback = listener;
    }

    // Callback interface for weight updates
    public interface WeightListener {
        void setDataReport(float weight, int unit);
    }
}
