// Stand-in for the device's vendor power manager service ("amazonpowermanagerservice",
// com.android.server.power.AmazonPowerManager). Sleep goes to the platform PowerManager; the
// screensaver display time is read from the global setting "amazon_screensaver_display_time".
// A host hands it out under the service name "amazonpowermanagerservice".
package com.android.server.power;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

public class AmazonPowerManager {
    private static final String TAG = "Stub";
    public static final String SETTING_SCREENSAVER_DISPLAY_TIME = "amazon_screensaver_display_time";

    private final Context context;

    public AmazonPowerManager(Context context) {
        this.context = context;
    }

    public void putDeviceToSleep(boolean immediately) {
        Log.i(TAG, "AmazonPowerManager.putDeviceToSleep(" + immediately + ")");
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            powerManager.goToSleep(SystemClock.uptimeMillis());
        }
    }

    public long getScreensaverDisplayTime() {
        long time = Settings.Global.getLong(context.getContentResolver(), SETTING_SCREENSAVER_DISPLAY_TIME, -1L);
        Log.i(TAG, "AmazonPowerManager.getScreensaverDisplayTime = " + time);
        return time;
    }
}
