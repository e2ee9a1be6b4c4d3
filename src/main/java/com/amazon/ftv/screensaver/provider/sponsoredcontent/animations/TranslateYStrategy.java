/*
 * Slides a view vertically from a fixed offset back to its resting position, slowing as it
 * arrives.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.animations;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import com.amazon.ftv.screensaver.framework.AnimationStrategy;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;

public class TranslateYStrategy implements AnimationStrategy {

    private float mTranslationY = 0f;
    private long mDuration = 0l;

    /**
     * A factor above 1 makes the ease-out stronger than the interpolator's default factor of 1.
     */
    private static final float DECELERATE_FACTOR = 1.72f;
    private static final TimeInterpolator INTERPOLATOR =
            new DecelerateInterpolator(DECELERATE_FACTOR);

    public TranslateYStrategy(Context context, float translationY, long duration) {
        mTranslationY = translationY;
        mDuration = duration;
    }

    @Override
    public ViewPropertyAnimator animate(ScreensaverItem item, View view) {
        // Jumping to the offset first means every run starts from the same place. With a positive
        // value such as 100, the view starts 100 px below its layout position and rises to it.
        view.setTranslationY(mTranslationY);

        return view.animate()
                .translationY(0f)
                .setDuration(mDuration)
                .setInterpolator(INTERPOLATOR);
    }

    @Override
    public long getAnimationDuration() {
        return mDuration;
    }
}
