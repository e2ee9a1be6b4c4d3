/*
 * Routes lifecycle calls for layout instances onto one background HandlerThread, and sends element
 * edits straight to CoreAPI on the caller's thread. initialize creates that thread once. It then
 * queues SetupWorker, which brings up metrics, connectors and CoreAPI, ahead of
 * InitializationWorker, which builds a LayoutManagerInstance and stores it in instances. Later
 * register, target, destroy-composition and finish calls are Runnables on the same queue, so they
 * run in the order they were posted, after setup. destroy drops whatever is still queued and tears
 * everything down in DestroyWorker.
 */
package com.amazon.layoutmanager.common

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.amazon.alexa.datastore.packagemanager.model.AppliesToParameters
import com.amazon.layoutmanager.common.interfaces.CompositionLifecycleCallback
import com.amazon.layoutmanager.common.interfaces.CompositionUpdatedCallback
import com.amazon.layoutmanager.common.metrics.MetricsProvider
import com.amazon.layoutmanager.common.metrics.census.CensusMetricsManager
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.metrics.upl.TransactionHandler
import com.amazon.layoutmanager.common.metrics.upl.UplRecorderManager
import com.amazon.layoutmanager.common.model.Composition
import com.amazon.layoutmanager.common.model.Container
import com.amazon.layoutmanager.common.model.Element
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.model.WidgetError
import com.amazon.layoutmanager.common.model.WidgetSize
import com.amazon.layoutmanager.common.storage.PackageManagerClientConnector
import com.amazon.layoutmanager.common.storage.WidgetLoadCallback
import com.amazon.layoutmanager.common.storage.WidgetPresentationProvider
import com.amazon.layoutmanager.common.utils.LogUtils
import com.amazon.layoutmanager.common.utils.UriParser
import com.amazon.layoutmanager.metrics.minerva.MinervaMetricsProvider
import com.amazon.multimodal.widgets.api.v3.DirectiveRouterClientConnector

import java.lang.ref.WeakReference

object LayoutManager {

  /**
   * Instances keyed by instance id. The workers in this object add, replace and remove entries,
   * and SetupWorker also hands this same map to DefaultCoreCallbacks.
   */
  val instances = hashMapOf<String, LayoutManagerInstance>()
  /**
   * Created on the first initialize. Nothing in this object clears apiThread or apiHandler,
   * including DestroyWorker, so a later initialize reuses the same thread and handler.
   */
  var apiThread: HandlerThread? = null
  var apiHandler: Handler? = null

  /**
   * Set by SetupWorker only when TransactionHandler had no instance yet, and cleared by
   * DestroyWorker.
   */
  var metricsProvider: MetricsProvider? = null

  /**
   * Held weakly so this singleton does not keep the Context alive. It is set in SetupWorker and
   * nulled at the end of DestroyWorker.
   */
  var context: WeakReference<Context>? = null

  /**
   * One composition to register for an instance. Only id, defaultPayload and callback are
   * required, and the single-composition initialize below passes just those three.
   */
  data class RegistrationRequest(
    val id: String,
    val defaultPayload: String,
    val callback: CompositionLifecycleCallback,
    val appliesToParameters: AppliesToParameters? = null,
    val ignoreUnknownPresentations: Boolean = false,
    val autoLoadPackages: Boolean = true,
    val packageLoadingTimeout: Long = 30000
  )

  /**
   * This method plays two roles - instance initialization and core initialization.
   *
   * @see CoreAPI.initialized
   */
  fun initialize(
    // Context
    context: Context,
    // Logging
    serviceName: String,
    // Instance
    instanceId: String,
    targetId: String,
    registrationRequests: List<RegistrationRequest>,
    // Callbacks
    packageLoadCallback: CoreAPI.PackageLoadCallback? = null
  ) {
    /**
     * Looper.prepare throws if the thread already has a Looper, so it runs only when myLooper() is
     * null. The prepared Looper is not started here.
     */
    Looper.myLooper() ?: Looper.prepare()

    //Creates the worker thread and handler.
    if (apiHandler == null) {
      apiThread =
        HandlerThread("LayoutManagerAPI_Thread").apply {
          start()
        }
      // The Handler is bound to the started thread's looper, so every post below runs on that one
      // thread in FIFO order. This is what puts SetupWorker ahead of InitializationWorker for the
      // same call.
      apiHandler = Handler(apiThread?.looper)
    }

    //Schedules initialization procedures (this will only run once until cleanup is called).
    apiHandler?.post(SetupWorker(context, serviceName, packageLoadCallback))

    //Schedules instance initialization & registration.
    apiHandler?.post(InitializationWorker(context, instanceId, targetId, registrationRequests))
  }

