/*
 * Implements the binder interface that sits between a home screen and the FWP app, holding the
 * overlay size, the home visual state, the panel-disabled flag and two lifecycle strings. Publish
 * calls update that state and fan it out to the registered content-panel or overlay-panel
 * callbacks, dropping any callback whose process has died. Alongside this, it connects to the FWP
 * app client and decides, through startFWP, when to call its onCreate, reconnecting and
 * remembering the requested action if no client is set. Every public method and every connector
 * callback holds the instance monitor, so all state changes are serialized.
 */
package com.amazon.fwp.service

import android.content.Context
import android.os.DeadObjectException
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.amazon.fwp.service.callback.IPCContentPanelCallback
import com.amazon.fwp.service.callback.IPCOverlayPanelCallback
import com.amazon.multimodal.widgets.api.v3.FWPAppClient
import com.amazon.multimodal.widgets.api.v3.FWPAppClientConnector
import com.amazon.multimodal.widgets.api.v3.FWPAppClientConnectorCallback
import java.lang.ref.WeakReference

class FWPApiServiceInstance(context: Context) : IFWPApi.Stub() {
    companion object {
        // Intent actions
        private const val FWP_SERVICE_ENABLE = "com.amazon.fwp.FWPService.ENABLE"
        private const val FWP_SERVICE_SWIPE_OPEN = "com.amazon.fwp.FWPService.SWIPE_OPEN"
        private val TAG = FWPApiServiceInstance::class.java.simpleName
    }

    /**
     * Sets make registration idempotent: adding an already present callback returns false and it
     * is neither notified of registration again nor stored twice.
     */
    private val contentPanelCallbacks = mutableSetOf<IPCContentPanelCallback>()
    private val overlayPanelCallbacks = mutableSetOf<IPCOverlayPanelCallback>()

    /**
     * startFWP reads its resource flag through this reference and treats a cleared reference as
     * having no context, which also decides between reconnecting and just logging.
     */
    private val contextRef = WeakReference(context)
    /**
     * Read on the first publishVisualState; when true, every visual-state change retries startFWP.
     */
    private val restartFWPGoingHome: Boolean by lazy { context.resources.getBoolean(R.bool.start_fwp_going_home) }
    private var homeVisualState = HomeVisualState.NONE
    private var overlayDisplaySize = 0
    /**
     * Action requested while no client was connected; the next successful launch passes it to
     * onCreate and clears it.
     */
    private var pendingAction: String? = null
    private var hasLaunched = false
    /**
     * Starts disabled, so nothing launches until a PanelCommand.ENABLE arrives.
     */
    private var panelDisabled = true
    private var fwpAppClient: FWPAppClient? = null
    private var contentLifecycleState = "" // The latest lifecycle state of the reference panel
    private var fwpLifecycleState = "" // The API service lifecycle state for FWP

    init {
        FWPAppClientConnector.init(context)
        FWPAppClientConnector.connect(object : FWPAppClientConnectorCallback {
            // Calls startFWP without an action, so a launch deferred by an earlier reconnect falls
            // back to pendingAction here.
            override fun onClientReady(fwpAppClient: FWPAppClient) = synchronized(this@FWPApiServiceInstance) {
                Log.i(TAG, "FWP app client ready")
                this@FWPApiServiceInstance.fwpAppClient = fwpAppClient
                startFWP()
            }

            override fun onClientReconnect(fwpAppClient: FWPAppClient) = synchronized(this@FWPApiServiceInstance) {
                Log.i(TAG, "FWP app client reconnected")
                this@FWPApiServiceInstance.fwpAppClient = fwpAppClient
                startFWP()
            }

            // Publishing size 0 tells content panels that no overlay space is in use once the
            // client is gone.
            override fun onClientDisconnected() = synchronized(this@FWPApiServiceInstance) {
                Log.i(TAG, "FWP app client disconnected")
                fwpAppClient = null
                publishNewSize(0, false)
            }

            override fun onFailure(errorMessage: String) = synchronized(this@FWPApiServiceInstance) {
                Log.e(TAG, "FWP app client failed to connect: $errorMessage")
                fwpAppClient = null
            }
        })
    }

