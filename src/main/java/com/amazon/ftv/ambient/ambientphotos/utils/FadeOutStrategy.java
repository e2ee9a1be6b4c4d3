/*
 * Provides the framework's fade-out animation: it cancels any animation running on the view, then
 * returns an animator that takes the view's alpha to 0.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.amazon.ftv.screensaver.framework.AnimationStrategy;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;
import com.amazon.tv.util.DefaultInterpolator;

/**
 * A FadeOutStrategy that fades.
 */
public class FadeOutStrategy implements AnimationStrategy {

    private static final TimeInterpolator INTERPOLATOR = new DefaultInterpolator();

    /**
     * In milliseconds, twice the fade-in time; animate and getAnimationDuration both read this
     * value.
     */
    private long animationDuration = 2000L;

    public FadeOutStrategy(Context context) {
    }

    @Override
    public ViewPropertyAnimator animate(ScreensaverItem screensaverItem, View flipView) {
        // Cancel existing animations for the view
        flipView.animate().cancel();
        // withLayer renders the view in a hardware layer only while the fade runs; the animator
        // starts on its own unless the caller cancels it.
        return flipView.animate().alpha(0).withLayer().setDuration(animationDuration).setInterpolator(INTERPOLATOR);
    }

    @Override
    public long getAnimationDuration() {
        return animationDuration;
    }
}
