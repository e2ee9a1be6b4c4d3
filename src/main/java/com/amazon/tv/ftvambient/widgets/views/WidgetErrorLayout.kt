/*
 * A clickable LinearLayout that reports every touch it receives to a replaceable Runnable; until
 * one is set, that Runnable only logs.
 */
package com.amazon.tv.ftvambient.widgets.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import timber.log.Timber

class WidgetErrorLayout(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private var interactionListener: Runnable = Runnable {
        Timber.d("InteractionListener not set, no-op")
    }

    init {
        isClickable = true
    }

    fun setInteractionListener(runnable: Runnable) {
        interactionListener = runnable
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The listener runs for each event of a gesture (down, move, up) before normal dispatch,
        // and the dispatch result is returned unchanged.
        interactionListener.run()
        return super.dispatchTouchEvent(event)
    }
}
