package com.amazon.layoutmanager.common.metrics.upl

import android.os.SystemClock

class UplUtils {
    companion object {
        /**
         * Get elapsed realtime in milliseconds to be sent to the metrics client
         */
        fun getCurrentTimestamp(): Long {
            // This is a monotonic clock that counts deep sleep and ignores wall-clock changes, so
            // differences between timestamps stay valid.
            return SystemClock.elapsedRealtime()
        }
    }
}
