/*
 * Three transition speeds, each with a name, a title resource id and a default transition time in
 * milliseconds, with MEDIUM as the default.
 */
package com.amazon.ftv.ambient.ambientphotos.settings;

/**
 * Speed of transitions
 */
public enum Speed {
    /**
     * Times step down by 20000 ms: 60 s for SLOW, 40 s for MEDIUM, 20 s for FAST.
     */
    SLOW("SLOW", 0, 60000),
    MEDIUM("MEDIUM", 0, 40000),
    FAST("FAST", 0, 20000);

    private final String speed;
    private final int titleResourceId;
    private final long defaultTransitionTimeMillis;

    Speed(String speed, int titleResourceId, long defaultTransitionTimeMillis) {
        this.speed = speed;
        this.titleResourceId = titleResourceId;
        this.defaultTransitionTimeMillis = defaultTransitionTimeMillis;
    }

    /**
     * So the default transition time is 40000 ms.
     */
    public static Speed getDefault() {
        return Speed.MEDIUM;
    }

    public long getDefaultTransitionTimeMillis() {
        return defaultTransitionTimeMillis;
    }
}
