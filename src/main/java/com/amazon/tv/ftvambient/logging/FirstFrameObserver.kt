package com.amazon.tv.ftvambient.logging

import android.view.View
import com.amazon.ftv.ambient.ambientphotos.logging.DeviceEvent

/**
 * Emits a rendered device event with [tag] and [command] when the first frame of [view] is drawn.
 */
internal fun Any.observeFirstFrame(
    view: View,
    tag: String,
    command: String? = null
) {
    observeFirstFrame(view) {
        DeviceEvent.emitDeviceEvent("ambient_rendered", 0, tag, command)
    }
}

/**
 * The same, for a caller that names the observing object itself.
 */
@JvmName("observeFirstFrameOf")
internal fun observeFirstFrame(
    owner: Any,
    view: View,
    tag: String,
    command: String? = null
) {
    owner.observeFirstFrame(view, tag, command)
}
