/*
 * Immutable pair of screen name and screen type that serves as a hash-map key in
 * ScreenToHintsTracker.
 */
package com.amazon.cues.client;

import com.amazon.tv.leanback.metadata.ScreenType;

import java.util.Objects;

/**
 * value object containing screen information.
 */
public class ScreenInfo {

    public final String screenName;
    public final ScreenType screenType;

    public ScreenInfo(String screenName, ScreenType screenType) {
        this.screenName = screenName;
        this.screenType = screenType;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Requires an exact class match, so a subclass instance never equals a ScreenInfo.
        if (object == null || ScreenInfo.class != object.getClass()) return false;
        ScreenInfo that = (ScreenInfo) object;
        // Either field may be null, and two nulls compare equal; hashCode hashes the same two
        // fields to stay consistent.
        return Objects.equals(screenName, that.screenName) && Objects.equals(screenType, that.screenType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(screenName, screenType);
    }

    public static ScreenInfo of(String screenName, ScreenType screenType) {
        return new ScreenInfo(screenName, screenType);
    }
}
