/*
 * Process-wide holder for a story click counter, created on the first getInstance call and then
 * shared by every caller; Utils.showInterstitialAd compares its value with
 * Constants.InterstitialAdCounter.
 */
package com.telbevik.malayalamstories.Data;

import java.util.concurrent.atomic.AtomicReference;

public class Data {
    private Data() {

    }

    private static final AtomicReference<Data> instance = new AtomicReference<>(null);

    public static Data getInstance() {
        if (instance.get() == null) {
            instance.set(new Data());
        }
        return instance.get();
    }

    /**
     * Starts at 0 and changes only through increment and reset; it lives in memory, so a new
     * process counts from 0 again.
     */
    private int storyClickCounter = 0;

    public void incrementStoryClickCounter() {
        storyClickCounter++;
    }

    public int getStoryClickCounter() {
        return storyClickCounter;
    }

    public void resetStoryClickCounter() {
        storyClickCounter = 0;
    }

}