    /**
     * Three gates must pass: the panel is enabled; home is visible or an explicit action is given;
     * and an ENABLE is not a repeat when start_fwp_going_home is false. For example, SWIPE_OPEN
     * launches even while home is hidden, but a null action with home hidden does nothing.
     */
    private fun startFWP(action: String? = null) {
        var shouldLaunch = !panelDisabled
        if (!shouldLaunch) {
            Log.i(TAG, "FWP is disabled, not starting FWP")
        }

        // Without an action, FWP is only started while home is visible
        if (when (homeVisualState) {
                HomeVisualState.HOME_ACTIVE_GREETING, HomeVisualState.HOME_ACTIVE -> false
                else -> true
            } && action == null) {
            Log.i(
                TAG,
                "Not starting fwp app service because home is not visible: $homeVisualState; " +
                        "and action is $action"
            )
            shouldLaunch = false
        }

        // Read on each call; it is null when the context is gone, so the == false test below fails
        // and ENABLE is not blocked.
        val startFwpGoingHome = contextRef.get()?.resources?.getBoolean(R.bool.start_fwp_going_home)

        // Example: with the flag false and a launch already done, a second ENABLE only clears
        // panelDisabled and forwards the command.
        if (action == FWP_SERVICE_ENABLE && startFwpGoingHome == false && hasLaunched) {
            Log.i(TAG, "Not starting FWP as it has already been started once and start_fwp_going_home=false")
            shouldLaunch = false
        }

        if (!shouldLaunch) {
            return
        }

        // With a client, launch now; without one but with a context, defer and reconnect. success
        // is null only when both are missing.
        val success = fwpAppClient?.let {
            val finalAction = action ?: pendingAction

            // Cleared before onCreate so the same pending action is not delivered twice.
            pendingAction = null

            Log.i(TAG, "Starting fwp app service with action: $action")
            it.onCreate(finalAction)
            hasLaunched = true

            return@let it
        } ?: contextRef.get()?.let {
            // Replaces any earlier pending action with this call's action, including null.
            pendingAction = action

            Log.i(TAG, "Cannot create fwp because the client is not set, reconnecting")

            // When the connector later reports a client, the callbacks above run startFWP again
            // and use pendingAction.
            FWPAppClientConnector.reconnect()

            return@let it
        }

        if (success == null) {
            Log.i(TAG, "Cannot start fwp because context is null")
        }
    }

    @Synchronized
    override fun registerContentPanelCallback(callback: IPCContentPanelCallback): Boolean {
        // onCallbackRegistered is only sent to newly added callbacks.
        contentPanelCallbacks.add(callback).let {
            return if (it) {
                callback.onCallbackRegistered()
                Log.i(TAG, "Registered ContentPanelCallback")

                // Sync it with the expected state if it has changed
                if (overlayDisplaySize != 0) {
                    // This code should only be reached if the callback was registered after the publish happened
                    Log.i(TAG, "Callback was registered after state changed, syncing now")
                    // A late registrant would otherwise keep its default layout; it gets the
                    // current size replayed as non-transient.
                    callback.onResize(overlayDisplaySize, false)
                }

                true
            } else {
                Log.e(TAG, "ContentPanelCallback $callback already registered")
                false
            }
        }
    }

    @Synchronized
    override fun unregisterContentPanelCallback(callback: IPCContentPanelCallback): Boolean {
        contentPanelCallbacks.remove(callback).let {
            return if (it) {
                Log.i(TAG, "Unregistering ContentPanelCallback callback")
                true
            } else {
                Log.e(TAG, "ContentPanelCallback $callback not found")
                false
            }
        }
    }

    @Synchronized
    override fun getOverlayPanelSize(): Int {
        Log.i(TAG, "Returning overlayDisplaySize [$overlayDisplaySize]")
        return overlayDisplaySize
    }

    @Synchronized
    override fun publishVisualState(newState: HomeVisualState) {
        Log.i(TAG, "Publishing new HomeVisualState [$homeVisualState -> $newState]")
        homeVisualState = newState

        // Lets a move into a visible home state start FWP that was skipped while home was hidden.
        if (restartFWPGoingHome) {
            startFWP()
        }

        // Overlay callbacks hear of the new state after any launch attempt made above.
        doOverlayPanelCallback {
            it.onStateChange(newState)
        }
    }

    @Synchronized
    override fun registerOverlayPanelCallback(callback: IPCOverlayPanelCallback): Boolean {
        overlayPanelCallbacks.add(callback).let {
            return if (it) {
                callback.onCallbackRegistered()
                Log.i(TAG, "Registered OverlayPanelCallback")
                true
            } else {
                Log.e(TAG, "OverlayPanelCallback $callback already registered")
                false
            }
        }
    }

    @Synchronized
    override fun unregisterOverlayPanelCallback(callback: IPCOverlayPanelCallback): Boolean {
        overlayPanelCallbacks.remove(callback).let {
            return if (it) {
                Log.i(TAG, "Unregistering OverlayPanelCallback callback")
                true
            } else {
                Log.e(TAG, "OverlayPanelCallback $callback not found")
                false
            }
        }
    }

    @Synchronized
    override fun getHomeVisualState(): HomeVisualState {
        Log.i(TAG, "Returning HomeVisualState $homeVisualState")
        return homeVisualState
    }

