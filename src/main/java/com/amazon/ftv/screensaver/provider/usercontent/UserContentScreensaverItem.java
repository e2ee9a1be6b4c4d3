/*
 * Extends ScreensaverItem with setters for cropping and smart-caption state and the boolean query
 * imageUnavailableLong.
 */
package com.amazon.ftv.screensaver.provider.usercontent;

import com.amazon.ftv.screensaver.framework.ScreensaverItem;

public interface UserContentScreensaverItem extends ScreensaverItem {

    String METRICS_COMPONENT = "UserContentScreensaverItem";

    void updateCroppingState(boolean isCropped);

    boolean imageUnavailableLong();

    void updateSmartCaptionState(boolean shouldHaveSmartCaption);
}
