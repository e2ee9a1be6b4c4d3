package com.amazon.layoutmanager.common.storage

import android.content.Context
import com.amazon.alexa.datastore.client.DataStoreClient
import com.amazon.alexa.datastore.client.callback.ConnectionCallback
import com.amazon.alexa.datastore.client.callback.DisconnectCallback
import com.amazon.alexa.datastore.client.error.DataStoreError
import com.amazon.layoutmanager.common.metrics.MetricsProvider
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.utils.LogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class manages DataStoreClient connection to the Storage component
 */
class DataStoreClientConnector(
    var dataStoreClient: DataStoreClient?,
    private val connectorCallbacks: ArrayList<ConnectorCallback>,
    private val metricsProvider: MetricsProvider,
    @get:Synchronized
    var connectionState: ConnectionState,
    private val contextRef: WeakReference<Context>) : ConnectionCallback, DisconnectCallback {

    enum class ConnectionState {
        CONNECTING, // Singleton transition state. Context is not connected to service
        CONNECTED, // Context is connected to service and ready
        DISCONNECTED, // Context is not connected and not presently trying to connect.
        // Similar to CONNECTING, but callbacks are notified through onClientReconnect
        RECONNECTING
    }

    /**
     * Construct an instance given a Context.
     * The context is held through a WeakReference so the Activity it's associated with
     * is not kept in memory.
     */
    constructor(context: Context, metricsProvider: MetricsProvider) : this(null,
        ArrayList(),
        metricsProvider,
        ConnectionState.DISCONNECTED,
        WeakReference(context))

    /**
     * An interface containing methods to receive callbacks about the status
     * of the data store connection.
     */
    interface ConnectorCallback {
        /**
         * Called when the data store client has finished connecting and
         * is ready for use
         */
        fun onClientReady(client: DataStoreClient)

        /**
         * Called when connecting to the data store fails or the connection is lost
         */
        fun onFailure(error: String)

        /**
         * Called when the data store connection resumed.
         */
        fun onClientReconnect(client: DataStoreClient)
    }

    /**
     * Set when a disconnect is requested before the connection is established,
     * so the client is disconnected right after it connects.
     */
    private val mImmediatelyDisconnect: AtomicBoolean = AtomicBoolean(false)

    @Synchronized
    private fun connect(connectionCallback: ConnectorCallback) {
        LogUtils.info(this, "Connecting to datastore. $connectionCallback")
        connectorCallbacks.add(connectionCallback)

        // A count is recorded on every call, including calls that only attach to an existing or
        // pending connection.
        MinervaMetricsHelper.instance?.recordCommonCounterMetric("connecting_census_count")

        incrementCount(METRIC_CONNECTION_ATTEMPT)
        // A new connect request cancels any disconnect that was deferred while a connection was
        // pending.
        mImmediatelyDisconnect.set(false)

        when (connectionState) {
            // No new connection is opened here. The callback was added above and will be notified
            // from onConnect.
            ConnectionState.CONNECTING, ConnectionState.RECONNECTING -> {
                LogUtils.info(this, "Connection in progress. Attaching to existing connection")
            }

            ConnectionState.CONNECTED -> {
                LogUtils.info(this, "Connection already created. Using the existing client")
                dataStoreClient
                    ?.let { connectionCallback.onClientReady(it) }
                    ?: LogUtils.error(
                        this,
                        "Could not call onClientReady because client is null"
                    )
            }

            ConnectionState.DISCONNECTED -> {
                // The state is set before the asynchronous connect. Other connect calls made
                // meanwhile then attach instead of opening a second connection.
                connectionState = ConnectionState.CONNECTING

                contextRef.get()
                    ?.let {
                        DataStoreClient.connect(
                            it, this
                        )
                    }
                    ?: LogUtils.error(
                        this,
                        "Could not connect to datastore client because context is null"
                    )
            }
        }
    }

    @Synchronized
    private fun disconnect() {
        try {
            // Only a connected client can be disconnected directly. Otherwise the flag makes
            // onConnect disconnect as soon as the pending connection arrives.
            if (connectionState == ConnectionState.CONNECTED) {
                dataStoreClient?.disconnect()
                dataStoreClient = null
                connectionState = ConnectionState.DISCONNECTED
            } else {
                mImmediatelyDisconnect.set(true)
            }
        } catch (iae: IllegalArgumentException) {
            LogUtils.warning(this,
                "Datastore tried to crash us for attempting to disconnect a non-connected client")
        }

        // Callbacks are cleared in both branches, so a pending connection that completes later
        // notifies nobody.
        connectorCallbacks.clear()
    }

    @Synchronized
    fun isConnected(): Boolean {
        return connectionState == ConnectionState.CONNECTED
    }

    /**
     * Callback fired when connection established to data store
     *
     * @param dataStoreClient connected client that should be used
     */
    override fun onConnect(dataStoreClient: DataStoreClient) {
        LogUtils.info(this, "Connected to the data store successfully")
        this.dataStoreClient = dataStoreClient
        dataStoreClient.onDisconnect(this)
        val isReconnect: Boolean
        // The state is read and updated under the lock. A RECONNECTING value decides whether
        // callbacks get onClientReconnect or onClientReady.
        synchronized(this) {
            isReconnect = connectionState == ConnectionState.RECONNECTING
            connectionState = ConnectionState.CONNECTED
        }

        if(isReconnect) {
            MinervaMetricsHelper.instance?.recordCommonCounterMetric("reconnecting_census_count")
            incrementCount(METRIC_RECONNECTED)
        } else {
            MinervaMetricsHelper.instance?.recordCommonCounterMetric("connected_census_count")
            incrementCount(METRIC_CONNECTED)
        }
        // compareAndSet consumes a deferred disconnect exactly once. The disconnect call also
        // clears the callbacks, so none are notified of this connection.
        if (mImmediatelyDisconnect.compareAndSet(true, false)) {
            disconnect()
        } else {
            synchronized(this) {
                for (connectorCallback in connectorCallbacks) {
                    if (isReconnect) {
                        connectorCallback.onClientReconnect(dataStoreClient)
                    } else {
                        connectorCallback.onClientReady(dataStoreClient)
                    }
                }
            }
        }
    }

    /**
     * Callback fired when connection cannot be established to data store
     *
     * @param dataStoreError detailed error related to the failure
     */
    override fun onFailure(dataStoreError: DataStoreError) {
        val errorMsg = dataStoreError.errorMessage
        LogUtils.error(this, "Encountered error connecting to data store: $errorMsg")

        synchronized(this) {
            connectionState = ConnectionState.DISCONNECTED
            MinervaMetricsHelper.instance?.recordCommonCounterMetric("disconnected_census_count")
            incrementCount(METRIC_FAILURE)

            // Callbacks are notified but stay registered, so after a reconnect they receive
            // onClientReconnect.
            connectorCallbacks
                .forEach{it.onFailure(errorMsg)}
        }
        // Only this exact service message triggers a reconnect. Any other failure leaves the state
        // DISCONNECTED until the next connect call.
        if (DATA_STORE_DISCONNECT == errorMsg) {
            LogUtils.info(this, "Detected data store service disconnection, reconnecting")
            reconnect()
        }
    }

    /**
     * Callback fired when the Data Store disconnects; notifies the callbacks
     * and recreates the connection to the Data Store.
     */
    override fun onDisconnect() {
        LogUtils.warning(this, "Datastore disconnected")
        synchronized(this) {
            connectionState = ConnectionState.DISCONNECTED
            MinervaMetricsHelper.instance?.recordCommonCounterMetric("disconnected_census_count")
            incrementCount(METRIC_DISCONNECTED)
            // Callbacks receive an empty error string for a dropped connection, which
            // distinguishes it from a failed connect.
            connectorCallbacks
                .forEach{it.onFailure("")}
        }

        // This runs outside the synchronized block above; reconnect takes the lock itself.
        reconnect()
    }

    /**
     * Reconnect to the Data Store in order to recreate the connection to the Data Store
     */
    @Synchronized
    private fun reconnect() {
        // RECONNECTING makes onConnect deliver onClientReconnect instead of onClientReady.
        connectionState = ConnectionState.RECONNECTING;

        contextRef.get()
            ?.let {
                DataStoreClient.connect(it, this)
            }
            ?: LogUtils.error(
                this,
                "Could not connect to client because context is null"
            )
    }

    private fun incrementCount(name: String) {
        metricsProvider.apply {
            incrementCount(
                createMetricId(
                    "DataStoreClientConnector",
                    name,
                    MetricsProvider.Type.COUNTER
                )
            )
        }
    }

    companion object {
        var instance: DataStoreClientConnector? = null

        private val METRIC_CONNECTION_ATTEMPT = "ConnectionAttempt"
        private val METRIC_CONNECTED = "Connected"
        private val METRIC_RECONNECTED = "Reconnected"
        private val METRIC_DISCONNECTED = "Disconnected"
        private val METRIC_FAILURE = "Failure"

        private val DATA_STORE_DISCONNECT = "DataStore Service got disconnected."

        /**
         * Creates an instance of dataStore and connects it with the given application context
         * to allow its use
         *
         * @param context            application context to connect with
         * @param connectionCallback callback to fire on result
         */
        @Synchronized
        fun connect(
            context: Context,
            metricsProvider: MetricsProvider,
            connectionCallback: ConnectorCallback
        ) {
            // A single connector is shared. Once it exists, the context and metricsProvider passed
            // by later calls are not used.
            instance = instance ?: DataStoreClientConnector(context, metricsProvider)

            instance?.connect(connectionCallback)
        }

        /**
         * Disconnect from the client.
         */
        @Synchronized
        fun disconnect() {
            // If connect was never called this does nothing, and the instance is kept for reuse by
            // later connect calls.
            instance
                ?.disconnect()
        }
    }
}
