/*
 * Implements every cache telemetry method as an empty body, so recorded hits, misses, bytes and
 * latencies are discarded.
 */
package com.amazon.multimodal.sharedutils

internal class NoOpCacheTelemetryProvider : CacheTelemetryProvider {
    override fun recordCacheHit() {}
    override fun recordCacheMiss() {}
    override fun recordBytesWritten(bytesWritten: Long) {}
    override fun recordPutLatency(latencyDuration: Double) {}
    override fun recordGetLatency(latencyDuration: Double) {}
}
