package com.amazon.multimodal.widgets.api.v3

import android.content.Context
import com.amazon.fwp.service.FWPApiServiceClient
import com.amazon.fwp.service.HomeVisualState
import com.amazon.fwp.service.IFWPApi
import com.amazon.fwp.service.PanelCommand
import com.amazon.fwp.service.callback.ContentPanelCallback
import com.amazon.fwp.service.callback.IPCContentPanelCallback
import com.amazon.fwp.service.callback.IPCOverlayPanelCallback
import com.amazon.fwp.service.callback.OverlayPanelCallback

/**
 * The FWP V3 API class that can be used to interact with the FWP Service API
 */
class FWPApiClient : Client<IFWPApi> {

    /**
     * Maps each caller callback to its one IPC wrapper, so repeated register calls pass the same
     * binder object and unregister can find it. Guarded by the lock on this client.
     */
    private val contentCallbackMap: HashMap<ContentPanelCallback, IPCContentPanelCallback>

    private val overlayCallbackMap: HashMap<OverlayPanelCallback, IPCOverlayPanelCallback>

    constructor(
        fwpServiceClient: FWPApiServiceClient,
        contentCallbackMap: HashMap<ContentPanelCallback, IPCContentPanelCallback>,
        overlayCallbackMap: HashMap<OverlayPanelCallback, IPCOverlayPanelCallback>
    ) : super(fwpServiceClient) {
        // Both maps are kept as given, not copied, so the caller's maps and this client share the
        // same entries.
        this.contentCallbackMap = contentCallbackMap
        this.overlayCallbackMap = overlayCallbackMap
    }

    /**
     * FWP V3 API constructor.
     *
     * @param context the context used to create the FWP service client
     */
    constructor(context: Context) : this(FWPApiServiceClient(context), HashMap(), HashMap())

    override fun onConnect() {
        runWithBinder(
            { binderApi ->
                synchronized(this@FWPApiClient) {
                    // Every wrapper stored by the register methods is registered again here,
                    // including ones whose earlier binder call was skipped, so callbacks added
                    // before this connection still reach the service.
                    for ((_, value) in contentCallbackMap) {
                        binderApi.registerContentPanelCallback(
                            value
                        )
                    }
                    for ((_, value) in overlayCallbackMap) {
                        binderApi.registerOverlayPanelCallback(
                            value
                        )
                    }
                }
            }
        )
        // Runs only after the stored callbacks have been registered with the service.
        super.onConnect()
    }

    /**
     * Getter for the overlay panel size
     *
     * @return current overlay panel size
     */
    val overlayPanelSize: Int
        get() = runWithBinder({ it.overlayPanelSize }, 0)

    /**
     * Publishes a home-visual-state change
     *
     * @param newState new HomeVisualState
     */
    fun publishVisualState(newState: HomeVisualState) {
        runWithBinder({ binderApi ->
            binderApi.publishVisualState(
                newState
            )
        })
    }

    /**
     * Registers the [OverlayPanelCallback].
     *
     * @param callback the overlay panel callback
     *
     * @return true, if successfully registered
     */
    fun registerOverlayPanelCallback(callback: OverlayPanelCallback): Boolean {
        synchronized(this) {
            // Reuses the existing wrapper for a callback that is already stored, so registering
            // twice never creates a second wrapper.
            var ipcCallback = overlayCallbackMap[callback]
            if (ipcCallback == null) {
                ipcCallback =
                    object : IPCOverlayPanelCallback.Stub() {
                        // These methods are invoked by the service over IPC, so they may run on a
                        // binder thread rather than the main thread.
                        override fun onStateChange(newState: HomeVisualState) {
                            callback.onStateChange(newState)
                        }

                        override fun onPanelCommand(panelCommand: PanelCommand) {
                            callback.onPanelCommand(panelCommand)
                        }

                        override fun onCallbackRegistered() {
                            callback.onCallbackRegistered()
                        }
                    }
                // Stored before the service call, so the wrapper stays in the map even when
                // registration returns false and is registered again in onConnect.
                overlayCallbackMap[callback] = ipcCallback
            }
            // A val is captured because a local var that is modified cannot be smart-cast to
            // non-null inside the lambda.
            val finalIpcCallback = ipcCallback
            return runWithBinder(
                { binderApi ->
                    binderApi.registerOverlayPanelCallback(
                        finalIpcCallback
                    )
                }, false
            )
        }
    }

