/*
 * Shows extra-small widgets in a horizontal RecyclerView, rotates through them on a timer and
 * hands focus to a widget on navigation. inflate builds the list, its adapter, a per-item focus
 * listener and the caret updater. enter and exit run fade transitions, start or stop the rotation
 * and resume or pause the presenters. While a widget holds focus the rotation is cancelled; when
 * focus leaves and the container is in view, it restarts. currentPos sits in the companion object,
 * so every instance reads and writes the same value.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.IntegerProvider
import com.amazon.tv.ftvambient.controller.WidgetController
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.utils.AnimationUtils
import com.amazon.tv.ftvambient.widgets.WidgetAdapter
import com.amazon.tv.ftvambient.widgets.animation.FadeTransition
import com.amazon.tv.ftvambient.widgets.voice.ScrollDirection
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Uses the minimized presenter layout, the two minimized hint layouts and the ExtraSmall widget
 * size.
 */
class MinimizedContainerRenderable(focusManager: FocusManager) : ContainerRenderable(
    R.layout.widget_presenter_minimized,
    R.layout.widget_hint_minimized,
    R.layout.widget_hint_minimized_expert,
    WidgetSize.ExtraSmall,
    focusManager
) {
    /**
     * Job of the rotation loop. It is null until the first start, and it is cancelled on focus
     * gain, exit and cleanup.
     */
    private var widgetRotationHandler: Job? = null
    /**
     * Exists only when inflate found both caret views in the hint root.
     */
    private var caretUpdater: CaretUpdater? = null
    /**
     * Main-thread handler for the delayed removal posted by exit. enter clears its queue so a
     * stale removal cannot detach a container that has just been re-entered.
     */
    private val animationHandler = Handler(Looper.getMainLooper())
    /**
     * True from inflate or enter until exit. Focus loss restarts the rotation only while this is
     * set.
     */
    private var inView = false
    /**
     * One-shot latch, so onInitialInflationCompleted is reported at most once per instance.
     */
    private var firstWidgetsInflated = false

    override fun onLoadResponse() {
        // Taken before super reports full completion, whose listener (WidgetController) clears them.
        val listeners = completedListeners.toList()
        super.onLoadResponse()
        if (!firstWidgetsInflated) {
            // This equals min(count, 3). For example, with 2 widgets it waits for 2 inflations,
            // and with 7 widgets it waits for 3.
            val widgetsShownAtOnce = if (getWidgetCount() < 3) getWidgetCount() else 3
            if (inflatedWidgetsCount == widgetsShownAtOnce) {
                firstWidgetsInflated = true
                // Uses the snapshot taken before super cleared the listeners. If widgetRootView is
                // null, the latch is still set and no listener is called.
                widgetRootView?.let { root -> listeners.forEach { it.onInitialInflationCompleted(root) } }
            }
        }
    }


    /**
     * Starts periodically rotating the shown widgets, unless the rotation is already running.
     */
    fun startRotationTimer() {
        // Don't start timer if it's already being run
        widgetRotationHandler?.let {
            // isActive is false once the job is cancelled or finished, so such a job gets replaced
            // by a new one.
            if (it.isActive) {
                return
            }
        }
        // The loop never ends by itself. Only cancelling the job stops it, and the cancellation
        // takes effect at the suspending delay.
        widgetRotationHandler = coroutineScope.launch {
            while (true) {
                delay(TIME_BETWEEN_WIDGET_ROTATION)
                // Each tick advances by SCROLLING_STEP_ROTATION, which also picks the rotation
                // branch in scroll.
                showNextWidgets()
            }
        }
    }

    private fun showNextWidgets() {
        widgetRecyclerView?.let { scroll(it, SCROLLING_STEP_ROTATION) }
    }

    override fun inflate(context: Context, parent: ViewGroup, attachToParent: Boolean): ViewGroup {
        // Timber.i returns Unit. let only wraps the body, and return@let yields the RecyclerView.
        return Timber.i("inflating ${widgetPresenters.size}").let {
            val recyclerView = super.inflate(context, parent, attachToParent) as RecyclerView
            // Apply custom focus listeners to each recycler view to detect focus loss
            val focusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View, hasFocus: Boolean) {
                    // Items that pass focus on to their descendants are ignored, so only the item
                    // that takes focus itself updates the position and the rotation.
                    if ((view as ViewGroup).descendantFocusability ==
                        ViewGroup.FOCUS_AFTER_DESCENDANTS
                    ) {
                        return
                    }
                    // Written on both gain and loss, into the field shared by all instances. It
                    // becomes -1 if the view is no longer an adapter child.
                    currentPos = widgetRecyclerView?.getChildAdapterPosition(view)
                    if (hasFocus) {
                        Timber.i("Focused widget position is $currentPos")
                        // While a widget is focused, rotation stops and any pending hide request
                        // is dropped.
                        widgetRotationHandler?.cancel()
                        hideCallback = null
                    } else if (inView) {
                        startRotationTimer()
                        val recyclerView = widgetRecyclerView
                        if (recyclerView != null) {
                            val viewHolder = recyclerView.findContainingViewHolder(view) as?
                                    WidgetAdapter.ViewHolder
                            // Also clears focus inside the renderable of the item that lost focus.
                            viewHolder?.presenter?.renderable?.clearFocus()
                            Timber.d("onFocusChange Widget focus cleared")
                        }
                    }
                }
            }
            val handler = parent.context
            // Horizontal list. getExtraLayoutSpace returns the view's own width, so up to one
            // extra width of items is laid out beyond the visible area.
            recyclerView.layoutManager = object : LinearLayoutManager(handler, LinearLayoutManager.HORIZONTAL, false) {
                override fun getExtraLayoutSpace(state: RecyclerView.State?): Int {
                    return width
                }
            }
            // The adapter shares widgetPresenters, which is why onWidgetAdded, onWidgetRemoved and
            // onWidgetChanged only need to notify it.
            recyclerView.adapter = WidgetAdapter(
                widgetPresenters, focusChangeListener,
                R.layout.widget_container_xsmall, WidgetSize.ExtraSmall, context
            )
            widgetRecyclerView = recyclerView
            widgetRecyclerView?.addOnScrollListener(onScrollListener)
            widgetRecyclerView?.let { recyclerView ->
                val caretLeft = hintRootView?.findViewById<View>(R.id.icon_caret_left)
                val caretRight = hintRootView?.findViewById<View>(R.id.icon_caret_right)
                if (caretLeft == null || caretRight == null) {
                    Timber.e("Carets not found")
                } else {
                    caretUpdater = CaretUpdater(recyclerView, caretLeft, caretRight, AnimationUtils)
                }
            }
            inView = true

            return@let recyclerView
        }
    }

    /**
     * Only RIGHT acts: it moves focus onto a widget rather than scrolling by an offset.
     */
    override fun scroll(direction: ScrollDirection) {
        val recyclerView = widgetRecyclerView ?: return
        when (direction) {
            ScrollDirection.RIGHT -> scroll(recyclerView, SCROLLING_STEP_NAVIGATION)
            ScrollDirection.LEFT -> return
            ScrollDirection.NOOP -> return
        }
    }

    /**
     * Returns -1 when the list is absent or the view is not one of its adapter children.
     */
    fun getPositionFromView(view: View): Int {
        return widgetRecyclerView?.getChildAdapterPosition(view) ?: -1
    }

    fun clearWidgetFocus() {
        getFocusedInflationQueue()?.peek()?.clearFocus()
    }

    override fun smoothScrollToPosition(position: Int) {
        // smoothScrollToPosition returns Unit, so the warning is logged only when the list is
        // null.
        widgetRecyclerView?.smoothScrollToPosition(position) ?: Timber.w("Can't perform scroll - view is not available")
    }

    override fun addOnChildAttachStateChangeListener(listener: RecyclerView.OnChildAttachStateChangeListener): Boolean {
        // True only when the list exists and the listener was added.
        return widgetRecyclerView?.addOnChildAttachStateChangeListener(listener) != null
    }

    override fun removeOnChildAttachStateChangeListener(listener: RecyclerView.OnChildAttachStateChangeListener) {
        widgetRecyclerView?.removeOnChildAttachStateChangeListener(listener)
    }

    override val currentPosition: Int
        get() = currentPos ?: -1

    /**
     * General enter callback.
     *
     * @param previousContainer  Previous container state.
     * @param position  Position of a view that will be activated on entry, or -1 if there is none.
     * @param shouldGainFocus  Whether the view at [position] should be scrolled to and focused.
     * @param directiveId  Id of the directive that triggered the entry, if any.
     */
    fun enter(
        previousContainer: WidgetController.ContainerState, position: Int, shouldGainFocus: Boolean,
        directiveId: String? = null
    ) {
        // Returns before any other step when not inflated, so in that case no rotation or resume
        // happens either.
        val adapter = widgetRecyclerView?.adapter as? WidgetAdapter ?: return
        adapter.setDirective(directiveId)
        // Staying MINIMIZED yields null, which means no fade.
        val fadeDirection = when (previousContainer) {
            WidgetController.ContainerState.MAXIMIZED -> FadeTransition.FadeDirection.XS_FADE_IN_TOP
            WidgetController.ContainerState.HIDDEN -> FadeTransition.FadeDirection.XS_FADE_IN_BOTTOM
            WidgetController.ContainerState.MINIMIZED -> null

        }
        // Don't perform animation if there is no fade direction.
        if (fadeDirection != null) {
            adapter.setPreviousContainerState(previousContainer)
            adapter.startFadeAnimation(fadeDirection)
            // cancel any enqueued "remove view" operations
            animationHandler.removeCallbacksAndMessages(null)
        }

        // Safe to call repeatedly, because startRotationTimer returns early while a job is active.
        startRotationTimer()
        resume()
        inView = true

        // scroll to the active view and focus it
        if (position != -1 && shouldGainFocus) {
            // The target is scrolled into view with a neighbour. positionToFocus then lets the
            // adapter focus the item itself.
            val scrollPosition = calculateScrollPosition(position)
            smoothScrollToPosition(scrollPosition)
            adapter.positionToFocus = position
        }
    }

    /**
     * Scrolls one item past a target that sits on or outside the edges of the completely visible
     * range. For example, with items 2..5 fully visible: 3 stays 3, 2 becomes 1, 0 becomes max(0,
     * -1) = 0, and 5 becomes 6, capped at size - 1.
     */
    private fun calculateScrollPosition(position: Int): Int {
        val manager = widgetRecyclerView?.layoutManager as? LinearLayoutManager ?: return position
        val firstVisible = manager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = manager.findLastCompletelyVisibleItemPosition()

        // only adjust the position if it is at or beyond the edges of the completely visible range
        return if (firstVisible + 1 <= position && position < lastVisible) {
            position
        } else if (position <= firstVisible) {
            // clamp position to 0
            max(0, position - 1)
        } else if (position >= lastVisible) {
            val lastItemIndex = widgetPresenters.size - 1
            min(lastItemIndex, position + 1)
        } else {
            position
        }
    }

    /**
     * General exit callback
     *
     * @param nextContainer  Next container state.
     * @param integerProvider  Provider of the exit animation duration.
     */
    fun exit(nextContainer: WidgetController.ContainerState, integerProvider: IntegerProvider) {
        // Does nothing at all when not inflated.
        val recyclerView = widgetRecyclerView ?: return
        val adapter = recyclerView.adapter as? WidgetAdapter ?: return

        val fadeDirection = when (nextContainer) {
            WidgetController.ContainerState.MAXIMIZED -> FadeTransition.FadeDirection.XS_FADE_OUT_TOP
            WidgetController.ContainerState.HIDDEN -> FadeTransition.FadeDirection.XS_FADE_OUT_BOTTOM
            WidgetController.ContainerState.MINIMIZED -> null
        }

        if (fadeDirection != null) { // Don't perform animation if there is no fade direction.
            adapter.startFadeAnimation(fadeDirection)
            // The list is detached after the configured exit duration, so the fade can finish.
            // enter cancels this pending removal.
            animationHandler.postDelayed({
                // Widget container view is removed from parent here (after animation finishes)
                (recyclerView.parent as? ViewGroup)?.removeView(recyclerView)
            }, integerProvider.getInteger(R.integer.widget_container_xs_exit_duration).toLong())
        } else {
            // Widget container view is removed from parent right away as there is no animation
            (recyclerView.parent as? ViewGroup)?.removeView(recyclerView)
        }

        // Presenters are paused and rotation stops even when no animation runs.
        pause()
        widgetRotationHandler?.cancel()
        inView = false
    }

    override fun enterInnerWidgetNavigation() {
        super.enterInnerWidgetNavigation()
        // Uses the head of the focused inflation queue and stops if there is none.
        val renderable = getFocusedInflationQueueRenderable()?.peek() ?: return
        // Clearing before requesting makes the renderable take focus again even if it already had
        // it. The click follows once it has focus.
        renderable.clearFocus()
        renderable.requestFocus()
        renderable.performClick()
    }

    override fun onWidgetRemoved(position: Int, count: Int) {
        // The presenters list must already be changed before these notifications.
        widgetRecyclerView?.adapter?.notifyItemRangeRemoved(position, count)
    }

    override fun onWidgetAdded(position: Int, count: Int) {
        widgetRecyclerView?.adapter?.notifyItemRangeInserted(position, count)
    }

    override fun onWidgetChanged(position: Int, count: Int, payload: Any?) {
        widgetRecyclerView?.adapter?.notifyItemRangeChanged(position, count, payload)
    }

    /**
     * Order: stop the rotation, drop the list reference, clean up and remove presenters, release
     * the carets, then let super clean up.
     */
    override fun cleanup() {
        widgetRotationHandler?.cancel()
        widgetRotationHandler = null
        widgetRecyclerView = null
        widgetPresenters.forEach { it.cleanup() }
        widgetPresenters.clear()
        caretUpdater?.cleanup()
        caretUpdater = null
        super.cleanup()
    }

    private fun pause() {
        widgetPresenters.forEach { it.pause() }
    }

    private fun resume() {
        widgetPresenters.forEach { it.resume() }
    }

    /**
     * step both selects the mode and gives the rotation advance.
     */
    private fun scroll(recyclerView: RecyclerView, step: Int) {
        val itemsCount = getItemsCount(recyclerView)
        when (step) {
            SCROLLING_STEP_NAVIGATION -> {
                // Uses the stored position if it lies inside the adapter range. Otherwise it falls
                // back to the last completely visible item, or 0.
                val value = currentPos?.takeIf { it in 0 until itemsCount }
                    ?: findLastVisibleItemPositionOrZero(recyclerView)
                Timber.d("Set focus to position $value")
                recyclerView.findViewHolderForAdapterPosition(value)?.itemView?.requestFocus()
            }
            SCROLLING_STEP_ROTATION -> {
                // Three or fewer items fit at once, so nothing rotates. A pending hide fires
                // instead.
                if (itemsCount <= 3) {
                    hideCallback?.onHide()
                    hideCallback = null
                    return
                }
                val value = findLastVisibleItemPositionOrZero(recyclerView)
                val lastPosition = itemsCount - 1
                // For example, with 8 items: last visible 2 gives 5, last visible 5 gives 8
                // clamped to 7, and last visible 7 wraps to 0.
                var position = if (value == lastPosition) 0 else value + step
                position = max(0, min(position, lastPosition))
                // The hide fires only at the point where the rotation would wrap to the start.
                if (position == 0 && hideCallback != null) {
                    // Hide instead of wrapping back to the first position when a hide is pending.
                    hideCallback?.onHide()
                    hideCallback = null
                    return
                }
                Timber.d("Scroll widgets container to position $position")
                recyclerView.smoothScrollToPosition(position)
            }
        }
    }

    companion object {
        private const val SCROLLING_STEP_NAVIGATION = 1
        private const val SCROLLING_STEP_ROTATION = 3
        /**
         * Delay between rotation ticks, in milliseconds (15 seconds).
         */
        private const val TIME_BETWEEN_WIDGET_ROTATION = 15000L

        private fun getItemsCount(recyclerView: RecyclerView): Int {
            return recyclerView.adapter?.itemCount ?: 0
        }

        private fun findLastVisibleItemPositionOrZero(recyclerView: RecyclerView): Int {
            // View can be partially visible at this point, so only change positions if the view is completely visible.
            var value = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
            // -1 means no item is completely visible, so fall back to the first position
            if (value == -1) value = 0
            return value
        }

        /**
         * As a companion field it is shared by every instance. It starts at 0 and is set to null
         * or -1 by the focus listener.
         */
        private var currentPos: Int? = 0
    }
}
