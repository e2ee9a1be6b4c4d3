/*
 * Each constant wraps the Glide priority of the same name, so code outside this enum can name a
 * priority without Glide's type, and getGlidePriority returns the wrapped value.
 */
package com.amazon.ftv.screensaver.framework.glide;

/**
 * Load priority of a screensaver item's resources, mapped to Glide's priority.
 */
public enum Priority {
    LOW(com.bumptech.glide.Priority.LOW),
    NORMAL(com.bumptech.glide.Priority.NORMAL),
    HIGH(com.bumptech.glide.Priority.HIGH),
    IMMEDIATE(com.bumptech.glide.Priority.IMMEDIATE);

    private final com.bumptech.glide.Priority glidePriority;

    Priority(com.bumptech.glide.Priority glidePriority) {
        this.glidePriority = glidePriority;
    }

    public com.bumptech.glide.Priority getGlidePriority() {
        return glidePriority;
    }
}
