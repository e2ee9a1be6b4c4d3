package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;

/**
 * Produces names "Screensaver.1" to "Screensaver.15", then "Screensaver.tail" for every later
 * slot.
 */
class PlacementNameProvider {

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();

    private static final String TAG = "Hallow::" + PlacementNameProvider.class.getSimpleName();

    private static final String PLACEMENT_NAME_PREFIX = "Screensaver.";

    // A place holder placement name is used to indicate an invalid placement name
    // which is only used in exception case.
    private static final String INVALID_PLACEMENT = "INVALID_PLACEMENT";

    // 'tail' is placement for the case that the impression is higher than NUM_OF_PLACEMENT
    private static final String TAIL_NAME = "tail";

    private static final int NUM_OF_PLACEMENT = 15;

    private int mCurrentIndex = 0;

    /**
     * Looks one slot ahead without moving: index 0 gives "Screensaver.1", and index 15 or higher
     * gives "Screensaver.tail".
     */
    String getNextPlacementName() {
        if (mCurrentIndex + 1 > NUM_OF_PLACEMENT) {
            return PLACEMENT_NAME_PREFIX + TAIL_NAME;
        } else {
            return PLACEMENT_NAME_PREFIX + (mCurrentIndex + 1);
        }
    }

    String getCurrentPlacementName() {
        // Index 0 means moveToNext has not been called yet, so there is no current placement.
        if (mCurrentIndex == 0) {
            log.e(TAG, "getCurrentPlacementName is called before moveToNext.");
            return INVALID_PLACEMENT;
        }

        if (mCurrentIndex > NUM_OF_PLACEMENT) {
            return PLACEMENT_NAME_PREFIX + TAIL_NAME;
        } else {
            return PLACEMENT_NAME_PREFIX + mCurrentIndex;
        }
    }

    void moveToNext() {
        // Stops at 16, so the index cannot grow without bound and stays on the tail placement.
        if (mCurrentIndex <= NUM_OF_PLACEMENT) {
            mCurrentIndex++;
        }
    }

}