  /**
   * Single-composition form used by the app: the key of dataStoreUri names both the instance and
   * its one composition, whose updates reach compositionUpdatedCallback.
   */
  fun initialize(
    context: Context,
    compositionUpdatedCallback: CompositionUpdatedCallback,
    dataStoreUri: String,
    defaultPayload: String?,
    metricsProvider: MetricsProvider
  ) {
    // The key parsed from dataStoreUri serves as instance id, target id and the sole registration
    // id. The metricsProvider argument contributes only its serviceName, and SetupWorker builds
    // its own provider.
    val compositionId = UriParser.getKey(dataStoreUri)
    // Adapts CompositionUpdatedCallback to CompositionLifecycleCallback by forwarding each
    // onCompositionUpdated call with the same composition and transaction.
    val callback = object : CompositionLifecycleCallback {
      override fun onCompositionUpdated(composition: Composition, transaction: Transaction) {
        compositionUpdatedCallback.onCompositionUpdated(composition, transaction)
      }
    }
    // A null defaultPayload is passed on as an empty string, and no packageLoadCallback is given.
    initialize(
      context,
      metricsProvider.serviceName,
      compositionId,
      compositionId,
      listOf(RegistrationRequest(compositionId, defaultPayload ?: "", callback))
    )
  }

  fun finishInstance(instanceId: String) {
    // Handler.post returns a non-null Boolean, so the run block fires only when apiHandler is
    // null, that is, before the first initialize.
    apiHandler?.post(FinishInstanceWorker(instanceId)) ?: run {
      LogUtils.error(this, "Cannot finish instance $instanceId because LayoutManager has not been initialized")
    }
  }

  fun register(
    instanceId: String,
    registrationRequests: List<RegistrationRequest>
  ) {
    apiHandler?.post(RegisterWorker(instanceId, registrationRequests)) ?: run {
      LogUtils.error(
        this,
        "Cannot register ${registrationRequests} for $instanceId because LayoutManager has not been initialized"
      )
    }
  }

  fun setTargetComposition(instanceId: String, compositionId: String) {
    // The worker looks up the instance when it runs, not now. An instance whose
    // InitializationWorker was posted earlier is therefore found even if it did not exist yet at
    // call time.
    apiHandler?.post(TargetWorker(instanceId, compositionId))
      ?: run {
        LogUtils.error(
          this,
          "Cannot set target composition $compositionId for $instanceId because LayoutManager has not been initialized"
        )
      }
  }

  fun destroyComposition(instanceId: String, compositionId: String) {
    apiHandler?.post(DestroyCompositionWorker(instanceId, compositionId))
      ?: run {
        LogUtils.error(
          this,
          "Cannot set destroy composition $compositionId for $instanceId because LayoutManager has not been initialized"
        )
      }
  }

  /**
   * This and the edit methods below bypass apiHandler and call CoreAPI synchronously on the
   * caller's thread, each then counting one metric. They are not ordered with the queued workers.
   */
  fun removeElement(element: Element) {
    CoreAPI.getInstance().removeElementById(element.composition.id, element.id)

    MinervaMetricsHelper.recordCommonCounterMetric("api_remove_element")
  }

  fun moveElement(container: Container, element: Element, toIndex: Int) {
    // Turns the element into its current position for CoreAPI. Example: with childElementIds [a,
    // b, c], moving c to toIndex 0 calls moveElement(compositionId, containerId, 2, 0).
    val index = container.childElementIds.indexOf(element.id)
    // indexOf gives -1 for an element not in the container, and that is thrown rather than passed
    // on to CoreAPI.
    if (index < 0) {
      throw RuntimeException("Container ${container.id} does not contain element ${element.id}")
    }

    CoreAPI.getInstance().moveElement(element.composition.id, container.id, index, toIndex)

    MinervaMetricsHelper.recordCommonCounterMetric("api_move_element")
  }

