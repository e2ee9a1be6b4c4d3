/*
 * Collects a timer template document and its data from two data-store URIs and registers them
 * together as a V3 package through CoreAPI. Construction starts a connection, and once the client
 * is ready both URIs are subscribed. Each notification stores its string and then tries to
 * register. Registration goes ahead only when both strings are present, and it repeats on every
 * later update, tagged with the provider's widget id. A reconnect repeats the subscriptions on the
 * new client.
 */
package com.amazon.layoutmanager.common.storage

import android.content.Context
import com.amazon.alexa.datastore.client.DataStoreClient
import com.amazon.alexa.datastore.client.DataStoreURI
import com.amazon.alexa.datastore.client.NotificationType
import com.amazon.alexa.datastore.client.callback.NotificationListener
import com.amazon.alexa.datastore.client.error.DataStoreError
import com.amazon.layoutmanager.common.CoreAPI
import com.amazon.layoutmanager.common.metrics.MetricsProvider
import com.amazon.layoutmanager.common.model.Widget
import com.amazon.layoutmanager.common.utils.LogUtils

class TimerPackageProvider : DataStoreClientConnector.ConnectorCallback {
    private var dataStoreClient: DataStoreClient? = null
    /**
     * Holds the latest template string from TIMER_CONTENT, and stays null until the first
     * notification or a seeded value.
     */
    private var document: String? = null
    private var datasources: String? = null
    private var widgetId: String

    // Make sure widget passed in is only timers widget
    constructor(context: Context, metricsProvider: MetricsProvider, widget: Widget) {
        widgetId = widget.widgetId
        DataStoreClientConnector.connect(context, metricsProvider, this)
    }

    /**
     * Seeds the client, template and data before connecting, so a seeded value lets the first
     * notification from the other URI complete registration.
     */
    constructor(
        context: Context,
        metricsProvider: MetricsProvider,
        dataStoreClient: DataStoreClient?,
        document: String?,
        datasources: String?,
        widgetId: String
    ) {
        this.dataStoreClient = dataStoreClient
        this.document = document
        this.datasources = datasources
        this.widgetId = widgetId
        DataStoreClientConnector.connect(context, metricsProvider, this)
    }

    override fun onClientReady(client: DataStoreClient) {
        LogUtils.debug(this, "Timer package client ready")
        this.dataStoreClient = client

        // All three notification types go to the same handler, so any of them replaces the stored
        // template.
        this.dataStoreClient!!.subscribe(DataStoreURI.parse(TIMER_CONTENT), object : NotificationListener {
            override fun onNotification(notificationType: NotificationType, key: String, value: Any, id: Int) {
                LogUtils.debug(this, "Loaded document")
                // The notification value must be a String, and the cast throws otherwise.
                this@TimerPackageProvider.document = value as String
                register()
            }

            override fun onFailure(dataStoreError: DataStoreError, id: Int) {
                LogUtils.error(this, "Failed to load timer document: ${dataStoreError.errorMessage}")
            }

        }, setOf(NotificationType.OBJECT_ADDED, NotificationType.OBJECT_UPDATED, NotificationType.CURRENT_VALUE))


        this.dataStoreClient!!.subscribe(DataStoreURI.parse(TIMER_DATA), object : NotificationListener {
            override fun onNotification(notificationType: NotificationType, key: String, value: Any, id: Int) {
                LogUtils.debug(this, "Loaded data")
                this@TimerPackageProvider.datasources = value as String
                register()
            }

            override fun onFailure(dataStoreError: DataStoreError, id: Int) {
                LogUtils.error(this, "Failed to load timer data: ${dataStoreError.errorMessage}")
            }


        }, setOf(NotificationType.OBJECT_ADDED, NotificationType.OBJECT_UPDATED, NotificationType.CURRENT_VALUE))
    }

    /**
     * The client reference is swapped here and the subscriptions made in onClientReady are issued
     * again on the new client.
     */
    override fun onClientReconnect(client: DataStoreClient) {
        LogUtils.debug(this, "Timer package client reconnected")
        onClientReady(client)
    }

    /**
     * A connection failure is only logged, and nothing here retries or clears the stored state.
     */
    override fun onFailure(error: String) {
        LogUtils.debug(this, "Timer package client connection failed: $error")
    }

    private fun register() {
        // For example, if the template is stored but the data is still null, this logs and
        // returns, and the next data notification then finds both and registers.
        val resources = guardLet(document, datasources) {
            LogUtils.info(this, "Did not load necessary resources for timer package")
            return
        }
        val doc = resources[0]
        val data = resources[1]
        LogUtils.debug(this, doc)
        LogUtils.debug(this, data)


        // Runs on every notification once both strings exist, so each update registers again with
        // the newest pair under TIMER_CONTENT and widgetId.
        CoreAPI.getInstance().registerV3Package(
            TIMER_CONTENT,
            doc,
            data,
            NO_CLIENT_ID,
            listOf(),
            widgetId,
            "1.0.0",
            "1.0.0",
            "ALL_AGES",
            listOf("Overlay"),
            NO_PUBLISHING_INFORMATION,
        )
    }

    companion object {
        const val TIMER_CONTENT = "datastore://Timers/WidgetOverlay/timer_pill_template"
        const val TIMER_DATA = "datastore://Timers/WidgetOverlay/timer_pill_data"
        const val NO_CLIENT_ID = "NoClientId"
        const val NO_VERSION = "1.0.0"
        const val NO_PUBLISHING_INFORMATION = "{}"
    }
    /**
     * Returns all elements as a non-null list when none is null. Otherwise it runs closure, whose
     * Nothing type forces it to leave the caller, as the inline non-local return in register does.
     */
    private inline fun <T> guardLet(vararg elements: T?, closure: () -> Nothing): List<T> {
        return if (elements.all { it != null }) {
            elements.filterNotNull()
        } else {
            closure()
        }
    }
}
