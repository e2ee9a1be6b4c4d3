/*
 * Drives the medium-size horizontal widget row. inflate turns the base layout into a RecyclerView
 * with a horizontal LinearLayoutManager and a WidgetAdapter, and records the focused position in a
 * companion-level currentPos shared by every instance. enter and exit fade the row in or out,
 * resume or pause every presenter and send SHOW_LARGE_WIDGETS or HIDE_LARGE_WIDGETS on AmbientBus.
 * Voice scrolling moves by a fixed step clamped to the adapter range, and inner navigation holds
 * focus inside the focused widget until focus returns to its container. Calls that need the
 * RecyclerView do nothing, or only log, before inflate or after cleanup.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.AmbientBus
import com.amazon.tv.ftvambient.common.AmbientEvent
import com.amazon.tv.ftvambient.common.IntegerProvider
import com.amazon.tv.ftvambient.controller.getLayoutInflater
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.widgets.WidgetAdapter
import com.amazon.tv.ftvambient.widgets.animation.FadeTransition
import com.amazon.tv.ftvambient.widgets.voice.ScrollDirection

import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Renderable which handles widgets container in M size.
 */
class MaximizedContainerRenderable(focusManager: FocusManager) :
    ContainerRenderable(
        R.layout.widget_presenter_maximized,
        R.layout.widget_hint_maximized,
        R.layout.widget_hint_maximized_expert,
        WidgetSize.Medium,
        focusManager
    ) {

    /**
     * Set by inflateWidgetNavRootView and cleared by cleanup.
     */
    var widgetNavRootView: View? = null
    /**
     * Holds the widget of the focused inflation queue while inner navigation is active;
     * exitInnerWidgetNavigation and cleanup reset it to null.
     */
    var selectedWidget: Widget? = null

    /**
     * Pending auto-hide coroutine from showThenHide; it is cancelled by a newer showThenHide or
     * when any widget in the row gains focus.
     */
    private var showThenHideTimeout: Job? = null

    /**
     * Runs the delayed view removal posted by exit; enter clears it so a quick re-enter does not
     * detach the row after it fades back in.
     */
    private val animationHandler = Handler(Looper.getMainLooper())

    override fun scroll(direction: ScrollDirection) {
        // The local copy lets the compiler smart-cast the mutable property after the null check.
        val widgetRecyclerView = widgetRecyclerView
        if (widgetRecyclerView == null) {
            Timber.d("Can't perform $direction scroll - view is not available")
            return
        }

        when (direction) {
            // Steps are counted from the first visible item, e.g. first visible 3 in 20 items
            // scrolls to 10.
            ScrollDirection.RIGHT -> scroll(widgetRecyclerView, SCROLLING_STEP)
            ScrollDirection.LEFT -> scroll(widgetRecyclerView, -SCROLLING_STEP)
            ScrollDirection.NOOP -> {}
        }
    }

    override fun smoothScrollToPosition(position: Int) {
        widgetRecyclerView?.smoothScrollToPosition(position)
            ?: Timber.w("Can't perform scroll - view is not available")
    }

    override fun addOnChildAttachStateChangeListener(
        listener: RecyclerView.OnChildAttachStateChangeListener,
    ): Boolean {
        // Returns true only when a RecyclerView existed to register the listener on.
        return widgetRecyclerView?.let {
            it.addOnChildAttachStateChangeListener(listener)
            true
        } ?: false
    }

    override fun removeOnChildAttachStateChangeListener(
        listener: RecyclerView.OnChildAttachStateChangeListener,
    ) {
        widgetRecyclerView?.removeOnChildAttachStateChangeListener(listener)
    }

    /**
     * Override inflate method to attach custom adapter which provides information about widget movement
     */
    override fun inflate(
        context: Context,
        parent: ViewGroup,
        attachToParent: Boolean,
    ): ViewGroup {
        Timber.i("inflating ${widgetPresenters.size}")
        // The cast requires the base layout's root to be a RecyclerView; any other root throws
        // ClassCastException.
        return (super.inflate(context, parent, attachToParent) as RecyclerView).apply {
            // Runs on both focus gain and loss, so currentPos follows the view that last changed
            // focus; an unattached view yields -1, which getOrNull turns into no widget id and no
            // listener call.
            val onFocusChangeListener =
                View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                    currentPos = widgetRecyclerView?.getChildAdapterPosition(v)
                    val widgetId = currentPos?.let {
                        widgetPresenters.getOrNull(it)?.widget?.widgetId
                    }
                    if (hasFocus) {
                        Timber.i("Focused widget position is $currentPos")
                        focusedListeners.forEach { listener ->
                            widgetId?.let { listener.onCurrentWidgetFocused(it) }
                        }
                        showThenHideTimeout?.cancel()
                    }
                }
            layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
            adapter = WidgetAdapter(
                widgetPresenters = widgetPresenters,
                onFocusChangeListener = onFocusChangeListener,
                containerLayout = R.layout.widget_container_medium,
                widgetSizeType = WidgetSize.Medium,
                context = context
            )
            // Stored before the scroll listener is added so the other methods can reach the row.
            widgetRecyclerView = this
            widgetRecyclerView?.addOnScrollListener(onScrollListener)
        }
    }

    /**
     * Adds the hint view to the parent fully transparent, then puts a back-button icon on a gray
     * circle in place of the "$" placeholder in the options label.
     */
    fun inflateWidgetNavRootView(parent: ViewGroup): View {
        val inflater = parent.getLayoutInflater()
        widgetNavRootView = inflater.inflate(R.layout.widget_nav_hint, parent, false)
        widgetNavRootView?.let {
            parent.addView(it)
            it.alpha = 0f
        }
        val drawable = parent.context.getDrawable(R.drawable.remote_back)

        val circle = ShapeDrawable()
        circle.paint.color =
            ContextCompat.getColor(parent.context, R.color.ftv_gray_100)
        circle.shape = OvalShape()
        // Layers draw in array order, so the circle sits behind the remote icon.
        val layers = LayerDrawable(
            arrayOf(
                circle,
                drawable
            )
        )
        // An ImageSpan sizes itself from the drawable bounds, so they must be set before the span
        // is built.
        layers.setBounds(
            0,
            0,
            parent.context.resources.getDimension(R.dimen.medium_widget_nav_hint_icon_width)
                .toInt(),
            parent.context.resources.getDimension(R.dimen.medium_widget_nav_hint_icon_height)
                .toInt(),
        )
        // Looked up on the parent after addView, so the label inside the newly added hint view can
        // be found.
        val optionsTextView =
            parent.findViewById<TextView?>(R.id.widget_nav_hint_options_label)
        optionsTextView?.let {
            val image = ImageSpan(layers, ImageSpan.ALIGN_BASELINE)

            val hint = it.text
            // The span covers just this one placeholder character.
            val sourceString = hint.indexOf("$")

            val ssb = SpannableStringBuilder(it.text)

            ssb.setSpan(image, sourceString, sourceString + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            it.setText(ssb, TextView.BufferType.SPANNABLE);
        }
        // Non-null here because it was assigned from the inflate result above.
        return widgetNavRootView!!
    }

    /**
     * Reports -1 only when currentPos is null; before any focus change it reports the initial 0.
     */
    override val currentPosition: Int
        get() = currentPos ?: -1

    /**
     * Returns -1 when the row is not inflated or the view is not one of its children.
     */
    fun getPositionFromView(view: View): Int {
        return widgetRecyclerView?.getChildAdapterPosition(view) ?: -1
    }

    /**
     * Returns silently without a WidgetAdapter; otherwise it fades the row in, cancels a pending
     * exit removal, resumes presenters and broadcasts the show event.
     */
    fun enter(position: Int, shouldGainFocus: Boolean, directiveId: String? = null) {
        val adapter = widgetRecyclerView?.adapter as? WidgetAdapter ?: return
        adapter.setDirective(directiveId)
        adapter.startFadeAnimation(FadeTransition.FadeDirection.M_FADE_IN_BOTTOM)
        animationHandler.removeCallbacksAndMessages(null)
        resume()
        AmbientBus.sendEvent(AmbientEvent.SHOW_LARGE_WIDGETS)
        // A position of -1 means no target; otherwise the row scrolls there and the adapter is
        // told which position to focus.
        if (position != -1 && shouldGainFocus) {
            smoothScrollToPosition(position)
            adapter.positionToFocus = position
        }
    }

    /**
     * The fade-out starts first and the view is removed from its parent only after the configured
     * exit duration, so the animation can finish.
     */
    fun exit(integerProvider: IntegerProvider) {
        val recycler = widgetRecyclerView ?: return
        val adapter = recycler.adapter as? WidgetAdapter ?: return
        adapter.startFadeAnimation(FadeTransition.FadeDirection.M_FADE_OUT_BOTTOM)
        animationHandler.postDelayed({
            (recycler.parent as? ViewGroup)?.removeView(recycler)
        }, integerProvider.getInteger(R.integer.widget_container_m_exit_duration).toLong())
        pause()
        AmbientBus.sendEvent(AmbientEvent.HIDE_LARGE_WIDGETS)
    }

    override fun enterInnerWidgetNavigation() {
        super.enterInnerWidgetNavigation()
        selectedWidget = getFocusedInflationQueueRenderable()?.peekWidget()

        // The widget's grandparent is treated as its container; without one, entering stops after
        // the base class call.
        val focusedChild = getFocusedInflationQueue()?.peek()?.getView()
        val parent = focusedChild
            ?.parent
            ?.parent as? ViewGroup
            ?: return
        val globalFocusListener = object : ViewTreeObserver.OnGlobalFocusChangeListener {
            override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                // True when focus moved between two views rather than being gained from nothing or
                // lost.
                val prevFocusedOnContainer = newFocus != null && oldFocus != null
                val focusOnContainer = newFocus == parent
                val hasAnyFocusedChild = parent.focusedChild != null

                // True when focus is neither on the container nor on any of its descendants; e.g.
                // moving from the widget to a view outside pulls focus back to the widget.
                val regainFocusOnContainer = !focusOnContainer && !hasAnyFocusedChild
                // Pull focus back to the widget view when focus is lost or has left the container
                if (newFocus != focusedChild && (!prevFocusedOnContainer || regainFocusOnContainer)) {
                    focusedChild?.requestFocus()
                } else if (focusOnContainer || !hasAnyFocusedChild) {
                    // Stop tracking and restore the regular selector background
                    parent.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
                    parent.setBackgroundResource(R.drawable.widget_selector)
                }
            }
        }
        parent.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener)
        // The entered border marks the active state until the listener restores the selector.
        parent.setBackgroundResource(R.drawable.widget_entered_border)
        // Lets children take focus before the container.
        parent.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        getFocusedInflationQueue()?.peek()?.requestFocus()
        Timber.d("Entered inner widget navigation for ${getFocusedInflationQueue()}")
    }

    override fun exitInnerWidgetNavigation() {
        super.exitInnerWidgetNavigation()
        selectedWidget = null
    }

    /**
     * Forwards the change to the adapter; nothing happens when the row is not inflated.
     */
    override fun onWidgetChanged(position: Int, count: Int, payload: Any?) {
        widgetRecyclerView?.adapter?.notifyItemRangeChanged(position, count, payload)
    }

    override fun onWidgetRemoved(position: Int, count: Int) {
        widgetRecyclerView?.adapter?.notifyItemRangeRemoved(position, count)
    }

    override fun onWidgetAdded(position: Int, count: Int) {
        widgetRecyclerView?.adapter?.notifyItemRangeInserted(position, count)
    }

    override fun cleanup() {
        // The on-screen map is cleared only when a WidgetAdapter is attached.
        val adapter = widgetRecyclerView?.adapter as? WidgetAdapter
        adapter?.widgetOnScreenMap?.clear()
        // The reference is dropped after the adapter map is cleared, since the map is reached
        // through it.
        widgetRecyclerView = null
        // Presenters release their own resources before the list is emptied; the base cleanup runs
        // last.
        widgetPresenters.forEach { it.cleanup() }
        widgetPresenters.clear()
        widgetNavRootView = null
        selectedWidget = null
        super.cleanup()
    }

    private fun pause() {
        // Called by exit so hidden widgets stop their work.
        widgetPresenters.forEach(WidgetPresenter::pause)
    }

    private fun resume() {
        // Called by enter before the row is shown.
        widgetPresenters.forEach(WidgetPresenter::resume)
    }

    /**
     * Restarts a 60-second timer each time; when it expires the job reference is cleared before
     * hideCallback runs, and a focused widget cancels it first.
     */
    override fun showThenHide(callback: HideWidgetsCallback) {
        super.showThenHide(callback)
        showThenHideTimeout?.cancel()
        showThenHideTimeout = coroutineScope.launch {
            Timber.d("ShowThenHide delay started")
            delay(SHOW_THEN_HIDE_TIMEOUT)
            showThenHideTimeout = null
            hideCallback?.onHide()
        }
    }

    companion object {
        /**
         * Number of items moved per voice scroll command.
         */
        const val SCROLLING_STEP = 7

        /**
         * Lives in the companion, so every instance reads and writes the same focused position.
         */
        private var currentPos: Int? = 0
        private val SHOW_THEN_HIDE_TIMEOUT = 60.seconds

        /**
         * An empty or unlaid-out list reports NO_POSITION, which is treated as 0; the cast
         * requires a LinearLayoutManager.
         */
        private fun findFirstVisibleItemPositionOrZero(recyclerView: RecyclerView): Int {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val position = layoutManager.findFirstVisibleItemPosition()
            return if (position == RecyclerView.NO_POSITION) 0 else position
        }

        private fun getItemsCount(recyclerView: RecyclerView): Int =
            recyclerView.adapter?.itemCount ?: 0

        private fun scroll(recyclerView: RecyclerView, step: Int) {
            val currentPosition = findFirstVisibleItemPositionOrZero(recyclerView)
            val itemsCount = getItemsCount(recyclerView)
            // Clamped to the item range, e.g. 3 minus 7 gives 0, and 10 plus 7 with 12 items gives
            // 11; with no items the result is 0.
            val nextPosition = max(0, min(currentPosition + step, itemsCount - 1))
            Timber.d("Scroll widgets container to position $nextPosition")
            recyclerView.smoothScrollToPosition(nextPosition)
        }
    }
}
