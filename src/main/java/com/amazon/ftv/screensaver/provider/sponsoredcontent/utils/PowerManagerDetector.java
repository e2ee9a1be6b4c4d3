/*
 * Answers whether the device is interactive by asking the system PowerManager on every call. The
 * Context is kept from construction and nothing is cached, so each call reflects the current power
 * state.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import android.content.Context;
import android.os.PowerManager;

import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;

public class PowerManagerDetector {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + PowerManagerDetector.class.getSimpleName();

    private Context context;

    public PowerManagerDetector(Context context) {
        this.context = context;
    }

    public boolean isScreenOn() {
        // The cast relies on POWER_SERVICE returning a PowerManager; isInteractive being true is
        // taken to mean the screen is on.
        return ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }
}
