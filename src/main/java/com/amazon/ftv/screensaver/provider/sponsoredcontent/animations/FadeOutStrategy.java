/*
 * Fades a view from opaque to fully transparent at a constant rate over a fixed duration, the
 * mirror of the fade-in strategy.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.animations;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import com.amazon.ftv.screensaver.framework.AnimationStrategy;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;

public class FadeOutStrategy implements AnimationStrategy {

    private static final TimeInterpolator INTERPOLATOR = new LinearInterpolator();

    private long mDuration = 0l;

    public FadeOutStrategy(Context context, long duration) {
        mDuration = duration;
    }

    @Override
    public ViewPropertyAnimator animate(ScreensaverItem item, View view) {
        // Resetting alpha to 1 first makes every run start fully visible, so a view that is
        // already hidden still plays the whole fade.
        view.setAlpha(1f);

        // withLayer draws the view through a hardware layer only while the fade runs.
        return view.animate()
                        .alpha(0f)
                        .withLayer()
                        .setDuration(mDuration)
                        .setInterpolator(INTERPOLATOR);
    }

    @Override
    public long getAnimationDuration() {
        return mDuration;
    }
}
