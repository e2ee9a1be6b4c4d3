/*
 * Records cache telemetry: hit and miss counts, bytes written, and put and get latencies.
 */
package com.amazon.multimodal.sharedutils

internal interface CacheTelemetryProvider {
    fun recordCacheHit()

    fun recordCacheMiss()

    fun recordBytesWritten(bytesWritten: Long)

    fun recordPutLatency(latencyDuration: Double)

    fun recordGetLatency(latencyDuration: Double)
}
