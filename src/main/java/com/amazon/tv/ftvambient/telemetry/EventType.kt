/*
 * Event kinds a collection-selection telemetry payload can report.
 */
package com.amazon.tv.ftvambient.telemetry

enum class EventType {
     SELECTION_UPDATED, SELECTION_SNAPSHOT
}
