package com.amazon.tv.ftvambient.utils

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object AnimationUtils {

    const val INVISIBLE_ALPHA = 0.0f
    const val VISIBLE_ALPHA = 1.0f

    /**
     * passed in duration does not include the start delay
     */
    private const val FADEIN_ANIMATION_DURATION_MILLIS = 400L

    private const val FADEOUT_ANIMATION_DURATION_MILLIS = 200L

    /**
     * One shared interpolator is reused by every fade.
     */
    private val interpolator = AccelerateDecelerateInterpolator()

    /**
     * Fade in [android.view.View].
     */
    fun fadeIn(view: View) {
        // The fade starts from the view's current alpha, so call fadeInPrep first or an opaque
        // view shows no fade.
        view.animate()?.alpha(VISIBLE_ALPHA)?.setDuration(FADEIN_ANIMATION_DURATION_MILLIS)?.setInterpolator(interpolator)?.start()
    }

    /**
     * Fade out [android.view.View].
     */
    fun fadeOut(view: View, atEnd: (() -> Unit)? = null) {
        // atEnd runs from withEndAction, which Android skips if the animation is cancelled.
        view.animate()?.alpha(INVISIBLE_ALPHA)?.setDuration(FADEOUT_ANIMATION_DURATION_MILLIS)?.setInterpolator(interpolator)
            ?.withEndAction {atEnd?.invoke()}?.start()
    }

    /**
     * Fade the view in -or- out.
     * Also, the optional [atEnd] param is called -only- when fading out.
     */
    fun fadeInOrOut(view: View, fadeIn: Boolean, atEnd: (() -> Unit)? = null) {
        if (fadeIn) {
            fadeIn(view)
        } else {
            fadeOut(view, atEnd)
        }
    }

    /**
     * Fade in preparation - fading in is just animating the alpha to visible, so prep by setting
     * the alpha to invisible.
     */
    fun fadeInPrep(view: View) {
        view.alpha = INVISIBLE_ALPHA
    }
}