    /**
     * This function calls the [IPCContentPanelCallback]s that have been previously registered
     * with a new FWP size [newSize].
     *
     */
    @Synchronized
    override fun publishNewSize(newSize: Int, isTransient: Boolean) {
        Log.i(
            TAG,
            "Publishing new FWP Size [$overlayDisplaySize -> $newSize; isTransient -> $isTransient]"
        )
        // Stored before notifying so getOverlayPanelSize and later content-panel registrations see
        // the new value.
        overlayDisplaySize = newSize
        doContentPanelCallback {
            it.onResize(newSize, isTransient)
        }
    }

    /**
     * This function calls the [IPCContentPanelCallback]s that have been previously registered
     * with a new Lifecycle State.
     *
     */
    @Synchronized
    override fun publishContentLifecycleState(state: String) {
        Log.i(
            TAG,
            "Publishing new Lifecycle State $state"
        )
        contentLifecycleState = state
        doContentPanelCallback {
            it.onContentLifecycleStateChange(state)
        }
    }

    /**
     * This function calls the [IPCContentPanelCallback]s that have been previously registered
     * with a new FWP Lifecycle State. The state for FWP service is a enum of
     * [androidx.lifecycle.Lifecycle.State].
     *
     */
    @Synchronized
    override fun publishFwpLifecycleState(state: String) {
        Log.i(
            TAG,
            "Publishing new FWP Lifecycle State $state"
        )
        fwpLifecycleState = state
        doContentPanelCallback {
            it.onFwpLifecycleStateChange(state)
        }
    }

    /**
     * This function publishes [PanelCommand]s to the [IPCOverlayPanelCallback]s.
     *
     */
    @Synchronized
    override fun publishPanelCommand(panelCommand: PanelCommand) {
        Log.i(
            TAG,
            "Publishing new PanelCommand $panelCommand"
        )
        // ENABLE clears the flag before startFWP so its first gate passes; DISABLE shrinks content
        // panels to 0 without touching the client. Any other command is only forwarded.
        when (panelCommand) {
            PanelCommand.ENABLE -> {
                panelDisabled = false
                startFWP(FWP_SERVICE_ENABLE)
            }
            PanelCommand.DISABLE -> {
                panelDisabled = true
                publishNewSize(0, false)
            }
            PanelCommand.SWIPE_OPEN -> {
                startFWP(FWP_SERVICE_SWIPE_OPEN)
            }
            else -> {}
        }
        // Every command, handled above or not, reaches the overlay callbacks after the local
        // handling.
        doOverlayPanelCallback {
            it.onPanelCommand(panelCommand)
        }
    }

    @Synchronized
    override fun getPanelDisabledState(): Boolean {
        return panelDisabled
    }

    /**
     * This function returns the latest received lifecycle state of the reference panel.
     *
     */
    @Synchronized
    override fun getContentLifecycleState(): String {
        return contentLifecycleState
    }

    /**
     * This function returns the latest FWP service lifecycle state .
     *
     */
    @Synchronized
    override fun getFwpLifecycleState(): String {
        Log.i(
            TAG,
            "The FWP lifecycle state is queried and consumed."
        )
        // The returned value comes from whether a client is set, overwriting anything stored by
        // publishFwpLifecycleState; it is the name of DESTROYED or STARTED.
        if (fwpAppClient == null) {
            // If fwpAppClient is null, FWP service must have been destroyed. Update state.
            fwpLifecycleState = Lifecycle.State.DESTROYED.toString()
        } else {
            fwpLifecycleState = Lifecycle.State.STARTED.toString()
        }
        return fwpLifecycleState
    }

    /*
        Transactions
     */

    @Synchronized
    private fun doOverlayPanelCallback(action: (IPCOverlayPanelCallback) -> Unit) {
        // Iterating over a copy lets dead callbacks be removed from the live set mid-loop without
        // a ConcurrentModificationException. Only DeadObjectException is caught; any other
        // exception leaves the publishing method and skips the remaining callbacks.
        overlayPanelCallbacks.toMutableSet().forEach {
            try {
                action(it)
            } catch (ex: DeadObjectException) {
                Log.e(TAG, "Could not call overlay panel callback: ${ex.message}")
                overlayPanelCallbacks.remove(it)
            }
        }
    }

    @Synchronized
    private fun doContentPanelCallback(action: (IPCContentPanelCallback) -> Unit) {
        // Same copy-and-prune pattern as the overlay variant, applied to content-panel callbacks.
        contentPanelCallbacks.toMutableSet().forEach {
            try {
                action(it)
            } catch (ex: DeadObjectException) {
                Log.e(TAG, "Could not call content panel callback: ${ex.message}")
                contentPanelCallbacks.remove(it)
            }
        }
    }
}