  fun resizeWidget(widget: Widget, newSize: WidgetSize, allowModifications: Boolean) {
    CoreAPI.getInstance().executeLocalResize(widget.composition.id, widget.id, newSize, allowModifications)

    MinervaMetricsHelper.recordCommonCounterMetric("api_resize_widget")
  }

  fun reportPresentationError(widget: Widget, error: WidgetError) {
    CoreAPI.getInstance().reportWidgetFailureToNative(widget.composition.id, widget.id, error)

    MinervaMetricsHelper.recordCommonCounterMetric("api_report_presentation_error")
  }

  fun clearWidgetRenderErrors(widget: Widget) {
    CoreAPI.getInstance().clearWidgetRenderErrors(widget.composition.id, widget.id)

    MinervaMetricsHelper.recordCommonCounterMetric("api_clear_widget_render_errors")
  }

  fun onLocaleChange() {
    CoreAPI.getInstance().onLocaleChange()

    MinervaMetricsHelper.recordCommonCounterMetric("api_locale_changed")
  }

  fun getWidgetForPresentationPath(
    widget: Widget,
    callback: WidgetLoadCallback,
    path: String,
    appliesToParameters: AppliesToParameters,
    ignoreUnknownPresentations: Boolean
  ) {
    // Context is null before SetupWorker runs, after DestroyWorker, or once collected. In those
    // cases the callback gets onFailure and no provider is built.
    val context = this.context?.get() ?: run {
      callback.onFailure("Context cannot be null.")
      return
    }

    WidgetPresentationProvider(context, widget, callback, path, appliesToParameters, ignoreUnknownPresentations)
  }

  /**
   * Attempts to load the given widget's package.
   */
  fun loadWidgetPackage(compositionId: String, widget: Widget) {
    // Calls CoreAPI on the caller's thread, without queuing or a metric.
    CoreAPI.loadWidgetPackage(compositionId, widget)
  }

  fun destroy() {
    LogUtils.info(this, "Queueing cleanup of LayoutManager")
    apiHandler?.let {
      // Removing pending callbacks first drops any queued SetupWorker, InitializationWorker or
      // instance worker that has not run yet, instead of letting it run after teardown.
      it.removeCallbacksAndMessages(null)
      it.post(DestroyWorker())
    } ?: DestroyWorker().run()
  }

  class InitializationWorker(
    private val context: Context,
    private val instanceId: String,
    private val targetId: String,
    private val registrationRequests: List<RegistrationRequest>
  ) : Runnable {
    override fun run() {
      // Registration reaches the core only after setup; otherwise the request is logged and
      // dropped, not retried. An existing entry with the same id is finished and replaced.
      if (CoreAPI.initialized()) {
        LogUtils.info(this, "Initializing instance $instanceId with $registrationRequests")
        instances[instanceId]?.finish()
        val instance = LayoutManagerInstance(context, instanceId, targetId, registrationRequests)
        instances[instanceId] = instance
        instance.initialize()
      } else {
        LogUtils.warning(
          this,
          "Skipping initializing instance $instanceId with $registrationRequests because core is not initialized"
        )
      }
    }
  }

  /**
   * Adds compositions to an existing instance. Like the other instance workers, it logs and drops
   * the request when the core is not initialized or the instance id is unknown.
   */
  class RegisterWorker(
    private val instanceId: String,
    private val registrationRequests: List<RegistrationRequest>
  ) : Runnable {
    override fun run() {
      if (CoreAPI.initialized()) {
        LogUtils.info(this, "Registering instance $instanceId with $registrationRequests")
        instances[instanceId]?.register(registrationRequests) ?: run {
          LogUtils.error(
            this,
            "Failed to register: Could not find an existing instance for $instanceId. Did you forget to initialize it?"
          )
        }
      } else {
        LogUtils.warning(
          this,
          "Skipping registering instance $instanceId with $registrationRequests because core is not initialized"
        )
      }
    }
  }

