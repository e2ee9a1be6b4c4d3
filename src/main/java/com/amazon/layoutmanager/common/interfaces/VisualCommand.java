package com.amazon.layoutmanager.common.interfaces;

/**
 * Defines a set of visual effects that the composition may want to hint at the presentation layer
 * towards.
 */
public enum VisualCommand {
    /**
     * Hint to show the visuals.
     */
    SHOW,
    /**
     * Hint to hide the visuals.
     */
    HIDE,
    /**
     * Hint to minimize the visuals.
     */
    MINIMIZE,
    /**
     * Hint to expand the visuals.
     */
    EXPAND
}
