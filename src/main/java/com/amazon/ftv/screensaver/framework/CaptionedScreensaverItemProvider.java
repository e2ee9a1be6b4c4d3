/*
 * An item provider holding a display-info flag that callers read and set.
 */
package com.amazon.ftv.screensaver.framework;

public interface CaptionedScreensaverItemProvider extends ScreensaverItemProvider {

    boolean getDisplayInfoState();

    void updateDisplayInfoState(boolean displayInfoState);
}
