package com.amazon.layoutmanager.common.metrics.census

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver to schedule contract census and runtime census every hour.
 */
class CensusMetricsReceiver : BroadcastReceiver() {
    /**
     * Overriding receiver.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        // Run statistics collection on another thread to reduce latency and ensure broadcast
        // receiver does not block for too long.
        if (context != null) {
            Thread(
                Runnable {
                    // This may construct the manager, and with it reschedule the alarm, on this
                    // background thread.
                    CensusMetricsManager.getInstance(context).onCensusReportingTime()
                }
            ).start()
        }
    }
}
