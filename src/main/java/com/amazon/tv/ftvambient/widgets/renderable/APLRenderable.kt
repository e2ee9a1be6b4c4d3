/*
 * Inflates the given layout resource, hands it to APLController.renderDocument with options built
 * from the builder and the root config, and tells the listeners on the main looper whether
 * rendering worked. The three listener lists and the view/controller pair are the shared state.
 * inflate has to come first: before it, and again after cleanup, executeCommands, the focus and
 * click calls and onVisible do nothing, and the size getters return 0. cleanup finishes the
 * document, detaches the view and forgets all listeners.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.amazon.apl.android.APLController
import com.amazon.apl.android.APLOptions
import com.amazon.apl.android.RootConfig
import timber.log.Timber

/**
 * Renders one APL document into the given layout through the APL renderer.
 */
class APLRenderable(
    private val layout: Int,
    private val document: String,
    private val rootConfig: RootConfig,
    val inflatePrerequisites: WidgetRenderable.WidgetVisualUplPrerequisites,
    private val optionsBuilder: APLOptions.Builder,
    private val onRenderError: (String) -> Unit
) : Renderable {

    /**
     * Listeners pile up until cleanup clears them. A listener added twice is called twice.
     */
    private val completedListeners = mutableListOf<InflationCompleted>()
    private val failedListeners = mutableListOf<InflationFailed>()
    private val resumedListeners = mutableListOf<InflationResumed>()

    /**
     * Both are null before inflate and after cleanup.
     */
    private var aplView: ViewGroup? = null
    private var aplController: APLController? = null

    override fun inflate(context: Context, parent: ViewGroup, attachToParent: Boolean): ViewGroup {
        // The parent is passed only so the view gets layout params that fit it. Whether the view
        // is attached is decided just below.
        val view = LayoutInflater.from(context).inflate(layout, parent, false) as ViewGroup
        aplView = view
        if (attachToParent) {
            parent.addView(view)
        }
        try {
            // A fresh APLOptions is built from the shared builder on each inflate.
            aplController = APLController.renderDocument(document, optionsBuilder.build(), rootConfig, view)
            // The document reports it has rendered after inflate returns, as the renderer does, so
            // listeners the caller adds after inflate are told.
            Handler(Looper.getMainLooper()).post { completedListeners.forEach { it.onInflationCompleted(view) } }
        } catch (e: APLController.APLException) {
            Timber.e(e, "Failed to render APL document")
            // The error callback gets the exception's message, or its toString when the message is
            // null.
            onRenderError(e.message ?: e.toString())
            // The view is still returned, and still attached when asked, after a failed render.
            Handler(Looper.getMainLooper()).post { failedListeners.forEach { it.onInflationFailed(e) } }
        }
        return view
    }

    /**
     * This does nothing until a controller exists.
     */
    fun executeCommands(commands: String) {
        aplController?.executeCommands(commands)
    }

    override fun addInflationCompleteListener(listener: InflationCompleted) {
        completedListeners += listener
    }

    override fun addInflationFailedListener(listener: InflationFailed) {
        failedListeners += listener
    }

    override fun addInflationResumedListener(listener: InflationResumed) {
        resumedListeners += listener
    }

    override fun cleanup() {
        // The document is finished before its view is taken off the screen.
        aplController?.finishDocument()
        aplController = null
        (aplView?.parent as? ViewGroup)?.removeView(aplView)
        aplView = null
        completedListeners.clear()
        failedListeners.clear()
        resumedListeners.clear()
    }

    override fun onVisible() {
        // Resumed listeners run synchronously, and only while a view exists.
        aplView?.let { view -> resumedListeners.forEach { it.onInflationResumed(view) } }
    }

    override fun onHidden() {}

    override fun getView(): ViewGroup? = aplView

    /**
     * This stays 0 until the view has been laid out.
     */
    override fun getWidth(): Int = aplView?.width ?: 0

    override fun getHeight(): Int = aplView?.height ?: 0

    override fun requestFocus() {
        aplView?.requestFocus()
    }

    override fun performClick() {
        aplView?.performClick()
    }

    override fun clearFocus() {
        aplView?.clearFocus()
    }
}
