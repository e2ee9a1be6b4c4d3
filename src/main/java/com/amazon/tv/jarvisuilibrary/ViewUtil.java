package com.amazon.tv.jarvisuilibrary;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * Utility class containing utility functions used by both grid and browse.
 */
public final class ViewUtil {
    /**
     * Scale up ratio for animation on focus.
     */
    public static final float SCALE_FACTOR_FOCUS = 1.15f;
    /**
     * A click press scales to 92% of the base scale in 33 ms, then returns to the base over 333
     * ms.
     */
    private static final float ON_CLICK_SCALE_DOWN = 0.92f;
    private static final float ON_CLICK_SCALE_UP = 1.0f;
    private static final long ON_CLICK_SCALE_DOWN_DURATION = 33L;
    private static final long ON_CLICK_SCALE_UP_DURATION = 333L;
    private static final float ELEVATION_NOT_FOCUS = 0.0f;
    /**
     * The focused view is raised to elevation 8, so it draws above its unfocused neighbours and
     * casts a shadow over them.
     */
    private static final float ELEVATION_FOCUS = 8.0f;

    /**
     * util for scale the view with Focus evelvation on card focused state.
     *
     * @param hasFocus    the indicator of the focused state
     * @param width       the width of the view needs to be scaled up
     * @param height      the height of the view has to be scaled up
     * @param scaledEntry the item view
     */
    public static void scaleViewWithElevation(final boolean hasFocus, final int width, final int height,
                                              final View scaledEntry) {
        // Both animations are loaded on every call, but only one is started.
        final Animation scaleUp = AnimationUtils.loadAnimation(scaledEntry.getContext(), R.anim.multirowgriditem_scaleup);
        final Animation scaleDown = AnimationUtils.loadAnimation(scaledEntry.getContext(), R.anim.multirowgriditem_scaledown);

        if (hasFocus) {
            scaledEntry.setElevation(ELEVATION_FOCUS);
            scaledEntry.startAnimation(scaleUp);
        } else {
            scaledEntry.setElevation(ELEVATION_NOT_FOCUS);
            scaledEntry.startAnimation(scaleDown);
        }
    }

    /**
     * Rounds the corner of the view.
     *
     * @param context the context of app
     * @param view    the view needs to be rounded
     */
    public static void roundViewCorner(final Context context, final View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(final View v, final Outline outline) {
                // The radius is read and the outline is sized on each outline query, so the
                // outline follows the view's current width and height.
                final float cornerRadius = context.getResources().getDimension(R.dimen.image_corner_radius);
                outline.setRoundRect(0, 0, v.getWidth(),
                        v.getHeight(),
                        cornerRadius);
            }
        });
        // Without this, the outline only shapes the shadow and does not clip the content.
        view.setClipToOutline(true);
    }

    /**
     * Gives the circle shape to the view.
     */
    public static void setCircleView(final Context context, final View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(final View view, final Outline outline) {
                // Bounds that fill a non-square view give an ellipse rather than a circle.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Create a half circle spotlight bitmap with radius r.
     * The circle is centered at the top edge of the drawing canvas, so only its lower half is drawn,
     * with a radial gradient from startColor at the center to endColor at the edge.
     *
     * @param r          the radius of the circle.
     * @param startColor the start color in computed integer format, to match the
     *                   center of rendering of the half circle.
     * @param endColor   the end color in computed integer format, to match the edge of the circle
     * @return {@link Bitmap} the half circle.
     */
    public static Bitmap createHalfCircleSpotlightBitmap(final int r, final int startColor, final int endColor) {
        // r must be positive, because a zero-sized bitmap or a zero gradient radius throws.
        // Example: r = 50 gives a 100 x 50 bitmap with the circle centred at (50, 0), so only the
        // lower half lands inside.
        final int width = r * 2;
        final int height = r;
        final Bitmap spotLightBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas spotLightCanvas = new Canvas(spotLightBitmap);
        final Paint spotLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spotLightPaint.setShader(new RadialGradient(
                (float) r,
                0.0f,
                (float) r,
                new int[]{startColor, endColor},
                null,
                Shader.TileMode.MIRROR
        ));
        spotLightCanvas.drawCircle(
                (float) r,
                0.0f,
                (float) r,
                spotLightPaint);
        return spotLightBitmap;
    }

    /**
     * Create an elliptical spotlight bitmap filling the given width and height.
     * A circle with a radial gradient from startColor at the center to endColor at the edge is
     * drawn and scaled down along the shorter side.
     *
     * @param width      the width of spotlight.
     * @param height     the height of spotlight.
     * @param startColor the start color in computed integer format, to match the
     *                   center of rendering of the ellipse.
     * @param endColor   the end color in computed integer format, to match the edge of the ellipse
     * @return {@link Bitmap} the elliptical spotlight.
     */
    public static Bitmap createCircularSpotlightBitmap(final int width, final int height,
                                                       final int startColor, final int endColor) {
        final Bitmap spotLightBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas spotLightCanvas = new Canvas(spotLightBitmap);
        final Paint spotLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float scaleY;
        final float scaleX;
        final float radius;
        // The larger side sets the radius and the shorter side is scaled down. Example: 200 x 100
        // gives radius 100 and scaleY 0.5, so a circle of diameter 200 becomes a 200 x 100 ellipse
        // that fills the bitmap. Equal sides take the else branch with no scaling.
        if(width > height) {
            scaleX = 1.0f;
            radius = ((float)width)/2.0f;
            scaleY = ((float) height / width);
        } else {
            scaleY = 1.0f;
            radius = ((float)height)/2.0f;
            scaleX = ((float) width / height);
        }

        spotLightPaint.setShader(new RadialGradient(
                radius,
                radius,
                radius,
                new int[]{startColor, endColor},
                null,
                Shader.TileMode.MIRROR
        ));

        // Scaling the canvas before drawing also scales the gradient, so the colour falloff
        // follows the ellipse.
        spotLightCanvas.scale(scaleX, scaleY);
        spotLightCanvas.drawCircle(
                radius,
                radius,
                radius,
                spotLightPaint);
        return spotLightBitmap;
    }

    /**
     * Create animation for scale down animation followed by a scale up user click press.
     *
     * @param view   {@link View} the view to apply animation.
     * @param sX     scale X
     * @param sY     Scale Y
     * @return {@link AnimatorSet} the animation set scaling down followed by scaling up.
     */
    public static AnimatorSet createClickAnimationSet(final View view,final float sX, final float sY) {
        // The set passes this curve to both child animators.
        final Interpolator onClickInterpolator = PathInterpolatorCompat
                .create(0.0f, 0.6f, 0.4f, 1.0f);
        final AnimatorSet onClickSet = new AnimatorSet();
        // Only end values are given, so each step starts from the view's current scale. Example:
        // sX = 1.15 dips to about 1.058 and then returns to 1.15.
        final ObjectAnimator onClickScaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", ON_CLICK_SCALE_DOWN * sX),
                PropertyValuesHolder.ofFloat("scaleY", ON_CLICK_SCALE_DOWN * sY)
        ).setDuration(ON_CLICK_SCALE_DOWN_DURATION);
        final ObjectAnimator onClickScaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", ON_CLICK_SCALE_UP * sX),
                PropertyValuesHolder.ofFloat("scaleY", ON_CLICK_SCALE_UP * sY)
        ).setDuration(ON_CLICK_SCALE_UP_DURATION);
        onClickSet.setInterpolator(onClickInterpolator);
        onClickSet.playSequentially(onClickScaleDownAnimator, onClickScaleUpAnimator);
        return onClickSet;
    }
}
