/*
 * Keeps one shared package manager client connection for many callers. The companion object lazily
 * creates a single instance and forwards connect, disconnect and removeCallback to it under the
 * companion's lock. The state moves from DISCONNECTED to CONNECTING on connect, to CONNECTED in
 * onConnect, and back to DISCONNECTED in onFailure; it becomes RECONNECTING when the failure
 * message matches the IPC binder text. Registered callbacks receive onClientReady,
 * onClientReconnect or onFailure. A disconnect requested before the connection completes is
 * deferred through mImmediatelyDisconnect and carried out once onConnect arrives.
 */
package com.amazon.layoutmanager.common.storage

import android.content.Context
import com.amazon.alexa.datastore.packagemanager.client.PackageManagerClient
import com.amazon.alexa.datastore.packagemanager.client.callbacks.PackageManagerConnectionCallback
import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.utils.LogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Utility for Package Manager Client connection that accounts for disconnections.
 */
class PackageManagerClientConnector(
    private var packageManagerClient: PackageManagerClient?,
    private val connectorCallbacks: ArrayList<ConnectorCallback>,
    private var connectionState: ConnectionState,
    private val contextRef: WeakReference<Context>
) : PackageManagerConnectionCallback {

    /**
     * Set when disconnect runs while the state is not CONNECTED. onConnect consumes it with
     * compareAndSet, so each set flag triggers at most one deferred disconnect. connect clears it
     * so that a later request still receives the client.
     */
    private val mImmediatelyDisconnect = AtomicBoolean(false)

    constructor(context: Context) :
        this(
            null,
            ArrayList(),
            ConnectionState.DISCONNECTED,
            WeakReference(context)
        )

    companion object {
        // onFailure compares the error message to this exact text. Any other message leaves the
        // connector DISCONNECTED until the next connect call.
        private const val PACKAGE_MANAGER_DISCONNECT: String = "Operation failed over IPC binder"

        var instance: PackageManagerClientConnector? = null

        @Synchronized
        fun connect(context: Context, connectionCallback: ConnectorCallback) {
            // An existing instance is reused even if a different context is passed, so the weak
            // reference keeps pointing at the first context given.
            instance = instance ?: PackageManagerClientConnector(context)
            instance!!.connect(connectionCallback)
        }

        @Synchronized
        fun disconnect() {
            instance?.disconnect()
        }

        @Synchronized
        fun removeCallback(connectionCallback: ConnectorCallback) {
            instance?.removeCallback(connectionCallback)
        }
    }

    private fun connect(connectionCallback: ConnectorCallback) {
        synchronized(this) {
            LogUtils.info(this, "Connecting to package manager. $connectionCallback")
            synchronized(this) { connectorCallbacks.add(connectionCallback) }

            MinervaMetricsHelper.recordCommonCounterMetric(
                "connecting_census_count"
            )
            // reset immediate disconnect bool so that future callbacks
            // after this connect request can pick up successful connections.
            mImmediatelyDisconnect.set(false)
            // Only DISCONNECTED starts a new connection attempt. In CONNECTING or RECONNECTING,
            // the callback just waits in the list so that onConnect reaches it.
            when (connectionState) {
                ConnectionState.CONNECTING, ConnectionState.RECONNECTING ->
                    LogUtils.info(this, "Connection in progress. Attaching to existing connection")
                ConnectionState.CONNECTED -> run {
                    LogUtils.info(this, "Connection already created. Using the existing client")
                    if (packageManagerClient != null) {
                        connectionCallback.onClientReady(packageManagerClient!!)
                    } else {
                        LogUtils.error(this, "Could not call onClientReady because client is null")
                    }
                }
                ConnectionState.DISCONNECTED -> run {
                    connectionState = ConnectionState.CONNECTING
                    // If the context has been collected, the state stays CONNECTING and no attempt
                    // is made. Later connect calls then only attach and wait.
                    val context = contextRef.get()
                    if (context != null) {
                        PackageManagerClient.connect(context, this)
                    } else {
                        LogUtils.error(
                            this,
                            "Could not connect to package manager client because context is null"
                        )
                    }
                }
            }
        }
    }

    private fun disconnect() {
        synchronized(this) {
            // In any other state there is no client to close yet, so the request is remembered and
            // onConnect disconnects as soon as the client arrives.
            if (connectionState == ConnectionState.CONNECTED) {
                packageManagerClient?.disconnect()
                packageManagerClient = null
                connectionState = ConnectionState.DISCONNECTED
            } else {
                mImmediatelyDisconnect.set(true)
            }

            // Once cleared, existing listeners hear nothing about later connections, failures or
            // reconnects, so callers must call connect again.
            synchronized(this) { connectorCallbacks.clear() }
        }
    }

    /**
     * Indicates if PackageManager is connected.
     */
    @Synchronized
    fun isConnected(): Boolean {
        return connectionState == ConnectionState.CONNECTED
    }

    override fun onConnect(client: PackageManagerClient) {
        LogUtils.info(this, "Connected to the package manager successfully")
        packageManagerClient = client
        // Example: after a binder failure the state is RECONNECTING. On connect it becomes
        // CONNECTED, the reconnecting metric is recorded, and each callback gets onClientReconnect
        // instead of onClientReady.
        var reconnecting: Boolean
        synchronized(this) {
            reconnecting = connectionState == ConnectionState.RECONNECTING
            connectionState = ConnectionState.CONNECTED
        }
        if (reconnecting) {
            MinervaMetricsHelper.recordCommonCounterMetric("reconnecting_census_count")
        } else {
            MinervaMetricsHelper.recordCommonCounterMetric("connected_census_count")
        }

        // A pending disconnect is handled here. Because the state is now CONNECTED, disconnect
        // closes the fresh client, and no callback receives it since the list was already cleared.
        if (mImmediatelyDisconnect.compareAndSet(true, false)) {
            disconnect()
        } else {
            synchronized(this) {
                // The loop runs over a copy, so a callback that calls back into this instance on
                // the same thread can change the list without disturbing the iteration.
                for (callback in ArrayList(connectorCallbacks)) {
                    if (reconnecting) {
                        callback.onClientReconnect(client)
                    } else {
                        callback.onClientReady(client)
                    }
                }
            }
        }
    }

    override fun onFailure(error: PackageManagerError) {
        val errorMessage: String = error.errorMessage
        synchronized(this) {
            LogUtils.error(
                this,
                "Encountered error connecting to package manager: $errorMessage"
            )
            connectionState = ConnectionState.DISCONNECTED

            MinervaMetricsHelper.recordCommonCounterMetric(
                "disconnected_census_count"
            )

            // Every listener gets onFailure even when a reconnect follows. A successful reconnect
            // is later reported through onClientReconnect.
            for (callback in connectorCallbacks) {
                callback.onFailure(errorMessage)
            }
        }

        if (PACKAGE_MANAGER_DISCONNECT == errorMessage) {
            LogUtils.warning(
                this,
                "Detected package manager service disconnection: $errorMessage, reconnecting"
            )
            reconnect()
        }
    }

    @Synchronized
    private fun reconnect() {
        // Setting RECONNECTING makes connect calls made meanwhile attach to this attempt rather
        // than start a second one.
        connectionState = ConnectionState.RECONNECTING
        val context = contextRef.get()
        if (context != null) {
            PackageManagerClient.connect(context, this)
        } else {
            LogUtils.error(this, "Could not connect to client because context is null")
        }
    }

    private fun removeCallback(connectionCallback: ConnectorCallback) {
        synchronized(this) {
            if (connectorCallbacks.contains(connectionCallback)) {
                LogUtils.info(this, "Removing Connection Callback")
                // connect adds a callback each time it is called, so duplicates can exist; remove
                // drops only the first matching entry.
                connectorCallbacks.remove(connectionCallback)
            }
        }
    }

    /**
     * A listener can receive onFailure and later onClientReconnect for the same connection, so it
     * should not treat onFailure as final.
     */
    interface ConnectorCallback {
        fun onClientReady(client: PackageManagerClient)
        fun onFailure(error: String?)
        fun onClientReconnect(client: PackageManagerClient)
    }

    enum class ConnectionState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        RECONNECTING
    }
}
