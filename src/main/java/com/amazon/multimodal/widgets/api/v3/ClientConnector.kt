/*
 * Shares one Client among many listeners and tracks its connection state. init stores the client
 * and starts binding with this connector as the Client's ServiceConnectionCallback. The Client
 * then forwards bind results to onConnect, onFailure and onServiceDisconnected here, which update
 * connectionState and pass the event to the registered ClientConnectorCallbacks. connect registers
 * a listener and, depending on the state, answers at once, waits for the pending bind, or starts a
 * new one. init must run first, or connect only logs an error, and the immediatelyDisconnect flag
 * makes a bind that completes after destroy be torn down rather than reported.
 */
package com.amazon.multimodal.widgets.api.v3

import com.amazon.fwp.service.callback.ServiceConnectionCallback
import com.amazon.multimodal.sharedutils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Utility class that helps manage a shared client.  This class registers itself to receive
 * the service connection callbacks and remembers the state of the connection. When a caller requests
 * the client, it is immediately returned if it is already connected, attached to the pending
 * connection if one is in progress, or a connection to the service is started if disconnected.
 */
open class ClientConnector<T> (private var client: Client<T>?,
                               connectionState: ConnectionState,
                               private var connectorCallbacks: ArrayList<ClientConnectorCallback<Client<T>>>,
                               private val immediatelyDisconnect: AtomicBoolean)
    : ServiceConnectionCallback {

    /**
     * Decides whether a lost service triggers reconnect(); init overwrites this default.
     */
    private var reconnect = true

    constructor() : this(null, ConnectionState.DISCONNECTED, ArrayList(), AtomicBoolean(false))

    /**
     * Reads are synchronized so callers on other threads see the state written inside the locked
     * callbacks.
     */
    @get:Synchronized
    var connectionState = connectionState
        private set

    @Synchronized
    fun init(client: Client<T>, reconnect: Boolean) {
        // Only the first call takes effect; later calls are ignored until destroy sets client back
        // to null.
        if (this.client == null) {
            immediatelyDisconnect.set(false)
            LogUtils.debug(this, "Attempting to connect to client.")
            this.client = client
            connectionState = ConnectionState.CONNECTING
            // A fresh list per init keeps listeners of a destroyed connection from being carried
            // over.
            connectorCallbacks = ArrayList()
            this.reconnect = reconnect
            // If binding fails at once, Client reports it through onFailure here, which sets the
            // state to DISCONNECTED.
            client.connect(this)
        }
    }

    @Synchronized
    fun connect(callback: ClientConnectorCallback<Client<T>>) {
        LogUtils.info(this, "Connecting to service")
        client?.let {
            // Duplicates are skipped, so a listener is notified once per event even if connect is
            // called repeatedly.
            if (!connectorCallbacks.contains(callback)) {
                connectorCallbacks.add(callback)
            }

            // Connector has not been destroyed
            immediatelyDisconnect.set(false)

            when (connectionState) {
                // The listener was already added above and is called from onConnect when the bind
                // completes.
                ConnectionState.CONNECTING,
                ConnectionState.RECONNECTING -> {
                    LogUtils.debug(
                        this,
                        "Connection in progress. Attaching to existing connection"
                    )
                }
                ConnectionState.CONNECTED -> {
                    LogUtils.debug(
                        this,
                        "Connection already created. Using the existing client"
                    )
                    callback.onClientReady(client)
                }
                // For example, after onFailure, the next connect call starts a new bind.
                ConnectionState.DISCONNECTED -> {
                    connectionState = ConnectionState.CONNECTING
                    it.connect(this)
                }
                else -> {}
            }
        } ?: run {
            LogUtils.error(this, "Cannot connect: connector has not been initialized")
        }
    }

    @Synchronized
    fun destroy() {
        LogUtils.info(this, "Destroying client")
        try {
            // Listeners are told before the list is cleared. If unbinding throws
            // IllegalArgumentException, the remaining steps still run.
            connectorCallbacks.forEach { it.onClientDisconnected() }
            connectorCallbacks.clear()
            // Client.disconnect unbinds and stops its handler thread, so a new client must be
            // passed to init afterwards.
            client?.disconnect()
        } catch (error: IllegalArgumentException) {
            LogUtils.warn(this, "Could not disconnect: client not connected")
        } finally {
            client = null
            connectionState = ConnectionState.DISCONNECTED
            // Marks the connector destroyed so that a bind completing afterwards is undone in
            // onConnect; connect clears the flag again.
            immediatelyDisconnect.set(true)
        }
    }

    @Synchronized
    fun removeCallback(callback: ClientConnectorCallback<Client<T>>) {
        LogUtils.info(this, "Removing connection callback $callback")
        connectorCallbacks.remove(callback)
    }

    @Synchronized
    fun isConnected(): Boolean {
        return connectionState == ConnectionState.CONNECTED
    }

    /**
     * Instructs the service connector to attempt to reconnect to the service.
     */
    @Synchronized
    fun reconnect() {
        LogUtils.info(this, "Reconnecting")
        // With this state, the next onConnect calls onClientReconnect instead of onClientReady.
        connectionState = ConnectionState.RECONNECTING
        client?.connect(this)
    }

    /**
     * The ServiceConnectionCallback#onConnect callback method.
     */
    override fun onConnect() {
        LogUtils.info(this, "Connected to the service successfully")
        var shouldReconnect = false
        synchronized(this) {
            // The state is read and replaced under the lock, so the choice between ready and
            // reconnect matches the state the bind started from.
            shouldReconnect = connectionState == ConnectionState.RECONNECTING
            connectionState = ConnectionState.CONNECTED
        }

        // compareAndSet clears the flag and decides on teardown in one step, e.g. when destroy ran
        // while still CONNECTING.
        if (immediatelyDisconnect.compareAndSet(true, false)) {
            LogUtils.info(this, "Disconnecting because the connection has been destroyed")
            destroy()
        } else {
            synchronized(this) {
                // Iterating a copy lets a listener call removeCallback during notification without
                // disturbing the loop.
                for (callback in ArrayList(connectorCallbacks)) {
                    if (shouldReconnect) {
                        callback.onClientReconnect(client)
                    } else {
                        callback.onClientReady(client)
                    }
                }
            }
        }
    }

    /**
     * The ServiceConnectionCallback#onFailure callback method.
     */
    override fun onFailure(failureMessage: String) {
        LogUtils.error(this, "Encountered error connecting to the service $failureMessage")
        synchronized(this) {
            connectionState = ConnectionState.DISCONNECTED
            for (callback in connectorCallbacks) {
                callback.onFailure(failureMessage)
            }
        }
    }

    override fun onServiceDisconnected() {
        LogUtils.info(this, "Detected service disconnected")
        synchronized(this) {
            connectionState = ConnectionState.DISCONNECTED
            for (callback in connectorCallbacks) {
                callback.onClientDisconnected()
            }
        }

        // Both connectors in this package pass true to init, so their clients rebind after the
        // service drops.
        if (reconnect) {
            reconnect()
        }
    }
}
