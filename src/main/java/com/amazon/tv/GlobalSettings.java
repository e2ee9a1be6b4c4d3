/*
 * Reads and writes two device-wide values in the global settings table through the application
 * context's content resolver: a frozen mode flag stored as the text enabled or disabled, and a
 * video quality integer that defaults to 2 when unset.
 */
package com.amazon.tv;

import android.content.Context;
import android.provider.Settings;

public class GlobalSettings {
    private static final String SETTING_DISABLED = "disabled";
    private static final String SETTING_ENABLED = "enabled";
    private static final String SETTING_FROZEN_MODE = "frozenMode";
    private final Context mContext;

    public GlobalSettings(final Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean getFrozenMode() {
        // Calling equals on the constant makes an unset setting, which reads as null, report false
        // just as disabled does.
        return SETTING_ENABLED.equals(Settings.Global.getString(mContext.getContentResolver(), SETTING_FROZEN_MODE));
    }

    public boolean setFrozenMode(final boolean enable) {
        final String value = enable ? SETTING_ENABLED : SETTING_DISABLED;
        return Settings.Global.putString(mContext.getContentResolver(), SETTING_FROZEN_MODE, value);
    }

    public int getVideoQuality() {
        return Settings.Global.getInt(mContext.getContentResolver(), "com.amazon.tv.settings.VIDEO_QUALITY", 2);
    }
}
