package com.dramenia.prompt;

import android.content.Context;

import com.dramenia.dialog.RateDialog;

/**
 * Shows the rate dialog in its context; the dialog's callback is optional, so none is given.
 */
public class ContextRatePrompt implements RatePrompt {
    private final Context context;

    public ContextRatePrompt(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        // A new dialog is built on every call, so each show opens a fresh one.
        new RateDialog(context, null).show();
    }
}
