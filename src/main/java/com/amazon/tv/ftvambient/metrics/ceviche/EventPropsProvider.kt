/*
 * Creates a new EventProps instance on every call.
 */
package com.amazon.tv.ftvambient.metrics.ceviche

import com.amazon.ceviche.EventProps

class EventPropsProvider {
    fun createEventProps(): EventProps = EventProps()
}
