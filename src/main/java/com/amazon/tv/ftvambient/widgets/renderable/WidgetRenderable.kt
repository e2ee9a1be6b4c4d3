/*
 * Renders a layout-manager widget as an APL view by building APL options, a document and a root
 * config, then handing them to an APLRenderable that is recreated on every inflate. Inflation
 * listeners are kept here and reattached to each new APLRenderable. The visibility flag drives the
 * presentation lifecycle: becoming visible registers a directive callback with the presentation
 * service, and hiding or cleanup deregisters it. While registered, an ExecuteCommands directive is
 * posted to the main thread and run on the current APL view. VisualContextListener reads the same
 * flag, so visual context goes to the SIM controller only while the widget is shown.
 */
package com.amazon.tv.ftvambient.widgets.renderable

import amazon.speech.simclient.directive.Directive
import amazon.speech.simclient.directive.DirectiveIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.amazon.alexaext.DiscoveryExtensionsProvider
import com.amazon.alexaext.ExtensionRegistrar
import com.amazon.apl.android.APLOptions
import com.amazon.apl.android.RootConfig
import com.amazon.apl.android.dependencies.IVisualContextListener
import com.amazon.apl.enums.RootProperty
import com.amazon.layoutmanager.common.LayoutManager
import com.amazon.layoutmanager.common.Transaction
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.common.model.WidgetState
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.utils.LanguageUtils
import com.amazon.tv.ftvambient.widgets.apl.ExtensionProxyFactory
import com.amazon.tv.ftvambient.widgets.apl.WidgetDocumentConverter
import com.amazon.tv.ftvambient.widgets.apl.WidgetExtensionRegistration
import com.amazon.tv.ftvambient.widgets.apl.WidgetSendEventCallback
import com.amazon.tv.ftvambient.widgets.apl.retriever.AVGContentRetriever
import com.amazon.tv.ftvambient.widgets.apl.retriever.PackageLoader
import com.amazon.tv.ftvambient.widgets.apl.retriever.WidgetDataRetriever
import com.amazon.tv.ftvambient.widgets.csm.WidgetSimController
import com.amazon.tv.ftvambient.widgets.service.PresentationDirectiveCallback
import com.amazon.tv.ftvambient.widgets.service.PresentationServiceClient
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The context is used only at construction, to add a discovery extension provider to the
 * registrar; with a null context the provider is not added and an error is logged.
 */
