/*
 * Drives one widget's display: construction connects to the presentation service and registers the
 * widget's window, and render picks what to queue on an InflationQueueRenderable from the widget's
 * state. Failure states queue a WidgetErrorRenderable with pushFront, while Visible and Hidden
 * queue a new WidgetRenderable through push, with this presenter as its completed, failed and
 * resumed listener. The inflationComplete and visibleState flags are shared between render,
 * onVisible/onHidden and those inflation callbacks. updateHash raises isChanged when the widget's
 * hash differs, render lowers it, and cleanup raises it again. cleanup, pause and resume
 * deregister and re-register the window.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import amazon.speech.simclient.metrics.upl.UPLRecorder.UplType.Visual
import android.content.Context
import android.util.AndroidRuntimeException
import android.view.ViewGroup
import com.amazon.layoutmanager.common.LayoutManager
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.common.model.WidgetState
import com.amazon.layoutmanager.common.model.WidgetState.FailedPermanent
import com.amazon.layoutmanager.common.model.WidgetState.FailedTransient
import com.amazon.layoutmanager.common.model.WidgetState.Hidden
import com.amazon.layoutmanager.common.model.WidgetState.Loading
import com.amazon.layoutmanager.common.model.WidgetState.Visible
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.logging.observeFirstFrame
import com.amazon.tv.ftvambient.metrics.CustomDimension
import com.amazon.tv.ftvambient.metrics.MetricEventFactory
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.WidgetStateMetric
import com.amazon.tv.ftvambient.widgets.apl.ExtensionProxyFactory
import com.amazon.tv.ftvambient.widgets.csm.WidgetSimController
import com.amazon.tv.ftvambient.widgets.service.PresentationServiceClient
import com.amazon.tv.ftvambient.widgets.service.Window
import timber.log.Timber

/**
 * cachedHash defaults to the initial widget's hash and isChanged to true, so a new presenter
 * counts as changed until its first render.
 */
