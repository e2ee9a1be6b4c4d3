package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.view.ViewGroup

/**
 * A [Renderable] is something that can be inflated and returns a view representing the given
 * information.
 */
interface Renderable {
    /**
     * Adds a [InflationCompleted] for this [Renderable] to call when its inflation flow has completed.
     *
     * @param listener The inflation completed listener that should be notified.
     */
    fun addInflationCompleteListener(listener: InflationCompleted)

    /**
     * Adds a [InflationFailed] for this [Renderable] to use whenever it fails to inflate.
     *
     * @param listener The listener to use on failure.
     */
    fun addInflationFailedListener(listener: InflationFailed)

    /**
     * Adds a [InflationResumed] for this [Renderable] to use.
     *
     * @param listener Listener to notify that this widget's inflation is resuming
     */
    fun addInflationResumedListener(listener: InflationResumed)

    /**
     * Performs inflation for this [Renderable].
     *
     * @param context The current context.
     * @param parent The parent view group.
     * @param attachToParent Whether the inflated view should be attached to [parent].
     *
     * @return The root view of the inflated renderable.
     */
    fun inflate(context: Context, parent: ViewGroup, attachToParent: Boolean = false): ViewGroup

    /**
     * Cleanups a [Renderable]. This is a way to dispose of a [Renderable] that is no longer needed.
     */
    fun cleanup()

    /** Called when this renderable is going to be visible. **/
    fun onVisible()

    /** Called when this renderable is going to be hidden. **/
    fun onHidden()

    /**
     * The root view of the renderable.
     */
    fun getView(): ViewGroup?

    /**
     * The height of the root view of the renderable.
     */
    fun getHeight(): Int


    /**
     * The width of the root view of the renderable.
     */
    fun getWidth(): Int

    /**
     * Focus on this [Renderable]'s widget view(s)
     */
    fun requestFocus() {}

    /**
     * Perform the onClick operation if there is any
     */
    fun performClick() {}

    /**
     * Clear focus from this [Renderable]'s widget view(s)
     */
    fun clearFocus() {}
}
