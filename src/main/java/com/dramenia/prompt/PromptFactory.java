/*
 * Hands out RatePrompt instances: createDefault needs no Context, and createPrompt builds one from
 * the Context it is given.
 */
package com.dramenia.prompt;

import android.content.Context;

public class PromptFactory {
    public static RatePrompt createDefault() {
        return new NoOpRatePrompt();
    }

    public static RatePrompt createPrompt(Context context) {
        return new ContextRatePrompt(context);
    }
}
