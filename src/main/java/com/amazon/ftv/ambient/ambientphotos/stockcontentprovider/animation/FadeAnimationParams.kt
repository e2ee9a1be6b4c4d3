/*
 * Describes one alpha fade: its duration, name, optional start and end callbacks, start and end
 * alpha, and interpolator.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.animation

import android.view.animation.Interpolator

/**
 * Properties are open so the data subclasses can override them while fixing the alpha range.
 */
open class FadeAnimationParams(
    open val duration: Long,
    open val animationName: String,
    open val onStart: (() -> Unit)? = null,
    open val onEnd: (() -> Unit)? = null,
    open val fromAlpha: Float,
    open val toAlpha: Float,
    open val interpolator: Interpolator
)
