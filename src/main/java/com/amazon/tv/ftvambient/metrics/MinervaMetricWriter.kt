/*
 * Records metric events through one shared Minerva client. Every public method launches a
 * coroutine on an injected metrics scope, so callers never block and any failure is logged and
 * dropped. The private constructor means getInstance is the only way in: it builds the client,
 * checks whether aggregated metrics are supported and caches the app's version code in companion
 * state. Aggregated values build up per group and schema until recordAggregatedMetricEvents sends
 * them, and shutdown discards them and releases the client.
 */
package com.amazon.tv.ftvambient.metrics

import android.content.Context
import android.content.pm.PackageManager
import com.amazon.minerva.client.api.AggregatedMetricEvent
import com.amazon.minerva.client.api.AggregationType
import com.amazon.minerva.client.api.AmazonMinerva
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder
import com.amazon.minerva.client.api.MetricEvent
import com.amazon.minerva.client.api.Predefined
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

class MinervaMetricWriter private constructor() : KoinComponent {

    /**
     * Resolved from Koin on first use under the "MetricsScope" qualifier; all three public methods
     * launch on it, so they return before any recording happens.
     */
    private val metricsCoroutineScope: CoroutineScope by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("MetricsScope")
    )

    /**
     * Default fields are added before the null check because addDefaultFields ignores null itself;
     * a null event, or a null client after shutdown, records nothing.
     */
    fun recordEvent(metricEvent: MetricEvent?) {
        metricsCoroutineScope.launch {
            try {
                addDefaultFields(metricEvent)
                metricEvent?.let { minervaClient?.record(metricEvent) }
            } catch (t: Throwable) {
                Timber.e(t, "Failed to report Minerva metric.")
                //nothing to do: simply drop this metric.
            }
        }
    }

    /**
     * Folds one engagement value into the pending aggregated event for its group and schema,
     * creating that event with default fields on first use; nothing is sent until
     * recordAggregatedMetricEvents runs.
     */
    fun addAggregatedEvent(metricEvent: AmbientEngagementMetricEvent, type: AggregationType) {
        metricsCoroutineScope.launch {
            try {
                if (!isAggregatedMetricSupported) {
                    Timber.d("Aggregated Metrics not supported")

                    return@launch
                }

                synchronized(lock) {
                    // Plain concatenation with no separator, e.g. group "g1" and schema "s1" give
                    // key "g1s1".
                    val key = metricEvent.metricGroupId + metricEvent.schemaId
                    val aggregatedEvent = aggregatedMetricsMap[key]
                        ?: AggregatedMetricEvent(
                            metricEvent.metricGroupId,
                            metricEvent.schemaId
                        ).also {
                            addDefaultFields(it)
                        }

                    // Repeated calls with the same metric name combine under the given
                    // AggregationType within this one event.
                    aggregatedEvent.addAggregatedDouble(
                        metricEvent.metricName,
                        metricEvent.value,
                        type
                    )

                    aggregatedMetricsMap[key] = aggregatedEvent

                }
            } catch (t: Throwable) {
                Timber.e(t, "Failed to report Minerva metric.")
            }
        }
    }



    /**
     * Holds the same lock as addAggregatedEvent while sending and clearing, so a value lands
     * either before or after a flush, never during it.
     */
    fun recordAggregatedMetricEvents() {
        metricsCoroutineScope.launch {
            try {
                if (!isAggregatedMetricSupported) {
                    Timber.d("Aggregated Metrics not supported")
                    return@launch
                }
                synchronized(lock) {
                    aggregatedMetricsMap.forEach {
                        minervaClient?.record(it.value)
                    }
                    // After clearing, the next value for a key starts a new event, which gets
                    // default fields again.
                    aggregatedMetricsMap.clear()
                }
            } catch (t: Throwable) {
                Timber.e(t, "Failed to report Minerva metric.")
            }
        }
    }

    companion object {

        /**
         * Shared by the single instance; getInstance, shutdown and the aggregated-map code guard
         * this state with lock.
         */
        private var instance: MinervaMetricWriter? = null

        const val MINERVA_PACKAGE_NAME = "com.fireos.sdk.minerva"
        /**
         * Passed to hasSystemFeature as the minimum version of the Minerva feature the device must
         * declare.
         */
        const val MINERVA_AGGREGATED_METRIC_VERSION = 8

        const val AMBIENT_APK_VERSION_CODE = "AMBIENT_APK_VERSION_CODE"
        private val lock: Any = Object()
        private var ambientApkVersionCode: Long = 0
        private var minervaClient: AmazonMinerva? = null
        private var isAggregatedMetricSupported: Boolean = false
        private var aggregatedMetricsMap = HashMap<String, AggregatedMetricEvent>()
        fun areAggregatedMetricsSupported(applicationContext: Context) =
            applicationContext.packageManager.hasSystemFeature(
                MINERVA_PACKAGE_NAME, MINERVA_AGGREGATED_METRIC_VERSION
            )

        fun getInstance(context: Context): MinervaMetricWriter {
            synchronized(lock) {
                // Later calls return the existing instance and ignore their context; only the
                // first call at startup or after shutdown builds the client and reads the flags.
                return instance ?: MinervaMetricWriter().also {
                    // Use Application Context in case we are being created inside a transient
                    // Activity context.
                    minervaClient = AmazonMinervaClientBuilder
                        .standard(context.applicationContext)
                        .withRegion(REGION)
                        .build()

                    isAggregatedMetricSupported =
                        areAggregatedMetricsSupported(context.applicationContext)
                    ambientApkVersionCode =
                        getAmbientApkVersionCode(context.applicationContext)

                    instance = it
                }
            }
        }

        fun shutdown() {
            synchronized(lock) {
                Timber.i("Shut down Minerva client")
                aggregatedMetricsMap.clear()
                // Pending aggregated values are discarded, not sent; coroutines that run
                // afterwards see a null client and record nothing, unless getInstance has built a
                // new one.
                minervaClient?.shutdown()
                minervaClient = null
                instance = null
            }
        }

        /**
         * Adds default fields to the metric.
         */
        internal fun addDefaultFields(metricEvent: MetricEvent?) {
            // Add various predefined values.
            metricEvent?.let {
                // Used for plain events just before recording, and for each aggregated event once,
                // when it is created.
                with(it) {
                    addPredefined(Predefined.PLATFORM)
                    addPredefined(Predefined.MARKETPLACE_ID)
                    addPredefined(Predefined.DEVICE_TYPE)
                    addPredefined(Predefined.BUILD_TYPE)
                    addPredefined(Predefined.SOFTWARE_VERSION)
                    addPredefined(Predefined.COUNTRY_OF_RESIDENCE)
                    addPredefined(Predefined.HARDWARE)
                    addPredefined(Predefined.MODEL)
                    addPredefined(Predefined.OTA_GROUP_NAME)
                    addLong(AMBIENT_APK_VERSION_CODE, ambientApkVersionCode)
                }
            }
        }

        /**
         * Reads this app's own version code, returning 0 when the package manager cannot find it.
         */
        private fun getAmbientApkVersionCode(applicationContext: Context): Long {
            var ambientApkVersionCode = 0L
            try {
                val packageInfo = applicationContext.packageManager
                    .getPackageInfo(applicationContext.packageName, 0)
                ambientApkVersionCode = packageInfo.longVersionCode
                Timber.i("Ambient APK Version code: $ambientApkVersionCode")
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e("Cant find self in package manager")
            }
            return ambientApkVersionCode
        }

        const val REGION = "us-east-1"
    }
}
