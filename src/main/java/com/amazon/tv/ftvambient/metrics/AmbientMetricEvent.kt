package com.amazon.tv.ftvambient.metrics

import com.amazon.ceviche.EventProps
import com.amazon.tv.ftvambient.metrics.ceviche.EventPropsProvider
import com.amazon.tv.ftvambient.metrics.ceviche.ItemGroup

import timber.log.Timber

/**
 * An event sent to minerva consists of two pieces of information:
 * The metric name; and A map of metric attributes.
 */
class AmbientMetricEvent(
    val metricName:MetricName,
    val attributes: Map<String, Any?>?,
) {

    /**The provider to create/retrieve the event props*/
    var eventPropsProvider : EventPropsProvider? = null



    /**
     * Create a CEVICHE event props object from the event attributes
     */
    fun toEventProps(): EventProps {
        // use the event props provider if it exists
        val eventProps:EventProps = eventPropsProvider?.createEventProps() ?: run{
            // Only this fallback sets itemGroupName. Props from the provider are used as they
            // come.
            val newEventProps = EventProps()
            // Set the item group name
            newEventProps.put("itemGroupName", ItemGroup.FTV_AMBIENT.name)
            newEventProps}

        // Add the event attributes to the event props
        attributes?.let { attributes ->
            for (entry in attributes) {
                // Only String, Int, Long and Boolean values are copied. Double, Float and nested
                // values are dropped with a warning, not converted.
                when (val value = entry.value) {
                    is String -> eventProps.put(entry.key, value)
                    is Int -> eventProps.put(entry.key, value)
                    is Long -> eventProps.put(entry.key, value)
                    is Boolean -> eventProps.put(entry.key, value)
                    else -> Timber.w("Value for key: ${entry.key} not supported. Ignore it.")
                }
            }
        }

        return eventProps
    }
}
