/*
 * Groups a log tag, one field name and an array of three view field names with a single static
 * method that takes a Context and leaves it untouched.
 */
package com.amazon.tv.settingslib.cleanup;

import android.content.Context;

public class InputMethodManagerCleanup {

    private static final String TAG = "InputMethodManagerClean";
    private static final String MH_FIELD_KEY = "mH";
    private static final String[] IMM_FIELDS_TO_CLEAR = new String[]{
            "mCurRootView",
            "mServedView",
            "mNextServedView",
    };

    /**
     * Currently does nothing.
     */
    public static void fixFocusedViewLeak(Context content) {
    }
}
