/*
 * Transition styles, each holding a name that toString returns plus title and detail resource ids,
 * with DISSOLVE as the default. getSpeed reads the transition time for this style and a speed from
 * remote configuration, falling back to 250 ms.
 */
package com.amazon.ftv.ambient.ambientphotos.settings;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;

/**
 * Slide transition style
 */
public enum Style {
    PANZOOM("PANZOOM", 0, 0),
    DISSOLVE("DISSOLVE", 0, 0),
    EMPTY("EMPTY", 0, 0);

    /**
     * This is what toString returns; for each constant it matches the constant's own name.
     */
    private String style;
    private final int detailMessageId;
    private final int titleResourceId;

    /**
     * The arguments come in the order title then detail, and each is assigned to its matching
     * field.
     */
    Style(String style, int titleResourceId, int detailMessageId) {
        this.style = style;
        this.detailMessageId = detailMessageId;
        this.titleResourceId = titleResourceId;
    }
    
    public int getTitleResourceId() {
        return titleResourceId;
    }

    /**
     * Get the style of window transition to use by default
     *
     * @return Style to use
     */
    public static Style getDefault() {
        return Style.DISSOLVE;
    }

    @Override
    public String toString() {
        return style;
    }

    /**
     * Gets the transition time in milliseconds for this style at the given speed
     */
    public long getSpeed(Speed speed) {
        // All three speeds share one path; the Speed's own default transition time is not
        // consulted here.
        switch (speed) {
            case SLOW:
            case MEDIUM:
            case FAST:
                AmbientComponent component = AmbientLibrary.getAmbientComponent();
                // If either the component or its configuration utility is unavailable, this
                // returns 250 ms instead of throwing.
                if (component == null) {
                    return 250;
                }

                RemoteConfigurationUtil remoteConfigurationUtil = component.getRemoteConfigurationUtil();
                if (remoteConfigurationUtil == null) {
                    return 250;
                }

                return remoteConfigurationUtil.getStyleTransitionTimeMillis(this, speed);
            default:
                throw new IllegalArgumentException(speed + " is not recognized.");
        }
    }
}
