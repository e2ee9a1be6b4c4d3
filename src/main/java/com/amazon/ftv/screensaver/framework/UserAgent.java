/*
 * Builds a fixed user-agent string for the screensaver app once, at construction, from a constant
 * app name, the installed package's version name and the Android build display string; the getters
 * only return these stored values.
 */
package com.amazon.ftv.screensaver.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class UserAgent {

    private static final String SCREENSAVER_APP_NAME = "FTVScreensaver";

    public String getUserAgent() { return userAgent; }
    public String getAppVersionName() { return appVersionName; }
    public String getAppName() { return appName; }

    private String userAgent;
    private String appVersionName;
    private final String appName;

    public UserAgent(final Context context) {
        // appName has to be assigned before initUserAgent runs, because the format call there
        // reads it.
        appName = SCREENSAVER_APP_NAME;
        initUserAgent(context);
    }

    private void initUserAgent(final Context context) {
        try {
            appVersionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),0).versionName;

            // Both a missing package and a null version name fall back to "0", so the agent string
            // never contains "null".
            if (null == appVersionName) {
                appVersionName = "0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Should not ever happen.
            appVersionName = "0";
        }

        /**
         * A user agent shall have the format:
         *
         *  <AppName>/<AppVersion> (<AndroidBuildDisplay>)
         *
         * Eg. FTVScreensaver/10.2.0 (OPPJ.180920.062 MPS/NS6262 userdebug dev-keys)
         */
        userAgent = String.format(Locale.US, "%s/%s (%s)", appName, appVersionName, Build.DISPLAY);
    }
}
