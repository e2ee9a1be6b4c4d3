/*
 * Builds a fade transition for a fixed list of views by inflating the direction's animator
 * resource once per view and targeting it at that view. The per-view animators are grouped into
 * one inner AnimatorSet that starts them together, and that set is wrapped in an outer set that
 * sets every view's alpha to zero when it starts. Each call to animate inflates new animators, so
 * the caller owns and starts the returned Animator.
 */
package com.amazon.tv.ftvambient.widgets.animation

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import androidx.annotation.AnimatorRes

import com.amazon.tv.ftvambient.R

/**
 * Class that helps define animation styles
 * @param context The context used to retrieve the corresponding animator XML
 * @param fadeItems The UI elements that are registered to be animated
 */
class FadeTransition(private val context: Context, private val fadeItems: List<View>) {
    /**
     * Each constant carries the animator resource id that is inflated separately for every
     * registered view.
     */
    enum class FadeDirection(val fadeAnimation: Int) {
        XS_FADE_OUT_BOTTOM(R.animator.f_animator_exiting_xs_item_to_bottom),
        XS_FADE_IN_BOTTOM(R.animator.f_animator_entering_xs_item_from_bottom),
        XS_FADE_OUT_TOP(R.animator.f_animator_exiting_xs_item_to_top),
        XS_FADE_IN_TOP(R.animator.f_animator_entering_xs_item_from_top),
        M_FADE_OUT_BOTTOM(R.animator.f_animator_exiting_m_item_to_bottom),
        M_FADE_IN_BOTTOM(R.animator.f_animator_entering_m_item_from_bottom)
    }

    fun animate(direction: FadeDirection): Animator {
        return getFadeTransition(direction.fadeAnimation)
    }

    private fun getFadeTransition(@AnimatorRes fadeAnimatorId: Int): Animator {
        val animators = mutableListOf<Animator>()
        addAnimatorsForFadeItems(animators, fadeItems, fadeAnimatorId)
        val set = AnimatorSet()
        set.playTogether(animators)
        // Sets alpha to zero on every view as the set starts, not when animate is called.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                for (fadeItem in fadeItems) {
                    fadeItem.alpha = 0f
                }
            }
        })
        return set
    }

    private fun addAnimatorsForFadeItems(
        animators: MutableList<Animator>,
        fadeItems: List<View>,
        animatorId: Int
    ) {
        val set = AnimatorSet()
        // The first view's animator anchors play() and later ones join it with with(), so all
        // start together; with no views the builder stays null and no inner set is added.
        var builder: AnimatorSet.Builder? = null
        for (fadeItem in fadeItems) {
            val animator = getAnimatorForTarget(fadeItem, animatorId)
            if (builder == null) {
                builder = set.play(animator)
            } else {
                builder.with(animator)
            }
        }
        if (builder != null) {
            animators.add(set)
        }
    }

    /**
     * Inflates a new instance for each target, so no animator is shared between views.
     */
    private fun getAnimatorForTarget(target: Any, @AnimatorRes animatorId: Int): Animator {
        val animator = AnimatorInflater.loadAnimator(context, animatorId)
        animator.setTarget(target)
        return animator
    }
}
