/*
 * A screensaver item that also takes a boolean display-info state from outside.
 */
package com.amazon.ftv.screensaver.framework;

public interface CaptionedScreensaverItem extends ScreensaverItem {

    void updateDisplayInfoState(boolean displayInfoState);
}
