package com.amazon.tv.ftvambient.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.provider.Settings
import android.view.Display

/**
 * Reads the device's power and retail states.
 */
object DeviceStateUtils {
    /**
     * Global setting the device sets while it runs as a store demo unit.
     */
    private const val DEVICE_DEMO_MODE = "device_demo_mode"

    /**
     * True while the default display is in a doze state (standby).
     */
    fun isDozing(context: Context): Boolean {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        val state = displayManager?.getDisplay(Display.DEFAULT_DISPLAY)?.state
        return state == Display.STATE_DOZE || state == Display.STATE_DOZE_SUSPEND
    }

    /**
     * True when the device runs in store (retail demo) mode.
     */
    fun isStoreMode(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, DEVICE_DEMO_MODE, 0) == 1
}
