package com.amazon.tv.ftvambient.widgets.animation

import android.content.Context
import android.view.View

/**
 * Used to assist the consumer of [FadeTransition] to collect all views that a transition consists of.
 */
class AnimationBuilder(private val context: Context) {
    /**
     * The list is passed to FadeTransition without copying, so views added after building are also
     * animated by that transition.
     */
    private val items = mutableListOf<View>()

    /**
     * Finalizes the constructed fade animation
     */
    fun buildFadeTransition(): FadeTransition = FadeTransition(context, items)

    /**
     * Adds a view to the fade animation
     */
    fun addItem(item: View): AnimationBuilder {
        items.add(item)
        return this
    }

    /**
     * Get the current number of views that were added for this Animation Builder instance.
     */
    val numItems: Int get() = items.size
}
