package com.amazon.layoutmanager.common.model;

/**
 * Scroll direction enumeration
 */
public enum ScrollDirection {
    /**
     * Axis along which a container's content scrolls; only these two exist.
     */
    Horizontal,
    Vertical
}
