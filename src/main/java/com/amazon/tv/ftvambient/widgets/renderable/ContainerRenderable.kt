/*
 * Shows a container of widgets as a Renderable. It inflates a root view and a hint view, keeps one
 * WidgetPresenter per widget in step with each incoming Container, and helps focus enter and leave
 * a widget's inner navigation. update diffs the previous widget list against the new one with
 * DiffUtil and applies inserts, removals and changes to widgetPresenters, then calls the open
 * onWidgetAdded/Removed/Changed hooks for subclasses. Each presenter reports load success or
 * failure through renderableLoadCallback. When the responses equal the widget count, the
 * completion listeners receive the root view, so inflate must have run first for anyone to be
 * told.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.model.Container
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.metrics.nexus.NexusWidgetEvent
import com.amazon.layoutmanager.metrics.utils.NexusEventLogger
import com.amazon.tv.ftvambient.controller.getLayoutInflater
import com.amazon.tv.ftvambient.firsttime.FirstTimeUserUtils
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.logging.observeFirstFrame
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.nexus.NexusWidgetEventFactory
import com.amazon.tv.ftvambient.widgets.WidgetAdapter
import com.amazon.tv.ftvambient.widgets.WidgetDiffUtilCallback
import com.amazon.tv.ftvambient.widgets.csm.WidgetSimController
import com.amazon.tv.ftvambient.widgets.service.PresentationServiceClient
import com.amazon.tv.ftvambient.widgets.voice.ScrollDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subclasses supply the scrolling behaviour through scroll and the open hooks. This base class
 * owns the root view, the hint view, the presenters and the listener lists.
 */
