/*
 * Gives a view a slow pan and zoom. Each animate call picks at random whether to zoom from 1.0 to
 * 1.1 or back, fits the item into the client area, and chooses random start and end offsets that
 * keep the enlarged image covering its fitted area. The geometry goes through fitImageRect, then
 * scaleRectF, then randomizePositionWithinClientRect, using reusable rects and arrays held in
 * fields. Only then are the view's scale and translation set and animated linearly.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.animations;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import com.amazon.ftv.screensaver.framework.AnimationStrategy;
import com.amazon.ftv.screensaver.framework.ScreensaverItem;

import java.security.SecureRandom;
import java.util.Random;

public class FixedPanAndZoomStrategy implements AnimationStrategy {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 1.1f;

    private static final TimeInterpolator INTERPOLATOR = new LinearInterpolator();

    private long mDuration = 0l;
    private final int mContainerWidth;
    private final int mContainerHeight;
    private final Rect mClientArea;
    private Random mRandom;

    // These item arrays are hoisted out heap allocation, per frame
    private final float[] mStartPos = new float[]{0, 0, 0};
    private final float[] mEndPos = new float[]{0, 0, 0};

    // hoist out heap allocation, per frame
    private final RectF mOriginalImageRect = new RectF();
    private final RectF mStartImageRect = new RectF();
    private final RectF mEndImageRect = new RectF();


    public FixedPanAndZoomStrategy(final Context context, ViewGroup parent,
                                   long duration) {

        if (parent == null) {
            mContainerWidth = context.getResources().getDisplayMetrics().widthPixels;
            mContainerHeight = context.getResources().getDisplayMetrics().heightPixels;
            mClientArea = new Rect(0, 0, mContainerWidth, mContainerHeight);
        } else {
            mContainerWidth = parent.getWidth();
            mContainerHeight = parent.getHeight();
            mClientArea = new Rect(0, 0, mContainerWidth, mContainerHeight);
        }
        mDuration = duration;
        mRandom = new SecureRandom();
    }

    @Override
    public ViewPropertyAnimator animate(final ScreensaverItem item, final View view) {

        float startScale;
        float endScale;

        // Decide at random whether we scale-up or scale-down
        if (mRandom.nextBoolean()) {
            startScale = MIN_SCALE;
            endScale = MAX_SCALE;
        } else {
            startScale = MAX_SCALE;
            endScale = MIN_SCALE;
        }

        // Get a virtual rect representing the original scale of the image
        int itemWidth = item.getWidth();
        int itemHeight = item.getHeight();
        // A zero width or height would divide by zero in fitImageRect, so such items are fitted as
        // if they had the container's shape, which fills it.
        if (itemWidth != 0 && itemHeight != 0) {
            fitImageRect(itemWidth, itemHeight, mOriginalImageRect);
        } else {
            fitImageRect(mContainerWidth, mContainerHeight, mOriginalImageRect);
        }

        // Get start/end rects, which represent the virtual position of the image after scaling.
        scaleRectF(startScale, mOriginalImageRect, mStartImageRect);
        // Each end gets its own random offset, so the pan direction and length differ from run to
        // run.
        randomizePositionWithinClientRect(mStartImageRect, mStartPos);
        scaleRectF(endScale, mOriginalImageRect, mEndImageRect);
        randomizePositionWithinClientRect(mEndImageRect, mEndPos);

        // Compute how far the pan is going to move
        float startTranslateX = (mStartPos[Geometry.X] - mStartImageRect.centerX());
        float startTranslateY = (mStartPos[Geometry.Y] - mStartImageRect.centerY());
        float endTranslateX = (mEndPos[Geometry.X] - mEndImageRect.centerX());
        float endTranslateY = (mEndPos[Geometry.Y] - mEndImageRect.centerY());

        // Start values are applied directly so the animation begins from them. Translation is only
        // the random offset from the scaled rect's center, because the scale itself pivots about
        // the view's center.
        view.setScaleX(startScale);
        view.setScaleY(startScale);
        view.setTranslationX(startTranslateX);
        view.setTranslationY(startTranslateY);

        return view.animate()
                .scaleX(endScale)
                .scaleY(endScale)
                .translationX(endTranslateX)
                .translationY(endTranslateY)
                .setInterpolator(INTERPOLATOR)
                .setDuration(mDuration);
    }

    /**
     * Scales the image uniformly to the largest size that fits the client area and centers it.
     * Example: an area of 1920x1080 and an image of 1000x1000 give a factor of min(1.92, 1.08) =
     * 1.08, which yields a 1080x1080 rect from (420, 0) to (1500, 1080).
     */
    private void fitImageRect(int imageWidth, int imageHeight, RectF target) {
        int areaWidth = mClientArea.width();
        int areaHeight = mClientArea.height();
        float adjustFactor = Math.min(areaWidth / (float) imageWidth, areaHeight / (float) imageHeight);
        float fitImageWidth = imageWidth * adjustFactor;
        float fitImageHeight = imageHeight * adjustFactor;

        float startX = (areaWidth - fitImageWidth) / 2f;
        float endX = (areaWidth + fitImageWidth) / 2f;
        float startY = (areaHeight - fitImageHeight) / 2f;
        float endY = (areaHeight + fitImageHeight) / 2f;

        target.set(startX, startY, endX, endY);
    }

    /**
     * Grows or shrinks a rect about its own center. At scale 1.1, the 1080x1080 rect centered on
     * (960, 540) becomes 1188 square, running from (366, -54) to (1554, 1134).
     */
    private void scaleRectF(float scale, RectF originalRect, RectF target) {
        float halfWidth = scale * originalRect.width() / 2f;
        float halfHeight = scale * originalRect.height() / 2f;
        float centerX = originalRect.centerX();
        float centerY = originalRect.centerY();

        target.set(centerX - halfWidth, centerY - halfHeight,
                centerX + halfWidth, centerY + halfHeight);
    }

    /**
     * The spread on each axis is twice how far the scaled rect overhangs the client area's top or
     * left edge, and zero when it does not overhang. The position is the rect center plus a
     * uniform offset in [-spread/2, spread/2). For the 1.1 rect above, spreadY = 2 * 54 = 108 and
     * spreadX = 0, so the image may shift up to 54 px vertically and not at all horizontally, and
     * its edges stay outside the area. At scale 1.0 a fitted rect never overhangs, so that end
     * stays centered.
     */
    private void randomizePositionWithinClientRect(RectF virtualRect, float[] target) {

        // Allow the virtual rect to reach at most halfway to reaching the border
        float maxSpreadY = 2.0f * Math.max(0, mClientArea.top - virtualRect.top);
        float maxSpreadX = 2.0f * Math.max(0, mClientArea.left - virtualRect.left);

        // Position ourselves at the center, offset by [-max/2 .. +max/2)
        // This view is contracted, so we want to position it anywhere that still
        // puts the view within our container bound.
        target[Geometry.X] = (virtualRect.centerX()
                + (float) (Math.random() * maxSpreadX) - maxSpreadX / 2.0f);
        target[Geometry.Y] = (virtualRect.centerY()
                + (float) (Math.random() * maxSpreadY) - maxSpreadY / 2.0f);

    }

    @Override
    public long getAnimationDuration() {
        return mDuration;
    }

    private static class Geometry {
        static final int X = 0;
        static final int Y = 1;
        static final int Z = 2;
    }
}
