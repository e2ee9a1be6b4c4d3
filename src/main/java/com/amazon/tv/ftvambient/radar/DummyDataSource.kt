package com.amazon.tv.ftvambient.radar

import timber.log.Timber

/**
 * Fallback source used when neither a recorded file nor the radar sensor is available. It
 * delivers no frames.
 */
class DummyDataSource : AbstractRadarDataSource() {

    override fun initialize(): Boolean {
        Timber.i("Initialize dummy radar data source: no radar data will be sent")
        return true
    }

    override fun close() {
        Timber.d("Clean up dummy radar data source")
    }

    /**
     * Nothing is polled; the source never pushes a frame either.
     */
    override fun needsPolling(): Boolean = false

    override fun readNextDataFrame(): String? = null
}
