/*
 * Static, process-wide record of how many hints were last shown per screen. Entries are keyed by
 * whichever screen was most recently passed to setPreviousScreenInfo, so that screen must be set
 * before recording or reading.
 */
package com.amazon.cues.client;

import com.amazon.cues.client.hintcontext.HintsConfigProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to track last hint shown on screen.
 *
 */

public final class ScreenToHintsTracker {

    private static Map<ScreenInfo, Integer> screenInfoToHintsMapper = new HashMap<>();

    private static ScreenInfo mPreviousScreenInfo = null;

    private ScreenToHintsTracker() {}

    public static void setHintsShown(int hintShown) {
            // Until a screen is set, the key is null, which HashMap accepts.
            screenInfoToHintsMapper.put(mPreviousScreenInfo, hintShown);
    }

    public static int getHintPositionToStart() {
        if (HintsConfigProvider.getInstance().hintsContinuationEnabled() &&
                screenInfoToHintsMapper.containsKey(mPreviousScreenInfo)) {
            // Continues after the last shown hint: a stored 2 gives a start position of 3.
            return screenInfoToHintsMapper.get(mPreviousScreenInfo) + 1;
        } else {
            return 0;
        }
    }

    public static void setPreviousScreenInfo(ScreenInfo screenInfo) {
        mPreviousScreenInfo = screenInfo;
    }

    public static ScreenInfo getPreviousScreenInfo() {
        return mPreviousScreenInfo;
    }
}
