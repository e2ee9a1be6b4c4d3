/*
 * Formats named device events as single info-level log lines, tagged with the object's simple
 * class name. Each line joins the component, event name, version and any extras with '#'. For
 * example, emitDeviceEvent("enter_ambient", 1, "a", "b") logs Ambient#enter_ambient#1#a#b.
 */
package com.amazon.ftv.ambient.ambientphotos.logging

import android.util.Log

object DeviceEvent {
    private val LOG_TAG = DeviceEvent::class.simpleName
    private const val COMPONENT = "Ambient"
    // Extra
    private const val SEPARATOR = "#"

    // Event Type
    private const val STARTED = "_started"
    private const val COMPLETED = "_completed"

    // Event Name Start
    private const val CONTROLLER_DELAYED = "delayed_controller"
    const val EVENT_GET_COLLECTION_ITEMS = "event_get_collection_items"
    const val EVENT_BACKGROUND_ITEM_REQUESTED = "background_item_requested"
    const val EVENT_BACKGROUND_ITEM_READY = "background_item_ready"

    // Event Name Start/Completed
    const val EVENT_AMBIENT_DELAYED_CONTROLLER_INIT_STARTED = CONTROLLER_DELAYED + STARTED
    const val EVENT_AMBIENT_DELAYED_CONTROLLER_INIT_COMPLETED = CONTROLLER_DELAYED + COMPLETED


    // Event Names to track.
    const val EVENT_MAIN_LAYOUT_FIRST_FRAME = "main_layout_first_frame"
    const val EVENT_CLOCK_FIRST_FRAME = "clock_first_frame"
    const val EVENT_NPI_FIRST_FRAME = "npi_first_frame"
    const val EVENT_BACKGROUND_FIRST_FRAME = "background_first_frame"
    const val EVENT_BACKGROUND_DRAWN = "background_drawn"
    const val EVENT_ACTIVITY_FULLY_DRAWN = "activity_fully_drawn"
    const val EVENT_VIDEO_RENDERING_START = "video_rendering_start"
    const val EVENT_ENTER_AMBIENT = "enter_ambient"

    /**
     * Lets Java callers invoke DeviceEvent.emitDeviceEvent directly, without going through
     * INSTANCE.
     */
    @JvmStatic
    fun emitDeviceEvent(eventName: String, version: Int, vararg extras: String?) {
        // With no extras the suffix is empty and the line ends at the version. A null extra is
        // written as the text null by joinToString.
        val extrasSuffix =
            if (extras.isNotEmpty()) extras.joinToString(separator = SEPARATOR, prefix = SEPARATOR)
            else ""
        Log.i(LOG_TAG, "$COMPONENT$SEPARATOR$eventName${SEPARATOR}$version$extrasSuffix")
    }
}