class WidgetRenderable (
    var widget: Widget,
    private val presentationServiceClient: PresentationServiceClient,
    val size : WidgetSize,
    private val simController: WidgetSimController? = null,
    context: Context? = null,
    val proxyFactories: List<ExtensionProxyFactory>,
    val transaction: Transaction?,
    val directiveId: String?,
    private val extensionRegistrar: ExtensionRegistrar = ExtensionRegistrar()
) : Renderable {

    companion object {
        /**
         * Keys of the APL environment map describing the widget.
         */
        object Env {
            /**
             * Besides being map keys under WIDGET_OBJECT, each key is also flattened into an
             * environment name such as "widget_clientId" by populateWidgetEnvironment.
             */
            const val WIDGET_OBJECT: String = "widget"
            const val CLIENT_ID: String = "clientId"
            const val WIDGET_ID: String = "widgetId"
            const val VERSION: String = "version"
            const val INSTANCE_ID: String = "instanceId"
        }
    }

    /**
     * These lists outlive each APLRenderable and are reattached to every new one at inflate;
     * cleanup clears only the failed list.
     */
    private val completedListeners = mutableListOf<InflationCompleted>()
    private val failedListeners = mutableListOf<InflationFailed>()

    private val resumedListeners = mutableListOf<InflationResumed>()

    /**
     * Because this block comes before the widgetExtensionRegistration initializer, the discovery
     * provider is already in the registrar when that registration object is built.
     */
    init {
        Timber.i("Initializing widget " + widget.widgetId)
        if (context != null) {
            extensionRegistrar.addProvider(DiscoveryExtensionsProvider(context.applicationContext))
        } else {
            Timber.e("widgetRenderable.initialize, context should not be null")
        }
    }

    private var widgetExtensionRegistration : WidgetExtensionRegistration = WidgetExtensionRegistration(extensionRegistrar, proxyFactories)

    private var aplRenderable: APLRenderable? = null

    /** Name of the current presentation, the widget id by default */
    var renderableName: String = widget.widgetId
    var inflationComplete: Boolean = false

    override fun inflate(context: Context, parent: ViewGroup, attachToParent: Boolean): ViewGroup {
        Timber.d("Inflating widget: ${widget.widgetId}")
        // cleanup clears failedListeners, so they are copied first and restored afterwards;
        // completed and resumed listeners are not cleared and need no copy.
        val registeredFailedListeners = failedListeners.toList()
        cleanup()
        failedListeners += registeredFailedListeners
        val optionsBuilder = APLOptions.builder()
        optionsBuilder.contentDataRetriever(WidgetDataRetriever(widget.dataObject))
        optionsBuilder.packageLoader(PackageLoader { error -> Timber.w("Widget ID: ${widget.widgetId} package fetch failed: $error") })
        optionsBuilder.contentRetriever(AVGContentRetriever())
        optionsBuilder.extensionRegistration(widgetExtensionRegistration)
        // The let block yields the builder's last result, so sendEventCallbackV2 is null only when
        // simController is null; in that case neither the send-event callback nor the visual
        // context listener is set.
        val sendEventCallbackV2 = this.simController?.let {
            optionsBuilder.sendEventCallbackV2(WidgetSendEventCallback(widget, it))
            optionsBuilder.visualContextListener(VisualContextListener(this, it))
        }
        if (sendEventCallbackV2 == null) {
            Timber.e("simController is not set!")
        }
        val document = getDocument(context.resources)
        val rootConfig = createRootConfig(context)
        val inflatePrerequisites = WidgetVisualUplPrerequisites(transaction, widget.state, directiveId)

        // Only ExtraSmall uses the xsmall layout; every other size falls back to the medium
        // layout.
        val layout = if (size == WidgetSize.ExtraSmall) R.layout.widget_layout_xsmall else R.layout.widget_layout_medium
        val aplRenderable = APLRenderable(
            layout,
            document,
            rootConfig,
            inflatePrerequisites,
            optionsBuilder
        ) { error ->
            Timber.i("Widget ID: ${widget.widgetId} received an error when rendering: $error")
            // Any render error from APL is reported to LayoutManager as an InflationError for this
            // widget.
            LayoutManager.reportPresentationError(widget, WidgetError.InflationError)
        }
        val ret = aplRenderable.inflate(context, parent, attachToParent)
        // Listeners are attached only after the new renderable's inflate call returns; the
        // internal completion listener below is always added last.
        completedListeners.forEach { aplRenderable.addInflationCompleteListener(it) }
        failedListeners.forEach { aplRenderable.addInflationFailedListener(it) }
        resumedListeners.forEach { aplRenderable.addInflationResumedListener(it) }
        aplRenderable.addInflationCompleteListener(object : InflationCompleted {
            override fun onInflationCompleted(view: ViewGroup) {
                // This flag is set once the APL view reports completion; cleanup does not reset
                // it.
                inflationComplete = true
                if (isVisible) {
                    onVisible()
                } else {
                    onHidden()
                }
            }
        })
        // Until this assignment, getView, focus and click calls still reach the previous
        // APLRenderable, if one exists.
        this.aplRenderable = aplRenderable

        return ret
    }

    /**
     * Makes onVisible and onHidden act only on a real state change, and gates
     * VisualContextListener updates.
     */
    private var isVisible: Boolean = false
    override fun getView() = aplRenderable?.getView()

    /**
     * If removing the view from its parent throws IllegalArgumentException, a warning is logged
     * and the rest of cleanup still runs. Cleanup also deregisters the presentation and marks the
     * widget hidden.
     */
    override fun cleanup() {
        try {
            val viewParent = getView()?.parent
            (viewParent as? ViewGroup)?.removeView(getView())
        } catch (ex: IllegalArgumentException) {
            Timber.w("Can't remove view. View not found")
        }
        aplRenderable?.cleanup()
        deregisterPresentation()
        isVisible = false
        failedListeners.clear()
    }

    /**
     * Registration happens here so that directives are delivered only while the widget is on
     * screen.
     */
    override fun onVisible() {
        if (!isVisible) {
            isVisible = true
            Timber.d("onVisible for widget $renderableName")
            aplRenderable?.onVisible()
            registerPresentation()
        }
    }

    /**
     * The SIM controller's visual context for the presentation URI is cleared before
     * deregistering, so no stale context remains after hiding.
     */
    override fun onHidden() {
        if (isVisible) {
            isVisible = false
            Timber.d("onHidden for widget $renderableName")
            aplRenderable?.onHidden()
            simController?.clearVisualContext(widget.presentationUri)
            deregisterPresentation()
        }
    }

    /**
     * Loading and Created states show the bundled loading document. Visible and Hidden states use
     * the widget's own document, except ExtraSmall, which may use a fallback. Failed states also
     * use the widget's document, and any other state gets an empty string.
     */
    private fun getDocument(res: Resources): String {
        Timber.d("Rendering state: ${widget.state}")

        val doc: String = when (widget.state) {
            WidgetState.Loading, WidgetState.Created ->
                WidgetDocumentConverter.RawJsonStringProvider(res, R.raw.widget_loading).get()
            WidgetState.Visible, WidgetState.Hidden ->
                when (size) {
                    WidgetSize.ExtraSmall -> getExtraSmallDocument(res)
                    WidgetSize.ExtraLarge -> widget.document
                    WidgetSize.Medium -> widget.document
                    WidgetSize.Small -> widget.document
                    WidgetSize.Overlay -> widget.document
                    else -> widget.document
                }
            WidgetState.FailedPermanent, WidgetState.FailedTransient -> widget.document
            else -> {
                ""
            }
        }

        return doc
    }

    /**
     * A widget that does not list ExtraSmall among its supported sizes gets a fallback document
     * built from the widget_custom_xs raw resource; otherwise its own document is used as is.
     */
    private fun getExtraSmallDocument(res: Resources) : String {
        if (!widget.supportedSizes.contains(WidgetSize.ExtraSmall)) {
            val converter = WidgetDocumentConverter.RawJsonStringProvider(res, R.raw.widget_custom_xs)
            return WidgetDocumentConverter.getFallbackDoc(widget, converter, res)
        } else {
            return widget.document
        }
    }

    override fun addInflationFailedListener(l: InflationFailed) {
        failedListeners += l
    }

    override fun addInflationCompleteListener(l: InflationCompleted) {
        completedListeners += l
    }

    override fun addInflationResumedListener(l: InflationResumed) {
        resumedListeners += l
    }

    /**
     * The dimension is converted from pixels to density-independent units and truncated. For
     * example, 480 px at density 2.0 gives 240. Only ExtraSmall and Medium have a width, other
     * sizes give 0, and 0 is also returned when there is no view.
     */
    override fun getWidth() = getView()?.context?.run {
        val width = when (widget.size) {
            WidgetSize.ExtraSmall,
            WidgetSize.Medium -> resources.getDimension(R.dimen.widget_width)
            else -> 0F
        }
        (width / resources.displayMetrics.density).toInt()
    } ?: 0

    /**
     * Same conversion as getWidth, but ExtraSmall and Medium each read their own height dimension.
     */
    override fun getHeight() = getView()?.context?.run {
        val height = when (widget.size) {
            WidgetSize.ExtraSmall -> resources.getDimension(R.dimen.widget_height_xsmall)
            WidgetSize.Medium -> resources.getDimension(R.dimen.widget_height_medium)
            else -> 0F
        }
        (height / resources.displayMetrics.density).toInt()
    } ?: 0

    override fun clearFocus() {
        aplRenderable?.clearFocus()
    }

    override fun requestFocus() {
        aplRenderable?.requestFocus()
    }

    override fun performClick() {
        aplRenderable?.performClick()
    }

    /**
     * The agent name is the widget id, and the language tag comes from LanguageUtils, or an empty
     * string when no locale is found. Dialogs, edit text and video are disallowed, and opening
     * URLs is allowed.
     */
    private fun createRootConfig(context: Context): RootConfig {
        val rootConfig = RootConfig.create(context)
        val language = LanguageUtils.getLocale(context)?.toLanguageTag() ?: ""
        rootConfig
            .set(RootProperty.kAgentName, widget.widgetId)
            .set(RootProperty.kDisallowDialog, true)
            .set(RootProperty.kDisallowEditText, true)
            .set(RootProperty.kDisallowVideo, true)
            .set(RootProperty.kAllowOpenUrl, true)
            .set(RootProperty.kLang, language)
            .extensionProvider(extensionRegistrar)

        populateWidgetEnvironment(rootConfig, widget)
        populateExtensionFlags(context, rootConfig, widget)

        return rootConfig
    }

    /**
     * Every extension named in the extensions_needing_flags array gets the same flags map, holding
     * only the widget's client id.
     */
    private fun populateExtensionFlags(context: Context, rootConfig: RootConfig, widget: Widget) {
        val flags = mapOf(Env.CLIENT_ID to widget.clientId)
        context.resources.getStringArray(R.array.extensions_needing_flags).forEach {
            Timber.d("Registering extension flags for $it")
            rootConfig.registerExtensionFlags(it, flags)
        }
    }

    /**
     * Values are set both as one map under "widget" and as separate flattened entries. For
     * example, widgetId "w1" gives "widget_widgetId" = "w1". A null value is skipped for its
     * flattened entry only.
     */
    private fun populateWidgetEnvironment(rootConfig: RootConfig, widget: Widget) {
        val envObj = mapOf(
            Env.CLIENT_ID to widget.clientId,
            Env.WIDGET_ID to widget.widgetId,
            Env.INSTANCE_ID to widget.id,
            Env.VERSION to widget.version)
        Timber.i("APL environment.${Env.WIDGET_OBJECT} values: $envObj")
        rootConfig.setEnvironmentValue(Env.WIDGET_OBJECT, envObj)
        envObj.keys.forEach {
            val property = "${Env.WIDGET_OBJECT}_$it"
            envObj[it]?.let { value ->
                rootConfig.setEnvironmentValue(property, value)
            }
        }

    }

    /**
     * Only ExecuteCommands is handled: the payload's "commands" field is read, or "" if absent,
     * and run on the main looper because the callback may arrive off the main thread. A malformed
     * payload raises JSONException, which is logged, and nothing is executed.
     */
    private fun handleDirective(directive: Directive?) {
        try {
            if (directive?.name == "ExecuteCommands") {
                val payload = JSONObject(directive.payload)
                val executeCommands = payload.optString("commands", "")
                Handler(Looper.getMainLooper()).post {
                    aplRenderable?.executeCommands(executeCommands)
                }
            } else {
                Timber.w("Directive type ${directive?.name} is not handled by widgets");
            }
        } catch (ex: JSONException) {
            Timber.e("Unable to process directive: $ex");
        }
    }

    /**
     * A widget without a presentation URI is never registered, so it receives no directives.
     */
    private fun registerPresentation() {
        if (widget.presentationUri == null) {
            Timber.d("registerPresentation for null presentationURI " + widget.widgetId)
            return
        }

        presentationServiceClient.registerPresentation(widget.presentationUri!!, presentationDirectiveCallback)
    }

    private fun deregisterPresentation() {
        if (widget.presentationUri == null) {
            Timber.d("deregisterPresentation for null presentationURI " + widget.widgetId)
            return
        }

        presentationServiceClient.deregisterPresentation(widget.presentationUri!!)
    }

    /**
     * Each incoming intent is converted to a Directive and routed through handleDirective.
     */
    private val presentationDirectiveCallback = object : PresentationDirectiveCallback.Stub() {
        override fun onDirectiveIntent(directiveIntent: Intent?) {
            handleDirective(DirectiveIntent.fromIntent(directiveIntent))
        }
    }

    /**
     * The widget is read from the renderable at each update, so a reassigned widget field is
     * picked up, and updates are dropped while the renderable is hidden.
     */
    class VisualContextListener(
        val widgetRenderable: WidgetRenderable,
        val simController: WidgetSimController,
    ) : IVisualContextListener {
        override fun onVisualContextUpdate(jsonObject: JSONObject) {
            val widget = widgetRenderable.widget
            if (widgetRenderable.isVisible) {
                Timber.d("onVisualContextUpdate: URI ${widget.presentationUri}")
                simController.onVisualContextUpdate(jsonObject, widget.presentationUri, widget.clientId)
            }
        }
    }

    /**
     * Carries the transaction, widget state and directive id that were current at inflate time
     * into the APLRenderable.
     */
    class WidgetVisualUplPrerequisites(
        val transaction: Transaction?,
        val widgetState: WidgetState,
        val directiveId: String?
    )
}
