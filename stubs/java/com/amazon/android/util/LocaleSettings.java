// Stand-in for the device's locale settings (com.amazon.android.util.LocaleSettings): the system
// configuration's first locale.
package com.amazon.android.util;

import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class LocaleSettings {
    public static Locale getLocale() {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        Log.i("Stub", "LocaleSettings.getLocale = " + locale);
        return locale;
    }
}
