package com.amazon.ftv.screensaver.framework.metrics

/**
 * A data class representing metric information for things that are a bit more than simple events.
 *
 * You can add zero or more
 * * counters
 * * durations
 * * metadata (key values)
 * * pivots
 */
data class ClientMetric(
    val counters: MutableMap<MetricName, Int> = mutableMapOf(),
    val timers: MutableMap<MetricName, Double> = mutableMapOf(),
    val metadata: MutableMap<String, String> = mutableMapOf(),

    var pageName: String? = null,
    var status: String? = null,
    var tagName: String? = null
) {
    /**
     * Adds a counter to this metric (overwriting existing counters with this name, if necessary)
     * @return this
     */
    fun addCounter(metricName: MetricName, count: Int): ClientMetric = apply {
        // The maps are held by reference, so copy() of this data class shares them and adding to a
        // copy also changes the original.
        counters[metricName] = count
    }

    /**
     * Adds a recorded time for the metric (overwriting an existing time with this name, if necessary)
     * @return this
     */
    fun addTimer(metricName: MetricName, elapsedTime: Double) = apply {
        timers[metricName] = elapsedTime
    }

    /**
     * Adds a recorded time given in whole units, as Kotlin callers pass it.
     * @return this
     */
    fun addTimer(metricName: MetricName, elapsedTime: Long) = addTimer(metricName, elapsedTime.toDouble())

    /**
     * Adds metadata to record with this metric (overwriting an existing metadata field with this name,
     * if necessary).
     * @return this
     */
    fun addMetadata(key: String, value: String?) = apply {
        // If we have a value, let's write it. Otherwise, nuke whatever's there (if anything)
        if (value != null) {
            metadata[key] = value
        } else {
            metadata.remove(key)
        }
    }

    /**
     * Adds a pivot to the metric (overwriting an existing pivot with the same name, if necessary)
     * @return this
     */
    fun addPivot(metricPivot: MetricPivot) = apply {
        // Pivots live in the same metadata map, so a pivot and a plain metadata entry with the
        // same key overwrite each other; a null pivot value removes the key.
        addMetadata(metricPivot.pivotKey, metricPivot.pivotValue)
    }

    /**
     * Sets the page name for the event
     * @return this
     */
    fun withPageName(withPageName: String) = apply {
        // Accepts only non-null; clearing the page name needs a direct assignment to pageName.
        this.pageName = withPageName
    }

    /**
     * Sets the status for the event
     * @return this
     */
    fun withStatus(withStatus: String) = apply {
        this.status = withStatus
    }

    /**
     * Sets the tag name for the event
     * @return this
     */
    fun withTagName(withTagName: String) = apply {
        this.tagName = withTagName
    }
}
