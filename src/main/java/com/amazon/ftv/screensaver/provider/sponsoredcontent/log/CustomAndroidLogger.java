/*
 * Writes log lines through android.util.Log, adding the logger's prefix and an underscore to each
 * tag, so prefix "Screensaver" with tag "Ads" logs under "Screensaver_Ads". getLogger lazily
 * builds one shared instance with that prefix. init must then be called with a Context to read a
 * secure setting. While that setting reads "true", debug and verbose calls are raised to info
 * level. Before init, and on any instance built with the public constructor and never initialised,
 * the flag stays false and d and v keep their own levels.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.log;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class CustomAndroidLogger implements Logger {
    private final static String MINIMUM_LOG_LEVEL_INFO_ENABLED =
            "com.amazon.ftv.screensaver.provider.sponsoredcontent.log.Logger.MINIMUM_LOG_LEVEL_INFO_ENABLED";

    private String prefix;
    private static final String APP_LOG_PREFIX = "Screensaver";
    private boolean isMinimumLogLevelInfoEnabled = false;
    /**
     * Volatile so the double-checked locking in getLogger hands a fully built instance to threads
     * that skip the lock.
     */
    private static volatile CustomAndroidLogger instance;

    public CustomAndroidLogger(String logPrefix) {
        this.prefix = logPrefix + "_";
    }

    public void init(Context context) {
        String isLogLevelInfoEnabled =
                Settings.Secure.getString(context.getContentResolver(), MINIMUM_LOG_LEVEL_INFO_ENABLED);
        // An absent setting comes back as null and leaves the flag false. The match is
        // case-sensitive, so "TRUE" also gives false.
        isMinimumLogLevelInfoEnabled = isLogLevelInfoEnabled != null && isLogLevelInfoEnabled.equals("true");
        Log.i("Hallow", "update isMinimumLogLevelInfoEnabled to: " + isMinimumLogLevelInfoEnabled);
    }

    public static CustomAndroidLogger getLogger() {
        if (instance == null) {
            synchronized (CustomAndroidLogger.class) {
                if (instance == null) {
                    instance = new CustomAndroidLogger(APP_LOG_PREFIX);
                }
            }
        }
        return instance;
    }

    @Override
    public void d(String tag, String msg) {
        if (isMinimumLogLevelInfoEnabled) {
            Log.i(prefix + tag, msg);
        } else {
            Log.d(prefix + tag, msg);
        }
    }

    @Override
    public void v(String tag, String msg) {
        if (isMinimumLogLevelInfoEnabled) {
            Log.i(prefix + tag, msg);
        } else {
            Log.v(prefix + tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(prefix + tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(prefix + tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(prefix + tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Log.w(prefix + tag, msg, tr);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Log.e(prefix + tag, msg, tr);
    }
}
