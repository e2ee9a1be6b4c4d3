/*
 * Fades views in and out with one-shot AlphaAnimations and hides the progress spinner. Every
 * public fade calls applyFadeAnimation. That method cancels whatever the view was running and
 * attaches a listener that runs the parameter object's start and end callbacks. Fade-ins make the
 * view VISIBLE as they start. Fade-outs make it GONE as they end.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.animation

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.GlideHelper
import com.amazon.ftv.ambient.ambientphotos.utils.AmbientConstants
import kotlin.jvm.JvmStatic
import timber.log.Timber

object StockContentAnimationHelper {
    private const val DURATION_FADE_IN = 1400L
    private val DURATION_FADE_OUT = AmbientConstants.AMBIENT_FADEOUT_TIME
    private const val THUMBNAIL_DURATION = 1000L
    private const val FADE_DURATION_OFFSET = 100L
    /**
     * Caption fades end 100 ms before the shared fade-out time, floored at zero: a 1000 ms
     * fade-out gives 900 ms, a 50 ms one gives 0.
     */
    private val CAPTION_FADE_OUT_DURATION = (DURATION_FADE_OUT - FADE_DURATION_OFFSET).coerceAtLeast(0L)

    /**
     * Stops both the property animator from animate() and any Animation set by startAnimation.
     */
    private fun cancelAnimation(view: View?) {
        // Cancel existing animations
        view?.animate()?.cancel()
        view?.clearAnimation()
    }

    /**
     * Logs, then runs onStart; on end runs onEnd, then logs; a null callback is skipped.
     */
    internal fun createAnimationListener(params: FadeAnimationParams): Animation.AnimationListener {
        return object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                Timber.d("Animation %s started", params.animationName)
                params.onStart?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {
                // No-op
            }

            override fun onAnimationEnd(animation: Animation) {
                params.onEnd?.invoke()
                Timber.d("Animation %s ended", params.animationName)
            }
        }
    }

    internal fun applyFadeAnimation(view: View, params: FadeAnimationParams) {
        cancelAnimation(view)

        // fillAfter is not set, so the alpha change is dropped at the end; lasting state comes
        // from the visibility callbacks.
        val animation = AlphaAnimation(params.fromAlpha, params.toAlpha).apply {
            this.duration = params.duration
            this.interpolator = params.interpolator
            this.repeatCount = 0
            setAnimationListener(createAnimationListener(params))
        }

        view.startAnimation(animation)
    }

    @JvmStatic
    @JvmOverloads
    fun fadeInThumbnailView(thumbnailView: ImageView?, duration: Long = THUMBNAIL_DURATION) {
        fadeIn(thumbnailView, duration, "fadeInThumbnail")
    }

    @JvmStatic
    @JvmOverloads
    fun fadeOutThumbnailView(thumbnailView: ImageView?, duration: Long = THUMBNAIL_DURATION) {
        fadeOut(thumbnailView, duration, "fadeOutThumbnail")
    }

    @JvmStatic
    fun stopProgressAnimation(progressAnimationView: ConstraintLayout?, lottieProgressBar: LottieAnimationView?) {
        // Acts only on a VISIBLE container; Lottie is cancelled only while animating, and the
        // container goes GONE either way.
        progressAnimationView?.takeIf { it.visibility == View.VISIBLE }?.let {
            lottieProgressBar?.takeIf { lottie -> lottie.isAnimating }?.let { lottie ->
                lottie.cancelAnimation()
            }
            it.visibility = View.GONE
        }
    }

    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View?, duration: Long = DURATION_FADE_IN, animationName: String = "fadeIn") {
        view?.let {
            applyFadeAnimation(it, FadeInParams(
                duration = duration,
                animationName = animationName,
                onStart = { it.visibility = View.VISIBLE }
            ))
        }
    }

    @JvmStatic
    @JvmOverloads
    fun fadeOut(view: View?, duration: Long = DURATION_FADE_OUT, animationName: String = "fadeOut") {
        view?.let {
            // On end an ImageView also has its Glide request cleared and drawable removed.
            applyFadeAnimation(it, FadeOutParams(
                duration = duration,
                animationName = animationName,
                onEnd = {
                    it.visibility = View.GONE
                    if (it is android.widget.ImageView) {
                        GlideHelper.releaseImageWithGlide(it)
                    }
                }
            ))
        }
    }

    @JvmStatic
    fun fadeOutCaptionContainer(captionContainer: View?) {
        captionContainer?.let {
            applyFadeAnimation(it, FadeOutParams(
                duration = CAPTION_FADE_OUT_DURATION,
                animationName = "fadeOutCaption",
                onEnd = { it.visibility = View.GONE }
            ))
        }
    }
}