    /**
     * Unregisters the [OverlayPanelCallback].
     *
     * @param callback the overlay panel callback
     *
     * @return false
     */
    fun unregisterOverlayPanelCallback(callback: OverlayPanelCallback): Boolean {
        // The entry is removed whether or not the service is bound, so onConnect does not
        // register it again.
        val ipcCallback = synchronized(this) { overlayCallbackMap.remove(callback) }
        return runWithBinder(
            { binderApi ->
                synchronized(this@FWPApiClient) {
                    if (ipcCallback != null) {
                        binderApi.unregisterOverlayPanelCallback(ipcCallback)
                    }
                }
                // The result is always false, whether or not a callback was removed.
                return@runWithBinder false
            }, false)
    }

    /**
     * Getter for Home Visual State
     *
     * @return current home visual state
     */
    val homeVisualState: HomeVisualState
        get() = runWithBinder({ it.homeVisualState }, HomeVisualState.NONE)

    /**
     * Method to publish updated size information for the widget.
     *
     * @param newSize new content size
     * @param isTransient if newSize is temporary
     */
    fun publishNewSize(newSize: Int, isTransient: Boolean) {
        runWithBinder({ binderApi ->
            binderApi.publishNewSize(
                newSize,
                isTransient
            )
        })
    }

    /**
     * Registers the callback.
     *
     * @param callback the callback
     *
     * @return true, if successfully registered
     */
    fun registerContentPanelCallback(callback: ContentPanelCallback): Boolean {
        synchronized(this) {
            var ipcCallback = contentCallbackMap[callback]
            // Same reuse rule as for overlay callbacks: one wrapper per callback.
            if (ipcCallback == null) {
                ipcCallback =
                    object : IPCContentPanelCallback.Stub() {
                        override fun onResize(newSize: Int, isTransient: Boolean) {
                            callback.onResize(newSize, isTransient)
                        }

                        override fun onContentLifecycleStateChange(state: String) {
                            callback.onContentLifecycleStateChange(state)
                        }

                        override fun onFwpLifecycleStateChange(state: String) {
                            callback.onFwpLifecycleStateChange(state)
                        }

                        override fun onCallbackRegistered() {
                            callback.onCallbackRegistered()
                        }
                    }
                // Stored before the service call, so onConnect registers it again if this
                // registration returns false.
                contentCallbackMap[callback] = ipcCallback
            }
            // Non-null val for capture in the lambda.
            val finalIpcCallback = ipcCallback
            return runWithBinder(
                { binderApi ->
                    binderApi.registerContentPanelCallback(
                        finalIpcCallback
                    )
                }, false
            )
        }
    }

    /**
     * Unregisters the callback.
     *
     * @param callback the callback
     *
     * @return false
     */
    fun unregisterContentPanelCallback(callback: ContentPanelCallback): Boolean {
        // Removed whether or not the service is bound.
        val ipcCallback = synchronized(this) { contentCallbackMap.remove(callback) }
        return runWithBinder(
            { binderApi ->
                synchronized(this@FWPApiClient) {
                    if (ipcCallback != null) {
                        binderApi.unregisterContentPanelCallback(ipcCallback)
                    }
                }
                // The result is always false, whether or not a callback was removed.
                return@runWithBinder false
            }, false)
    }

    /**
     * Method to publish the content panel lifecycle state.
     *
     * @param newState Information on the lifecycle state information in the content panel
     */
    fun publishContentLifecycleState(newState: String) {
        runWithBinder({ binderApi ->
            binderApi.publishContentLifecycleState(
                newState
            )
        })
    }

    /**
     * Getter to get information on the content panel lifecycle state.
     *
     * @return information on content panel lifecycle
     */
    val contentLifecycleState: String
        get() = runWithBinder({ it.contentLifecycleState }, "")

    /**
     * Method to publish the FWP panel lifecycle state.
     *
     * @param newState new FWP lifecycle state
     */
    fun publishFwpLifecycleState(newState: String) {
        runWithBinder({ binderApi ->
            binderApi.publishFwpLifecycleState(
                newState
            )
        })
    }

    /**
     * Getter to get information on the FWP panel lifecycle state.
     *
     * @return information on FWP panel lifecycle
     */
    val fwpLifecycleState: String
        get() = runWithBinder({ it.fwpLifecycleState }, "")

    /**
     * Getter for knowing the state of the panel.
     *
     * @return true if the panel is disabled, otherwise false
     */
    val panelDisabledState: Boolean
        get() = runWithBinder({ it.panelDisabledState }, true)

    /**
     * Publishes a command for the panel
     *
     * @param panelCommand FWP Panel commands
     */
    fun publishPanelCommand(panelCommand: PanelCommand) {
        runWithBinder({ binderApi ->
            binderApi.publishPanelCommand(
                panelCommand
            )
        })
    }

}
