package com.dramenia.prompt;

/**
 * A prompt with no context to show anything in: it does nothing.
 */
public class NoOpRatePrompt implements RatePrompt {
    /**
     * Does nothing, however often it is called.
     */
    @Override
    public void show() {
    }
}
