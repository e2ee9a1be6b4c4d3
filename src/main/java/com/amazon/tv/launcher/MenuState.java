/*
 * Lists the four navbar states, two of them hidden states that record whether the bar was expanded
 * or minimized, and maps ordinals back to constants.
 */
package com.amazon.tv.launcher;

import android.util.Log;

/**
 * Defines the states navbar can be in.
 *
 */
public enum MenuState {

    EXPANDED,
    MINIMIZED,
    HIDDEN_WAS_EXPANDED,
    HIDDEN_WAS_MINIMIZED;

    /**
     * Reverses ordinal(): 1 gives MINIMIZED, while -1 or 4 is logged and rejected with
     * IllegalArgumentException.
     */
    public static MenuState valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            Log.e("MenuState", "MenuState.valueOf: unrecognized ordinal: " + ordinal);
            throw new IllegalArgumentException();
        }
        return values()[ordinal];
    }

    public boolean isHidden() {
        return this == HIDDEN_WAS_EXPANDED
            || this == HIDDEN_WAS_MINIMIZED;
    }
}
