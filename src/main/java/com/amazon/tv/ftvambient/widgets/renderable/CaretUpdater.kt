package com.amazon.tv.ftvambient.widgets.renderable

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.tv.ftvambient.utils.AnimationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows or hides the left and right carets of a RecyclerView depending on its scroll position.
 */
class CaretUpdater(
    var recyclerView: RecyclerView,
    val leftCaret: View,
    val rightCaret: View,
    val animationUtils: AnimationUtils
) {
    companion object {
        private const val UPDATE_DELAY_MS = 250L

        // Number of child widgets to expect per screen.
        private const val WIDGET_SLOTS = 3
    }

    /**
     * Null means the carets were never set, so the first adjustCarets always animates both.
     */
    private var lastCanLeft: Boolean? = null
    private var lastCanRight: Boolean? = null

    private var coroutineScope: CoroutineScope? = null

    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Respond to scrolling after a delay to allow the change to have completed.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            update()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            update()
        }
    }

    /**
     * Respond to changes of the adapter's data after a delay.
     */
    val dataObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                update()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                update()
            }

            override fun onChanged() {
                update()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                update()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                update()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                update()
            }
        }

    init {
        recyclerView.addOnScrollListener(scrollListener)
        // Only the adapter present now is observed. cleanup unregisters from that same adapter.
        observedAdapter = recyclerView.adapter
        observedAdapter?.registerAdapterDataObserver(dataObserver)
        // The initial state is applied immediately, without the delay.
        adjustCarets()
    }

    /**
     * Re-render after a delay; cancels the previous update if new calls are made during the delay.
     */
    private fun update() {
        // Debounce: each call cancels the pending one, so only the last call within 250 ms runs
        // adjustCarets. A cancelled scope cannot launch again, hence the new scope.
        coroutineScope?.cancel()
        // Main dispatcher because adjustCarets animates views.
        coroutineScope = CoroutineScope(Job() + Dispatchers.Main)
        coroutineScope?.launch {
            delay(UPDATE_DELAY_MS)
            adjustCarets()
        }
    }

    private fun firstVisible(): Int? {
        return (recyclerView.layoutManager as? LinearLayoutManager)
            ?.findFirstVisibleItemPosition()
            ?.takeIf { it != RecyclerView.NO_POSITION }
    }

    private fun lastVisible(): Int? {
        return (recyclerView.layoutManager as? LinearLayoutManager)
            ?.findLastVisibleItemPosition()
            ?.takeIf { it != RecyclerView.NO_POSITION }
    }

    /**
     * Show or hide the carets depending on what items are visible at the moment.
     */
    private fun adjustCarets() {
        val firstVisible = firstVisible()
        val lastVisible = lastVisible()
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        // Example: with 5 items and position 4 visible last, there is no right caret. With 3 or
        // fewer items there is never a right caret. A non-Linear layout manager gives null, hiding
        // both carets.
        val hasMoreRight: Boolean = firstVisible != null && lastVisible != null && itemCount != 0 &&
                lastVisible != itemCount - 1 && itemCount > WIDGET_SLOTS
        val hasMoreLeft: Boolean = firstVisible != null && lastVisible != null && itemCount != 0 &&
                firstVisible != 0

        // Fade only on a change, so repeated scroll events don't restart the animations.
        if (hasMoreLeft != lastCanLeft || lastCanRight != hasMoreRight) {
            lastCanLeft = hasMoreLeft
            lastCanRight = hasMoreRight

            animationUtils.fadeInOrOut(leftCaret, hasMoreLeft, null)
            animationUtils.fadeInOrOut(rightCaret, hasMoreRight, null)
        }
    }

    /**
     * Remove the listeners and cancel any pending update.
     */
    fun cleanup() {
        recyclerView.removeOnScrollListener(scrollListener)
        observedAdapter?.unregisterAdapterDataObserver(dataObserver)
        observedAdapter = null
        // Cancelling stops a pending adjustCarets from touching the carets after cleanup.
        coroutineScope?.cancel()
        coroutineScope = null
    }
}
