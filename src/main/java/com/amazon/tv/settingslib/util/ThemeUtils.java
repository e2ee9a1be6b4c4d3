/*
 * Resolves theme attributes to raw data, resource ids or pixel sizes, and stores and reads two
 * Settings.Secure flags as strings. A theme style is applied only when both flags read as "true".
 */
package com.amazon.tv.settingslib.util;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.TypedValue;

import com.amazon.tv.settingslib.R;

public class ThemeUtils {

    private static final String IS_LAUNCHER_BURTON_ENABLED = "launcher.isBurtonEnabled";
    private static final String IS_SETTINGS_BURTON_ENABLED = "settings.isBurtonEnabled";

    public static int getDataFromAttr(Context context, int resId) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references, so the returned data or resource id belongs
        // to the final resolved value.
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }
    public static int getResourceFromAttr(Context context, int resId) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.resourceId;
    }
    /**
     * Requires the attribute to resolve to a dimension resource; the pixel size is rounded by the
     * framework.
     */
    public static int getDimensionPixelSizeFromAttr(Context context, int resId) {
        int resource = getResourceFromAttr(context, resId);
        return context.getResources().getDimensionPixelSize(resource);
    }

    public static void setSettingsBurtonEnabled(Context context, boolean enabled) {
        Settings.Secure.putString(context.getContentResolver(), IS_SETTINGS_BURTON_ENABLED, String.valueOf(enabled));
    }

    public static boolean shouldSetBurtonTheme(Context context) {
        // parseBoolean treats an unset (null) value or any string other than "true" (ignoring
        // case) as false.
        boolean launcherEnabled = Boolean.parseBoolean(Settings.Secure.getString(context.getContentResolver(), IS_LAUNCHER_BURTON_ENABLED));
        boolean settingsEnabled = Boolean.parseBoolean(Settings.Secure.getString(context.getContentResolver(), IS_SETTINGS_BURTON_ENABLED));
        return launcherEnabled && settingsEnabled;
    }

    /**
     * Only affects views inflated after this call, so it has to run before the context's layout is
     * set.
     */
    public static void setBurtonThemeIfApplicable(Context context) {
        if (shouldSetBurtonTheme(context)) {
            context.setTheme(R.style.Theme_Settings_Burton);
        }
    }
}
