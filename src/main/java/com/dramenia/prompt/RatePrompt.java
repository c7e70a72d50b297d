package com.dramenia.prompt;

/**
 * Asks the user to rate the app.
 */
public interface RatePrompt {
    /**
     * Each implementation decides what, if anything, the user sees.
     */
    void show();
}
