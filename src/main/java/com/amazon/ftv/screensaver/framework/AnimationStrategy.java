package com.amazon.ftv.screensaver.framework;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Strategy that defines how animations are applied to View containing some {@link ScreensaverItem}
 */
public interface AnimationStrategy {

    /**
     * Calculate the duration of the current animation strategy
     * @return Duration of animation in milliseconds
     */
    long getAnimationDuration();

    /**
     * Supply a configured {@link ViewPropertyAnimator}
     * @param item the {@link ScreensaverItem} whose data is being displayed
     * @param view the View containing the ScreensaverItem data
     * @return Configured animator instance
     */
    ViewPropertyAnimator animate(ScreensaverItem item, View view);
}
