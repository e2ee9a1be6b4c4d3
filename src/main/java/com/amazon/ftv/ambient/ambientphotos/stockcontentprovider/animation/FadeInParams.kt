/*
 * Fade-in preset that fixes alpha from 0.0 to 1.0 with a decelerating interpolator, so opacity
 * changes fast first and slows near full.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.animation

import android.view.animation.DecelerateInterpolator

data class FadeInParams(
    override val duration: Long,
    override val animationName: String,
    override val onStart: (() -> Unit)? = null,
    override val onEnd: (() -> Unit)? = null
): FadeAnimationParams(duration, animationName, onStart, onEnd, 0.0f, 1.0f, DecelerateInterpolator())