class WidgetPresenter(
    var widget: Widget,
    private val presentationServiceClient: PresentationServiceClient,
    val size: WidgetSize,
    private val simController: WidgetSimController? = null,
    val context: Context,
    val transaction: Transaction?,
    private val minervaMetricWriter: MinervaMetricWriter,
    var cachedHash: Long = widget.hash,
    var isChanged: Boolean = true,
    var renderable: InflationQueueRenderable? = InflationQueueRenderable(context),
) : InflationCompleted, InflationFailed, InflationResumed {

    /**
     * Reset to false whenever a WidgetRenderable is queued and set true in onInflationCompleted;
     * the delayed invalidate checks it both before scheduling and when it runs.
     */
    var inflationComplete = false
    /**
     * Set by the first render that has a parent and cleared by cleanup, so the queue is inflated
     * into a parent at most once per renderable.
     */
    var queueView: ViewGroup? = null
    /**
     * Last value passed to onVisible or onHidden; onInflationCompleted replays it once inflation
     * finishes.
     */
    var visibleState: Boolean = false

    companion object {
        /**
         * Tag key under which the queue view stores its renderable.
         */
        private val VIEW_TAG = R.id.widget_renderable_tag
        private const val WIDGET_TEMPLATE_ID = "MMWidget"
        private const val WIDGET_INTERACTION_ID = "MMInteractionMode"
        /**
         * Delay in milliseconds before onInflationResumed forces a redraw.
         */
        private const val FORCE_APL_DISPLAY_DELAY = 5000L

        /**
         * UPL segment recorded when a widget has finished loading.
         */
        private const val UPL_WIDGET_LOADED = "WidgetLoaded"

        object Env {
            const val WIDGET_ID = "widgetId"
            const val INSTANCE_ID = "instanceId"
            const val VERSION = "version"
            const val WIDGET_OBJECT = "widget"
            const val CLIENT_ID = "clientId"
        }
    }

    /**
     * This list is passed to each WidgetRenderable built in render.
     */
    private val proxyFactories = mutableListOf<ExtensionProxyFactory>()

    /** The widget state of the last render, to tell when a loading widget has loaded. */
    private var renderedState: WidgetState? = null

    /**
     * Runs during construction, so the window is registered before any render; registration is
     * skipped when the widget has no presentation URI.
     */
    init {
        // Connect to the Presentation Service and register the widget window
        presentationServiceClient.connect()
        registerWindow()
    }

    /**
     * Renders the widget according to its current state.
     * Calling render is safe at anytime during the widget lifecycle,
     * and will return a view appropriately.
     */
    fun render(
        context: Context,
        parent: ViewGroup?,
        directiveId: String? = null
    ): Renderable {
        // renderable is null after cleanup, so a fresh queue is created here and stored for later
        // calls.
        val renderable = (this.renderable ?: InflationQueueRenderable(context))
            .also { this.renderable = it }
        val widgetState = widget.state
        // The previous state is captured before being overwritten so a Loading to Visible or
        // Hidden change can be detected. For example, renders with Loading then Visible record the
        // loaded segment once, while Visible then Visible records nothing.
        val previousState = renderedState
        renderedState = widgetState
        // Without a parent the queue is not inflated, but the state's renderable is still queued
        // below.
        if (parent != null && queueView == null) {
            Timber.i("Inflating inflation queue ${widget.widgetId}")
            val view = renderable.inflate(context, parent)
            view.setTag(VIEW_TAG, renderable)
            this.queueView = view
        }
        try {
            val metric = when (widgetState) {
                FailedPermanent -> {
                    // Error renderables use pushFront, while the normal WidgetRenderable uses
                    // push.
                    renderable.pushFront(
                        WidgetErrorRenderable(
                            widget,
                            size,
                            R.string.permanent_failed_widget_text,
                            context
                        ),
                        context
                    )
                    Timber.i("PermanentErrorRenderableCreated : ${widget.widgetId}")
                    WidgetStateMetric.WIDGET_STATE_PERMANENT_ERROR
                }
                FailedTransient -> {
                    renderable.pushFront(
                        WidgetErrorRenderable(
                            widget,
                            size,
                            R.string.transient_failed_widget_text,
                            context
                        ),
                        context
                    )
                    Timber.i("TransientErrorRenderableCreated : ${widget.widgetId}")
                    WidgetStateMetric.WIDGET_STATE_TEMP_ERROR
                }
                Loading -> {
                    Timber.i("Widget Loading ... : ${widget.widgetId}")
                    WidgetStateMetric.WIDGET_STATE_NO_ERROR
                }
                Visible,
                Hidden -> {
                    // The segment is recorded only when the transaction and its recorder are
                    // present.
                    if (previousState == Loading) {
                        val loadedTimestamp = System.currentTimeMillis()
                        transaction?.uplRecorder?.recordDeviceProcessingSegment(
                            UPL_WIDGET_LOADED,
                            loadedTimestamp,
                            Visual
                        )
                    }
                    WidgetRenderable(
                        widget,
                        presentationServiceClient,
                        size,
                        simController,
                        context,
                        proxyFactories,
                        transaction,
                        directiveId
                    ).also {
                        it.addInflationCompleteListener(this)
                        it.addInflationFailedListener(this)
                        it.addInflationResumedListener(this)
                        // Cleared before pushing, so callbacks from this new renderable see
                        // inflation as incomplete.
                        inflationComplete = false
                        renderable.push(it, context)
                    }
                    Timber.i("WidgetRenderableCreated, ${widget.widgetId}")
                    WidgetStateMetric.WIDGET_STATE_NO_ERROR
                }
                else -> {
                    Timber.e("Unknown widget state. Check WidgetState from WidgetLayoutManagerCommon-Android package")
                    WidgetStateMetric.WIDGET_STATE_UNKNOWN
                }
            }.let { MetricEventFactory.createEvent(it) }
            metric?.addString(CustomDimension.WIDGET_NAME.name, widget.widgetId)
            minervaMetricWriter.recordEvent(metric)
        } catch (androidRenderException: AndroidRuntimeException) {
            Timber.e(
                androidRenderException,
                "Failed to render document for ${widget.state} widget with id ${widget.widgetId}"
            )
            onInflationFailed(androidRenderException)
        }
        // Cleared even after a caught failure, so render runs again only after updateHash sees a
        // new hash or cleanup resets the flag.
        isChanged = false
        /**
         * Hook the first frame event to signal when the widget is visible.
         */
        parent?.let { observeFirstFrame(this, it, "WidgetView", directiveId ?: transaction?.requestToken) }
        return renderable
    }

    /**
     * Update the cached Widget in Presenter
     */
    fun updateHash(newWidget: Widget) {
        // Compares hashes only; a new Widget with the same hash is dropped and the old instance is
        // kept.
        if (newWidget.hash != cachedHash) {
            widget = newWidget
            Timber.i("Widget: ${widget.widgetId} updated")
            cachedHash = widget.hash
            isChanged = true
        }
    }

    /**
     * Get the [ViewGroup] for the [Widget]
     * @return null if the view doesn't exist
     */
    val view: ViewGroup?
        get() {
            // Reads the current queue's view, which can differ from queueView; null after cleanup.
            return renderable?.getView()
        }

    /**
     * Clean up the [renderable] and the [ViewGroup] for this presenter.
     */
    fun cleanup() {
        // Cleanup nulls the renderable and queue view so the next render builds and inflates a
        // fresh queue, and raises isChanged so callers render again.
        renderable?.cleanup()
        this.renderable = null
        this.queueView = null
        isChanged = true
        deregisterWindow()
    }

    /**
     * Adds the provided [RenderableLoaded] listener to be notified of all subsequent loaded states.
     */
    fun addRenderableLoadedListener(listener: RenderableLoaded) {
        // Listeners attach to the current queue only; after cleanup the call does nothing and a
        // new queue starts without them.
        renderable?.addRenderableLoadedListener(listener)
    }

    /**
     * Removes all [RenderableLoaded] listeners.
     */
    fun removeRenderableLoadedListeners() {
        renderable?.removeRenderableLoadedListeners()
    }

    private fun registerWindow() {
        widget.presentationUri?.let {
            presentationServiceClient.registerWindow(
                Window(
                    it,
                    WIDGET_TEMPLATE_ID,
                    WIDGET_INTERACTION_ID,
                    widget.sizeId,
                    widget.visible,
                    false,
                    0
                )
            )
        }
    }

    private fun deregisterWindow() {
        widget.presentationUri?.let {
            presentationServiceClient.deregisterWindow(
                it
            )
        }
    }

    /**
     * Only records visibility; nothing else happens here even after inflation has completed.
     */
    fun onVisible() {
        visibleState = true
        if (!inflationComplete) {
            Timber.d("onVisible called before inflation complete, no-op")
        }
    }

    fun onHidden() {
        visibleState = false
        if (!inflationComplete) {
            Timber.d("onVisible called before inflation complete, no-op")
        }
    }

    /**
     * pause hides the queue and deregisters the window; resume only re-registers and does not call
     * back into the renderable.
     */
    fun pause() {
        Timber.d("pause widget ${widget.widgetId} size: $size")
        renderable?.onHidden()
        deregisterWindow()
    }

    fun resume() {
        Timber.d("resume widget ${widget.widgetId} size: $size")
        registerWindow()
    }

    override fun onInflationFailed(e: Exception) {
        Timber.e(e, "InflationFailed for widget with id ${widget.id}")
    }

    /**
     * Reached through the listeners added in render. A transient failure that now inflates has its
     * render errors cleared, then the stored visibility is replayed.
     */
    override fun onInflationCompleted(view: ViewGroup) {
        Timber.d("Inflation is completed, widget ${widget.widgetId}, visibleState: $visibleState")
        if (widget.state == FailedTransient) {
            Timber.i("Clearing render errors for widget with id ${widget.id}")
            LayoutManager.clearWidgetRenderErrors(widget)
        }
        inflationComplete = true
        if (visibleState) {
            onVisible()
        } else {
            onHidden()
        }
    }

    /**
     * If inflation has not completed after [FORCE_APL_DISPLAY_DELAY], forces the document
     * to display by calling [ViewGroup.invalidate] on the parent of the widget view.
     */
    override fun onInflationResumed(view: ViewGroup) {
        Timber.d("Inflation is resumed, widget ${widget.widgetId}, visibleState: $visibleState")
        // Schedules a redraw of the queue view's parent after FORCE_APL_DISPLAY_DELAY. The flag is
        // checked again when it runs because completion may arrive during the wait. The queue view
        // must have a ViewGroup parent here, or the cast throws.
        if (!inflationComplete) {
            this.view?.let { queueView ->
                val widgetView = queueView.parent as ViewGroup
                widgetView.postDelayed({
                    if (!inflationComplete) {
                        Timber.i("Invalidate widget view for APL document not displayed, ${widget.widgetId}")
                        widgetView.invalidate()
                    }
                }, FORCE_APL_DISPLAY_DELAY)
            }
        }
    }
}
