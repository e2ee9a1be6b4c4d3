/*
 * Fade-out preset that fixes alpha from 1.0 to 0.0 with an accelerating interpolator, so fading
 * starts slowly and speeds toward transparency.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.animation

import android.view.animation.AccelerateInterpolator

data class FadeOutParams(
    override val duration: Long,
    override val animationName: String,
    override val onStart: (() -> Unit)? = null,
    override val onEnd: (() -> Unit)? = null
): FadeAnimationParams(duration, animationName, onStart, onEnd, 1.0f, 0.0f, AccelerateInterpolator())
