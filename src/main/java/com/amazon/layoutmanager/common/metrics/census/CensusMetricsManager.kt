package com.amazon.layoutmanager.common.metrics.census

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.amazon.layoutmanager.common.metrics.MetricNames.Minerva.FOSCommonMetrics
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper
import com.amazon.layoutmanager.common.utils.LogUtils
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Contains logic for managing scheduling walk through census metric reporters every hour.
 */
class CensusMetricsManager constructor(
    alarmManager: AlarmManager,
    private val metricCounts: MutableMap<String, Int>,
    private val censusMetricReporters: ArrayList<ICensusMetricReporter>,
    pendingIntent: PendingIntent
) {

    /**
     * Schedules the repeating census alarm.
     */
    init {
        // Uses elapsed time since boot to match ELAPSED_REALTIME_WAKEUP, so wall-clock changes do
        // not move the schedule.
        val currTime = SystemClock.elapsedRealtime()
        // Delay the first alarm by [1, 59] minutes. Otherwise, alarms scheduled in every box
        // will typically run around the same time.
        val initialTime = currTime + TimeUnit.MINUTES.toMillis(1 + Random().nextInt(59).toLong())
        // Example: draw 4 gives a 5-minute delay. From 10,000,000 ms the first alarm is at
        // 10,300,000 ms, then every 3,600,000 ms.
        val period = CENSUS_PERIOD_MILLIS
        LogUtils.info(
            this,
            "Current elapsed time is $currTime. Scheduling alarm for " +
            "$initialTime with repeating period = $period"
        )
        // Every construction reschedules, so only one alarm remains on this PendingIntent.
        alarmManager.cancel(pendingIntent)
        // The wakeup type fires even while the device sleeps. Repeating alarms are delivered
        // inexactly on newer Android releases.
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            initialTime,
            period,
            pendingIntent
        )
    }

    /**
     * Constructor.
     */
    constructor(alarmManager: AlarmManager, context: Context) : this(
        alarmManager,
        LinkedHashMap(),
        ArrayList(),
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, CensusMetricsReceiver::class.java),
            0
        )
    )

    /**
     * Adds a metric reporter to the list of metric reporters
     * @param reporter
     */
    fun register(reporter: ICensusMetricReporter) {
        synchronized(censusMetricReporters) { censusMetricReporters.add(reporter) }
    }

    /**
     * Removes a metric reporter from the list of metric reporters
     * @param reporter
     */
    fun unregister(reporter: ICensusMetricReporter) {
        synchronized(censusMetricReporters) { censusMetricReporters.remove(reporter) }
    }

    /**
     * Triggered by CensusMetricsReceiver every hour
     * Records census metrics only if the runtime is initialized
     */
    fun onCensusReportingTime() {
        // Counts start empty for every reporting run.
        metricCounts.clear()
        // An empty reporter list is treated as a destroyed runtime, and only the skipped counter
        // is recorded.
        if (censusMetricReporters.isEmpty()) {
            LogUtils.info(
                this,
                "Runtime is destroyed. Reporting that runtime is destroyed, and skipping " +
                    "other census metrics"
            )
            MinervaMetricsHelper.recordCommonCounterMetric(
                FOSCommonMetrics.CENSUS_METRICS_REPORTING_SKIPPED
            )
        } else {
            LogUtils.info(this, "Runtime is initialized. Reporting census metrics")
            for (metricReporter in synchronized(censusMetricReporters) { ArrayList(censusMetricReporters) }) {
                // This is recorded once per reporter, so three reporters add three per run.
                MinervaMetricsHelper.recordCommonCounterMetric(
                    FOSCommonMetrics.CENSUS_METRICS_REPORTED
                )
                metricReporter.recordCensusMetrics()
            }
        }
    }

    companion object {
        // Lazily created with double-checked locking; reset by destroy().
        @Volatile var instance: CensusMetricsManager? = null

        /**
         * Period to report census metrics if runtime is initialized.
         */
        val CENSUS_PERIOD_MILLIS = TimeUnit.HOURS.toMillis(1)

        /**
         * Returns the instance.
         * @param context  Context.
         * @return         CensusMetricsManager
         */
        @JvmStatic
        fun getInstance(context: Context): CensusMetricsManager {
            // The unlocked fast path relies on @Volatile. The second check under the lock stops
            // two threads from each building a manager and rescheduling the alarm.
            return instance ?: synchronized(this) {
                instance ?: CensusMetricsManager(
                    context.getSystemService(Context.ALARM_SERVICE) as AlarmManager,
                    context
                ).also { instance = it }
            }
        }

        /**
         * Cleans the instance.
         */
        fun destroy() {
            // Only the reference is dropped and the alarm stays scheduled. The next broadcast
            // builds a fresh manager with no reporters, which reschedules and reports as skipped.
            synchronized(this) {
                instance = null
            }
        }
    }
}