  /**
   * Same checks as RegisterWorker, then hands targetId to the instance.
   */
  class TargetWorker(
    private val instanceId: String,
    private val targetId: String
  ) : Runnable {
    override fun run() {
      if (CoreAPI.initialized()) {
        LogUtils.info(this, "Setting target composition for instance $instanceId with $targetId")
        instances[instanceId]?.setTargetComposition(targetId) ?: run {
          LogUtils.error(
            this,
            "Failed to set target composition: Could not find an existing instance for $instanceId. Did you forget to initialize it?"
          )
        }
      } else {
        LogUtils.warning(
          this,
          "Skipping setting target composition for instance $instanceId with $targetId because core is not initialized"
        )
      }
    }
  }

  /**
   * Same checks as RegisterWorker, then asks the instance to destroy the given composition.
   */
  class DestroyCompositionWorker(
    private val instanceId: String,
    private val compositionId: String
  ) : Runnable {
    override fun run() {
      if (CoreAPI.initialized()) {
        LogUtils.info(this, "Destroying composition for instance $instanceId with $compositionId")
        instances[instanceId]?.destroyComposition(compositionId) ?: run {
          LogUtils.error(
            this,
            "Failed to set destroy composition: Could not find an existing instance for $instanceId. Did you forget to initialize it?"
          )
        }
      } else {
        LogUtils.warning(
          this,
          "Skipping destroying composition for instance $instanceId with $compositionId because core is not initialized"
        )
      }
    }
  }

  class FinishInstanceWorker(
    private val instanceId: String
  ) : Runnable {
    /**
     * Unlike the other instance workers, this does not check CoreAPI.initialized(). Removing the
     * entry means a later InitializationWorker with the same id builds a fresh instance.
     */
    override fun run() {
      LogUtils.info(this, "Stopping instance $instanceId")
      instances[instanceId]?.let {
        it.finish()
        instances.remove(instanceId)
      } ?: run {
        LogUtils.error(
          this,
          "Failed to stop instance: Could not find an existing instance for $instanceId. Did you forget to initialize it?"
        )
      }
    }
  }

  class DestroyWorker : Runnable {
    override fun run() {
      LogUtils.info(this, "Destroying LayoutManager")
      // Instances are finished while CoreAPI still exists, before native compositions are cleared
      // and the core is destroyed.
      instances.forEach { it.value.finish() }
      instances.clear()

      CoreAPI.getInstance().onTrimMemoryComplete()
      CoreAPI.getInstance().clearNativeCompositions()

      MinervaMetricsHelper.recordCommonCounterMetric("api_destroy")
      metricsProvider = null

      // Connectors are released only after the last metric is recorded and the instances are
      // finished.
      PackageManagerClientConnector.disconnect()
      DirectiveRouterClientConnector.destroy()

      CoreAPI.destroy()

      // Cleared last, so getWidgetForPresentationPath fails from here on until SetupWorker runs
      // again.
      context = null
    }
  }

  class SetupWorker(
    private val context: Context,
    private val serviceName: String,
    private val packageLoadCallback: CoreAPI.PackageLoadCallback?
  ) : Runnable {
    override fun run() {
      // While the core exists, the setup below is skipped. A repeated initialize therefore ignores
      // its context, serviceName and packageLoadCallback, and only the values from the call that
      // set up the core apply.
      if (!CoreAPI.initialized()) {
        LogUtils.info(this, "Setting up LayoutManager")
        LayoutManager.context = WeakReference(context)
        DirectiveRouterClientConnector.init(context)

        // metricsProvider is assigned only when TransactionHandler had no instance. If one already
        // existed, metricsProvider keeps its current value, which is null after a DestroyWorker.
        if (TransactionHandler.getInstance() == null) {
          val provider = MetricsProvider(context, serviceName)
          metricsProvider = provider
          TransactionHandler.initialize(provider)
        }

        if (UplRecorderManager.instance == null) {
          UplRecorderManager.initialize(context)
        }
        MinervaMetricsProvider.initialize(context)
        CensusMetricsManager.getInstance(context)

        MinervaMetricsHelper.recordCommonCounterMetric("api_initialize")

        // CoreAPI.init comes after metrics and connectors and receives the shared instances map
        // through DefaultCoreCallbacks. packageLoadCallback is attached to the new core right
        // after, and may be null.
        CoreAPI.init(DefaultCoreCallbacks(context, instances), context)
        CoreAPI.getInstance().packageLoadCallback = packageLoadCallback
      }
    }
  }
}