abstract class ContainerRenderable(
    val rootViewLayout: Int,
    val hintViewLayoutBeginner: Int,
    val hintViewLayoutExpert: Int,
    val renderableSize: WidgetSize,
    val focusManager: FocusManager
) : Renderable, KoinComponent {

    /**
     * Set by inflate and reset to null by cleanup; completion listeners are only told while this
     * is non-null.
     */
    var widgetRootView: ViewGroup? = null
    /**
     * Taken from the Transaction in each update and cleared in cleanup.
     */
    var requestToken: String? = null

    /**
     * Created lazily on the main dispatcher. cleanup cancels it only when a root view exists.
     */
    protected val coroutineScope by lazy { CoroutineScope(Job() + Dispatchers.Main) }

    var hintRootView: ViewGroup? = null
    /**
     * Layout id of the hint now shown; 0 means no hint is attached.
     */
    private var currentHintLayout: Int = 0

    protected val widgetPresenters: MutableList<WidgetPresenter> = ArrayList()
    protected var widgetRecyclerView: RecyclerView? = null
    /** Copy-on-write: a listener may clear the listeners (WidgetController does) while told. */
    protected val completedListeners: MutableList<InflationCompleted> = CopyOnWriteArrayList()
    protected val focusedListeners: ArrayList<CurrentFocused> = arrayListOf()

    /**
     * Counts load responses, success or failure, from presenters; compared against getWidgetCount
     * to detect completion.
     */
    protected var inflatedWidgetsCount = 0

    /**
     * When set, getFocusedInflationQueueRenderable uses it as an index into widgetPresenters
     * before searching the view tree.
     */
    protected var currentPos: Int? = null

    private val nexusEventLogger: NexusEventLogger by inject()

    var hideCallback: HideWidgetsCallback? = null

    /**
     * Tells the adapter once scrolling comes to rest; cleanup removes this listener from the
     * RecyclerView.
     */
    protected var onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (widgetRecyclerView?.adapter as WidgetAdapter).onScrollFinished()
                }
            }
        }

    /**
     * The root is inflated without attaching and only added to parent on request. The hint is
     * always added to parent, even when the root is not.
     */
    override fun inflate(context: Context, parent: ViewGroup, attachToParent: Boolean): ViewGroup {
        val root = parent.getLayoutInflater().inflate(rootViewLayout, parent, false) as ViewGroup
        widgetRootView = root
        if (attachToParent) {
            parent.addView(widgetRootView)
        }
        inflateHint(parent, hintViewLayoutBeginner, hintViewLayoutExpert)
        observeFirstFrame(root, "WidgetView")
        return widgetRootView as ViewGroup
    }

    /**
     * Chooses the beginner hint for a new user and the expert hint otherwise, using the layout ids
     * stored at construction.
     */
    protected open fun inflateHint(
        parent: ViewGroup,
        layoutBeginner: Int,
        layoutExpert: Int
    ) {
        val layout =
            if (FirstTimeUserUtils.isNewUser(parent.context)) hintViewLayoutBeginner else hintViewLayoutExpert
        inflateHint(parent, layout)
    }

    /**
     * Replaces any existing hint with the given layout. Asking again for the layout already
     * showing does nothing, so repeated calls do not rebuild the view.
     */
    protected fun inflateHint(parent: ViewGroup, layout: Int) {
        if (layout == currentHintLayout && hintRootView != null) {
            return
        }

        // Drops the old hint and resets the tracked layout before inflating, so a failed inflate
        // does not leave a stale layout id.
        hintRootView?.let {
            parent.removeView(it)
            hintRootView = null
            currentHintLayout = 0
        }

        hintRootView = parent.getLayoutInflater()
            .inflate(layout, parent, false) as ViewGroup
        hintRootView?.let {
            currentHintLayout = layout
            parent.addView(it)
            // The hint starts invisible; hintAlpha gives the value to show it at while focus is
            // active.
            it.alpha = 0f
        }
    }

    /**
     * Called once per presenter response. For example, with 3 presenters the third response makes
     * the count 3, equal to getWidgetCount, and every completion listener is handed the root.
     */
    open fun onLoadResponse() {
        inflatedWidgetsCount++

        if (didFinishLoading()) {
            widgetRootView?.let { root ->
                completedListeners.forEach {
                    it.onInflationCompleted(root)
                }
            }
        }
    }

    /**
     * Exact equality, so only the response that makes the counts meet triggers notification.
     */
    private fun didFinishLoading(): Boolean = getWidgetCount() == inflatedWidgetsCount

    override fun getHeight(): Int = 0

    override fun getWidth(): Int = 0

    /**
     * Listener detachment always happens. View removal, scope cancellation and resetting the
     * token, callback and scroll listener only happen when a root view exists.
     */
    override fun cleanup() {
        completedListeners.clear()
        widgetPresenters.forEach {
            it.removeRenderableLoadedListeners()
        }

        widgetRootView?.let { root ->
            coroutineScope.cancel()
            val parent = root.parent as? ViewGroup
            parent?.removeView(root)
            widgetRootView = null

            // The hint is removed from the root's parent, which is where inflate added both views.
            hintRootView?.let {
                parent?.removeView(it)
                hintRootView = null
            }
            requestToken = null
            hideCallback = null

            // The on-screen map is cleared and the scroll listener removed only when the adapter
            // is a WidgetAdapter.
            val adapter = widgetRecyclerView?.adapter as? WidgetAdapter
            adapter?.let { widgetAdapter ->
                widgetAdapter.widgetOnScreenMap.clear()
                widgetRecyclerView?.removeOnScrollListener(onScrollListener)
            }
        }
    }

    override fun addInflationCompleteListener(listener: InflationCompleted) {
        completedListeners.add(listener)
    }

    /**
     * Same listener teardown as the start of cleanup, but leaves the views and scope in place.
     */
    fun clearInflationCompleteListeners() {
        completedListeners.clear()
        widgetPresenters.forEach {
            it.removeRenderableLoadedListeners()
        }
    }

    fun addCurrentFocusedWidgetCallback(listener: CurrentFocused) {
        focusedListeners.add(listener)
    }

    override fun addInflationFailedListener(listener: InflationFailed) {
        // empty for now
    }

    override fun addInflationResumedListener(listener: InflationResumed) {
        // empty for now
    }

    override fun getView(): ViewGroup? = widgetRootView

    /**
     * Only stores the callback here; subclasses decide when to show and call it.
     */
    open fun showThenHide(callback: HideWidgetsCallback) {
        hideCallback = callback
    }

    override fun onVisible() {
        TODO("Not yet implemented")
    }

    override fun onHidden() {
        TODO("Not yet implemented")
    }

    /**
     * A null context or sim controller logs and returns before requestToken or the widget list
     * change. Otherwise the new container's children become the widget list, and DiffUtil
     * callbacks keep widgetPresenters in the same order.
     */
    open fun update(
        container: Container,
        context: Context?,
        simController: WidgetSimController?,
        presentationServiceClient: PresentationServiceClient,
        transaction: Transaction
    ) {
        val c = context ?: run {
            Timber.e("NullSimControllerOrContext")
            return
        }

        val s = simController ?: run {
            Timber.e("NullSimControllerOrContext")
            return
        }

        requestToken = transaction.requestToken

        val newWidgetList = mutableListOf<Widget>()
        // Each child is cast to Widget, so a child of another type throws here.
        repeat(container.childCount) {
            val widget = container.getChildAtIndex(it) as Widget
            newWidgetList.add(widget)
        }

        // Diffs the previous list against the new one; diffResult is kept so onChanged can map
        // positions.
        diffResult = DiffUtil.calculateDiff(WidgetDiffUtilCallback(widgetList, newWidgetList))

        // The list is replaced before dispatch, so the callbacks below read widgets from the new
        // list.
        widgetList.clear()
        widgetList.addAll(newWidgetList)

        class SmartUpdateCallback : ListUpdateCallback {
            // Example: old [A, B], new [A, X, B] gives onInserted(1, 1), which builds a presenter
            // for X and inserts it at index 1, between the presenters for A and B.
            override fun onInserted(position: Int, count: Int) {
                repeat(count) { offset ->
                    val index = offset + position
                    widgetList.getOrNull(index)?.let { widget ->
                        Timber.i("Adding $renderableSize widget presenter $index: ${widget.widgetId}")
                        val widgetPresenter = WidgetPresenter(
                            widget,
                            presentationServiceClient,
                            renderableSize,
                            s,
                            c,
                            transaction,
                            MinervaMetricWriter.getInstance(c.applicationContext)
                        )
                        widgetPresenters.add(index, widgetPresenter)
                        // Each new presenter reports load results to renderableLoadCallback, which
                        // feeds the completion count.
                        widgetPresenter.addRenderableLoadedListener(renderableLoadCallback)
                    }
                }
                onWidgetAdded(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                // remove from the end so the earlier indices stay valid
                repeat(count) { offset ->
                    val index = position + count - 1 - offset
                    widgetPresenters.getOrNull(index)?.let { widgetPresenter ->
                        Timber.i("Removing $renderableSize widget presenter $index: ${widgetPresenter.widget.widgetId}")
                        widgetPresenters.remove(widgetPresenter)
                        // The presenter is cleaned up after it leaves the list.
                        widgetPresenter.cleanup()
                    }
                }
                onWidgetRemoved(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
            }

            // The old position is converted to its index in the new list, so the new widget data
            // is looked up there while the presenter is found at its old index.
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                val updatedPosition =
                    position - position + diffResult.convertOldPositionToNew(position)
                repeat(count) {
                    val newIndex = updatedPosition + it
                    val oldIndex = position + it
                    val widget = widgetList.getOrNull(newIndex)
                    val widgetPresenter = widgetPresenters.getOrNull(oldIndex)

                    if (widget != null && widgetPresenter != null) {
                        Timber.i("Changing $renderableSize widget presenter $oldIndex: ${widget.widgetId}")
                        // The presenter is updated in place rather than replaced, so its view and
                        // listeners stay attached.
                        widgetPresenter.updateHash(widget)
                        onWidgetChanged(position, count, payload)
                    }
                }
            }
        }

        diffResult.dispatchUpdatesTo(SmartUpdateCallback())
    }

    open fun onWidgetChanged(position: Int, count: Int, payload: Any?) {
    }

    /**
     * Looks at the root's focused child and its first child, then follows first children down up
     * to FOCUSED_WIDGET_MAX_DEPTH further levels until a view has an InflationQueueRenderable. If
     * the first child is null, no deeper level is tried.
     */
    fun getFocusedInflationQueue(): InflationQueueRenderable? {
        val widgetContainer =
            widgetRootView?.focusedChild as? ViewGroup
        val widget = widgetContainer?.getChildAt(0)
        val inflationQueue = InflationQueueRenderable.forView(widget)

        inflationQueue?.let {
            return it
        }

        Timber.w("Failed to find InflationQueueRenderable in $widgetContainer")

        // try to go further down, up to FOCUSED_WIDGET_MAX_DEPTH levels, and see if we find a InflationQueueRenderable
        var currentView = widget
        (1..FOCUSED_WIDGET_MAX_DEPTH).takeWhile { currentView != null }.forEach { _ ->
            currentView = (currentView as? ViewGroup)?.getChildAt(0)
            val inflationQueue = InflationQueueRenderable.forView(currentView)
            inflationQueue?.let {
                return it
            }
        }
        return null
    }

    open fun onWidgetRemoved(position: Int, count: Int) {
    }

    open fun onWidgetAdded(position: Int, count: Int) {
    }

    open fun scrollToFront() {
        smoothScrollToPosition(0)
    }

    open fun smoothScrollToPosition(position: Int) {
    }

    open fun addOnChildAttachStateChangeListener(listener: RecyclerView.OnChildAttachStateChangeListener): Boolean {
        return false
    }

    open fun removeOnChildAttachStateChangeListener(listener: RecyclerView.OnChildAttachStateChangeListener) {
    }

    abstract fun scroll(direction: ScrollDirection)

    /**
     * Does nothing if no queue is found or it has no widget. Otherwise it logs a Nexus
     * WIDGET_INTERACTION event tagged with this container's size, unless the factory returns no
     * event.
     */
    open fun enterInnerWidgetNavigation() {
        getFocusedInflationQueueRenderable()?.let { inflationQueueRenderable ->
            val widget = inflationQueueRenderable.peekWidget() ?: return
            Timber.i("Enter inner widget navigation for ${widget.widgetId}. WidgetSize: $renderableSize")
            // write Nexus widget metric
            NexusWidgetEventFactory.createWidgetEvent(
                NexusWidgetEvent.EventType.WIDGET_INTERACTION,
                widget.widgetId
            ) ?.let {
                Timber.i("Sending widget metric event WIDGET_INTERACTION ($renderableSize). Enter a Widget.")
                it.setWidgetSize(renderableSize.toString())
                nexusEventLogger.logEvent(it)
            }
        }
    }

    /**
     * Prefers the presenter at currentPos; if that position is unset, out of range or has no
     * renderable, it falls back to the view-tree search.
     */
    protected fun getFocusedInflationQueueRenderable(): InflationQueueRenderable? {
        currentPos?.let { pos ->
            val inflationQueue = widgetPresenters.getOrNull(pos)?.renderable
            inflationQueue?.let { return it }
        }
        return getFocusedInflationQueue()
    }

    /**
     * The container is the parent view of the focused queue's view; without one nothing changes.
     */
    open fun exitInnerWidgetNavigation() {
        val inflationQueue = getFocusedInflationQueue()
        val widgetContainer = inflationQueue?.getView()?.parent as? ViewGroup
        if (widgetContainer == null) {
            return
        }

        inflationQueue.peek()?.clearFocus()

        // return focus to the widget container
        widgetContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        widgetContainer.requestFocus()
        Timber.d("Exited inner widget navigation for $inflationQueue")
    }

    /**
     * Hints are fully shown only while the focus manager is ACTIVE, and hidden in every other
     * state.
     */
    fun hintAlpha(): Float {
        return if (focusManager.focusState == FocusManager.FocusState.ACTIVE) 1F else 0F
    }

    /**
     * Defaults to -1; subclasses that track a position override it.
     */
    open val currentPosition: Int
        get() = -1

    /**
     * Subclasses may override this, which changes when onLoadResponse treats loading as finished.
     */
    open fun getWidgetCount(): Int {
        return widgetPresenters.size
    }

    private val widgetList = mutableListOf<Widget>()
    /**
     * Assigned in update before any diff callback reads it, so onChanged can rely on it.
     */
    private lateinit var diffResult: DiffUtil.DiffResult

    /**
     * Success and failure both count as a response, so one failed widget still lets completion
     * fire.
     */
    private val renderableLoadCallback = object : RenderableLoaded {
        override fun onRenderableLoaded(renderable: Renderable) {
            Timber.d("onRenderableLoaded")
            onLoadResponse()
        }

        override fun onRenderableLoadFailed(renderable: Renderable) {
            Timber.d("onRenderableLoadFailed")
            onLoadResponse()
        }
    }

    /**
     * Stored by showThenHide and cleared in cleanup.
     */
    fun interface HideWidgetsCallback {
        fun onHide()
    }

    companion object {
        /**
         * Limits how many levels below the focused widget's first child getFocusedInflationQueue
         * searches.
         */
        protected const val FOCUSED_WIDGET_MAX_DEPTH = 5
    }
}
