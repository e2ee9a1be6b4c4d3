/*
 * Holds a queue of renderables inside one container view and inflates each one as it is pushed.
 * When a renderable reports that inflation is complete, the container animates from the one
 * currently shown to it. Pushes run under the object lock: the renderable's view is added at zero
 * alpha, and the container's own completion, failure and resume listeners are hooked onto it.
 * Completion posts to a background handler thread, where animate drops the queued entries ahead of
 * the target, runs an entrance or crossfade animation on the main looper, then pauses that thread
 * for the long duration. Cleanup runs an exit animation, then finish, which tears down all views
 * and stops the thread.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetState
import com.amazon.tv.ftvambient.R

import timber.log.Timber

import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The primary constructor lets callers inject a shown renderable, a queue, a thread and a handler;
 * the secondary constructor supplies fresh ones with nothing shown.
 */
class InflationQueueRenderable(
    context: Context,
    currentlyVisible: Renderable?,
    private val inflationQueue: LinkedList<Renderable>,
    private val thread: HandlerThread,
    animationQueue: Handler?
) : AndroidRenderable(context, R.layout.inflation_queue_layout) {
    constructor(context: Context) : this(
        context,
        null,
        LinkedList(),
        HandlerThread("animationQueue"),
        null
    )

    init {
        // The thread must be started before its looper is read for the default animation handler;
        // init blocks and property initializers run in declaration order, so this runs first.
        thread.start()
    }

    /**
     * Runs animate off the main thread; because each transition pauses this thread, transitions
     * posted here play one after another.
     */
    private val animationQueue: Handler = animationQueue
        ?: Handler(thread.looper)
    /**
     * View changes and animation starts are posted here because views must be touched on the main
     * thread.
     */
    private val renderThread = Handler(Looper.getMainLooper())
    /**
     * Set by onVisible and onHidden; decides which callback a renderable receives once its
     * animation ends.
     */
    private var visible: Boolean = false
    /** Copy-on-write: a loaded listener may remove the listeners (the container's completion does) while told. */
    private val loadedListeners = CopyOnWriteArrayList<RenderableLoaded>()

    // Reference to current/last visible Renderable.
    private var currentlyVisible: Renderable? = currentlyVisible

    @Synchronized
    fun push(renderable: Renderable, context: Context) {
        // Appending at size puts the renderable last, behind everything already queued.
        pushToIndex(inflationQueue.size, renderable, context)
    }

    @Synchronized
    fun pushFront(renderable: Renderable, context: Context) {
        // Index 0 puts it first, so when it completes, animate discards nothing ahead of it.
        pushToIndex(0, renderable, context)
    }

    /**
     * Don't let renderable escape this class. It could get into an invalid state.
     */
    @Synchronized
    fun peek(): Renderable? =
        currentlyVisible ?: inflationQueue.peekFirst()


    /**
     * Don't let renderable escape this class. It could get into an invalid state.
     */
    @Synchronized
    fun peekWidget(): Widget? {
        val renderable = peek()

        // Only widget and widget-error renderables carry a widget; anything else, or nothing shown
        // and an empty queue, yields null.
        return when (renderable) {
            is WidgetRenderable -> {
                renderable.widget
            }
            is WidgetErrorRenderable -> renderable.widget
            else -> null
        }
    }

    @Synchronized
    private fun pushToIndex(idx: Int, renderable: Renderable, context: Context) {

        inflationQueue.add(idx, renderable)

        // The container's listeners are copied onto each pushed renderable, so outside observers
        // hear about every child's inflation.
        completedListeners.forEach {
            renderable.addInflationCompleteListener(it)
        }
        failedListeners.forEach {
            renderable.addInflationFailedListener(it)
        }
        resumedListeners.forEach {
            renderable.addInflationResumedListener(it)
        }

        // Added after the copied listeners; completion posts to the animation thread rather than
        // animating on the caller's thread.
        renderable.addInflationCompleteListener(object :
            InflationCompleted {
            override fun onInflationCompleted(group: ViewGroup) {
                animationQueue.post {
                    animate(renderable)
                }
            }
        })

        // A null view means the container itself is not inflated yet; the renderable stays queued
        // but its view is never attached.
        val view = getView()
        if (view != null) {
            // Inflated at zero alpha so it stays invisible until its entrance or crossfade raises
            // it.
            renderable.inflate(context, view, false).apply {
                alpha = noOpacity
                Timber.i("AddingView $this")
                view.addView(this)
            }
        } else {
            Timber.e("Not adding view because inflation queue has not been inflated")
        }
    }

    /**
     * Synchronized so queue edits cannot interleave with pushes; the wait at the end of each
     * animation releases this lock while pausing.
     */
    @Synchronized
    private fun animate(to: Renderable) {
        Timber.i("animate")

        // A renderable already removed by an earlier animate or by finish is ignored, so late
        // completions do nothing.
        if (!inflationQueue.contains(to)) {
            return
        }

        // Removes every entry up to and including the target, cleaning up those ahead of it. For
        // example, with queue [A, B, C] and B completing, A is removed and cleaned up, B is
        // removed, and C stays queued.
        val it = inflationQueue.iterator()
        while (it.hasNext()) {
            val renderable = it.next()
            it.remove()
            if (renderable == to) {
                break
            } else {
                val view = renderable.getView()
                val parent = view?.parent
                if (parent != null)
                renderThread.post {
                    (parent as? ViewGroup)?.removeView(view)
                }
                renderable.cleanup()
            }
        }

        // With nothing shown yet, the target scales in; otherwise it crossfades from the current
        // one.
        currentlyVisible?.let { currentlyVisible ->
            transitionAnimation(currentlyVisible, to)
        } ?: entranceAnimation(to)
    }

    /**
     * Only called from animate, which holds the lock that the closing wait requires.
     */
    private fun entranceAnimation(to: Renderable) {
        Timber.i("Running entrance animation to $to")

        currentlyVisible = to

        val view = to.getView()
        if (view != null) {
            // Scales from 95% to full size around the view's center over 700 ms, while alpha rises
            // over 350 ms.
            val fromAnimation = ScaleAnimation(
                ENTRANCE_FROM_X, ENTRANCE_TO_X,
                ENTRANCE_FROM_Y, ENTRANCE_TO_Y,
                Animation.RELATIVE_TO_SELF, ENTRANCE_PIVOT_X_VALUE,
                Animation.RELATIVE_TO_SELF, ENTRANCE_PIVOT_Y_VALUE
            )

            fromAnimation.duration = longDuration
            fromAnimation.fillAfter = true

            val alphaAnimation = AlphaAnimation(
                noOpacity, fullOpacity
            )
            alphaAnimation.duration = shortDuration
            alphaAnimation.fillAfter = true

            val animationSet = AnimationSet(false).apply {
                addAnimation(alphaAnimation)
                addAnimation(fromAnimation)
                fillAfter = true
            }
            renderThread.post {
                view.startAnimation(animationSet)
            }
            // Runs when the fade-in ends at 350 ms. It applies the container's visibility and
            // makes the alpha permanent. It then reports a load only for a widget in Visible
            // state, or a failure for an error renderable.
            renderThread.postDelayed({
                if (visible) {
                    to.onVisible()
                } else {
                    to.onHidden()
                }
                view.alpha = fullOpacity
                if ((to is WidgetRenderable)
                    && (to.widget.state == WidgetState.Visible)) {
                    loadedListeners.forEach {
                        it.onRenderableLoaded(to)
                    }
                } else if (to is WidgetErrorRenderable) {
                    loadedListeners.forEach {
                        it.onRenderableLoadFailed(to)
                    }
                }
            }, shortDuration)

            // Postpone the queue using minimum transition speed.
            (this as java.lang.Object).wait(longDuration)
        }
    }

    /**
     * The old view is removed and cleaned up only when a crossfade runs; if either view is null,
     * only currentlyVisible changes.
     */
    private fun transitionAnimation(from: Renderable, to: Renderable) {
        Timber.i("Running transition animation from $from to $to")

        currentlyVisible = to

        val fromView = from.getView()
        if (fromView != null) {
            val toView = to.getView()

            if (toView != null) {
                // Both fades start from the views' current alpha, so a partly faded view continues
                // instead of jumping.
                val fromAnimation = AlphaAnimation(fromView.alpha, noOpacity)
                fromAnimation.duration = shortDuration
                fromAnimation.fillAfter = true

                val toAnimation = AlphaAnimation(toView.alpha, fullOpacity)
                toAnimation.duration = shortDuration
                toAnimation.fillAfter = true

                renderThread.post {
                    toView.startAnimation(toAnimation)
                }

                // Set final opaque alpha for to view.
                renderThread.postDelayed({
                    toView.alpha = fullOpacity
                }, shortDuration)

                renderThread.post {
                    fromView.startAnimation(fromAnimation)
                }

                // After 350 ms, the old view is detached through a second post and the old
                // renderable is cleaned up. The new one then gets the visibility and load
                // callbacks, as in the entrance path.
                renderThread.postDelayed({
                    fromView.parent?.let { parent ->
                        renderThread.post {
                            (parent as? ViewGroup)?.removeView(fromView)
                        }
                    }
                    from.cleanup()
                    if (visible) {
                        to.onVisible()
                    } else {
                        to.onHidden()
                    }
                    if ((to is WidgetRenderable)
                        && (to.widget.state == WidgetState.Visible)) {
                        loadedListeners.forEach {
                            it.onRenderableLoaded(to)
                        }
                    } else if (to is WidgetErrorRenderable) {
                        loadedListeners.forEach {
                            it.onRenderableLoadFailed(to)
                        }
                    }
                }, shortDuration)

                // Postpone the queue using minimum transition speed.
                (this as java.lang.Object).wait(longDuration)
            }
        }
    }

    private fun exitAnimation(from: Renderable) {
        val view = from.getView()
        if (view != null) {
            // Shrinks the view to 80% over 700 ms. The fade waits 350 ms and then runs for 350 ms,
            // so it ends with the scale.
            val fromAnimation = ScaleAnimation(
                EXIT_FROM_X, EXIT_TO_X,
                EXIT_FROM_Y, EXIT_TO_Y,
                Animation.RELATIVE_TO_SELF, EXIT_PIVOT_X_VALUE,
                Animation.RELATIVE_TO_SELF, EXIT_PIVOT_Y_VALUE
            )
            fromAnimation.duration = longDuration
            fromAnimation.fillAfter = true

            val alphaAnimation = AlphaAnimation(view.alpha, noOpacity)
            alphaAnimation.duration = shortDuration
            alphaAnimation.startOffset = shortDuration
            alphaAnimation.fillAfter = true

            val animationSet = AnimationSet(false).apply {
                addAnimation(alphaAnimation)
                addAnimation(fromAnimation)
                fillAfter = true
            }

            renderThread.post {
                Timber.i("Running exit animation.")
                view.startAnimation(animationSet)
            }
            // Teardown is posted at 700 ms, so finish runs when the shrink ends.
            renderThread.postDelayed({
                finish()
            }, longDuration)

            // Postpone the queue using minimum transition speed.
            Thread.sleep(longDuration)
        }
    }

    /**
     * Stores visibility for renderables that finish animating later and forwards it to the one
     * already shown.
     */
    override fun onVisible() {
        Timber.i("InflationQueue onVisible")
        visible = true
        currentlyVisible?.onVisible()
    }

    override fun onHidden() {
        Timber.i("InflationQueue onHidden")
        visible = false
        currentlyVisible?.onHidden()
    }

    /**
     * True when the shown, or else first queued, renderable's view holds the focused view.
     */
    val isFocusInsideWidget: Boolean get() {
        val renderable = peek()
        val view: View? = renderable?.getView()?.findFocus()
        return view != null
    }

    /**
     * Teardown is posted to the animation thread, so it runs after transitions already posted
     * there; with nothing shown, it goes straight to finish. Loaded listeners are cleared
     * immediately, so transitions still pending report no loads.
     */
    override fun cleanup() {
        animationQueue.post {
            (currentlyVisible)?.let {
                exitAnimation(it)
            } ?: run {
                finish()
            }
        }
        loadedListeners.clear()
        super.cleanup()
    }

    @Synchronized
    private fun finish() {
        inflationQueue.forEach {
            val view = it.getView()
            val parent = view?.parent
            if (parent != null) {
                renderThread.post {
                    (parent as? ViewGroup)?.removeView(view)
                }
            }
            it.cleanup()
        }
        inflationQueue.clear()

        currentlyVisible?.getView()?.let { view ->
            view.parent?.let { parent ->
                renderThread.post {
                    (parent as? ViewGroup)?.removeView(view)
                }
            }
        }
        currentlyVisible?.cleanup()
        currentlyVisible = null

        failedListeners.clear()
        completedListeners.clear()

        thread.quitSafely()
        animationQueue.removeCallbacksAndMessages(null)
    }

    /**
     * These lists are only copied onto renderables pushed later; renderables already queued do not
     * receive a listener added afterwards.
     */
    override fun addInflationFailedListener(listener: InflationFailed) {
        failedListeners.add(listener)
    }

    override fun addInflationCompleteListener(listener: InflationCompleted) {
        completedListeners.add(listener)
    }

    override fun addInflationResumedListener(listener: InflationResumed) {
        resumedListeners.add(listener)
    }

    fun addRenderableLoadedListener(listener: RenderableLoaded) {
        loadedListeners.add(listener)
    }

    fun removeRenderableLoadedListeners() {
        loadedListeners.clear()
    }

    /**
     * Size follows the shown renderable, else the first queued one, else 0.
     */
    override fun getWidth(): Int =
        (currentlyVisible ?: inflationQueue.peekFirst())?.getWidth() ?: 0

    override fun getHeight(): Int =
        (currentlyVisible ?: inflationQueue.peekFirst())?.getHeight() ?: 0

    private val fullOpacity = 1f
    private val noOpacity = 0f


    companion object {
        /**
         * Fades last 350 ms; scales and the pause after each transition last 700 ms.
         */
        const val shortDuration = 350L
        const val minimumTransitionSpeed = 700L
        const val longDuration = minimumTransitionSpeed

        const val ENTRANCE_PIVOT_X_VALUE = 0.5F
        const val ENTRANCE_PIVOT_Y_VALUE = 0.5F
        const val ENTRANCE_FROM_X = 0.95F
        const val ENTRANCE_FROM_Y = 0.95F
        const val ENTRANCE_TO_X = 1.0F
        const val ENTRANCE_TO_Y = 1.0F

        const val EXIT_PIVOT_X_VALUE = 0.5F
        const val EXIT_PIVOT_Y_VALUE = 0.5F
        const val EXIT_FROM_X = 1.0F
        const val EXIT_FROM_Y = 1.0F
        const val EXIT_TO_X = 0.8F
        const val EXIT_TO_Y = 0.8F

        private val VIEW_TAG = R.id.widget_renderable_tag

        /**
         * Returns null when the view's tag under this key is missing or is not a queue.
         */
        private fun fromView(view: View) = view.getTag(VIEW_TAG) as? InflationQueueRenderable

        /**
         * Walks up the parent chain until a view carries the tag, logging a warning at each miss
         * and returning null past the root.
         */
        fun forView(view: View?): InflationQueueRenderable? {
            val queue = view?.let { fromView(it) }
            if (view != null && queue == null) {
                Timber.w("Failed to find InflationQueueRenderable for $view")
                return forView(view.parent as? View)
            }
            return queue
        }
    }
}
