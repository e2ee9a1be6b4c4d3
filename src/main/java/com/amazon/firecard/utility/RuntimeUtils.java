package com.amazon.firecard.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Objects;

@SuppressWarnings({"DefaultFileTemplate", "PublicMethodNotExposedInInterface"})
public enum RuntimeUtils {
    INSTANCE;

    // Manifest meta-data key for a package, e.g. "Foo" gives "F_C.version.Foo".
    private static final String BRAZIL_PACKAGE_VERSION_MANIFEST_KEY_PATTERN = "F_C.version.%s";
    // Must stay one character long, because getBrazilVersion skips the package name plus 1.
    private static final String BRAZIL_PACKAGE_NAME_VERSION_SEPARATOR = "-";
    private static final String TAG = FireLog.getTag(RuntimeUtils.class);

    /**
     * Swappable implementation of the core runtime functionality.
     */
    public interface Utils {
        /**
         * Check if this is an internal APK.
         */
        boolean isInternalApk();

        /**
         * Used for reporting non-fatal errors. typically this method would be for errors
         * that your code can recover from but is still abnormal.
         */
        void warnOrDie(String tag, String message);

        /**
         * Used for reporting non-fatal errors. typically this method would be for errors
         * that your code can recover from but is still abnormal. This
         * method allows a cause to be specified.
         */
        void warnOrDie(String tag, String message, Throwable e);

        /**
         * Report a class checked exception as a WTF log, this should never be a false positive.
         * This would be a programming error.
         */
        void warnOrWtf(String tag, String message, Throwable e);

        /**
         * Used for reporting fatal errors (e.g. assertion) during debugging.
         */
        void wtfOrDie(String tag, String message);

        /**
         * Used for reporting fatal errors (e.g. assertion) during debugging.
         */
        void wtfOrDie(String tag, String message, Throwable e);
    
        /**
         * Method which converts a loggable object into a loggable string which is safe to be put into debug logs.
         * And should be obscured by default.
         */
        String obscure(Object object);

        /**
         * Method which converts a loggable object into a loggable string which is
         * safe to be put into debug logs.
         */
        String hash(Object object);

        /**
         * Check if the app is running in debug mode.
         */
        boolean isDebuggable();
    }

    @SuppressWarnings("WeakerAccess")
    static public class DebugUtils implements Utils {
        boolean isInternalApk = false;

        public DebugUtils(boolean isInternalApk) {
            this.isInternalApk = isInternalApk;
        }

        public DebugUtils() {
            this(false);
        }

        @Override
        public boolean isInternalApk() {
            return isInternalApk;
        }

        @Override
        public void warnOrDie(final String tag, final String message) {
            throw new RuntimeException(tag + " : " + message);
        }

        @Override
        public void warnOrDie(final String tag, final String message, final Throwable e) {
            throw new RuntimeException(tag + " : " + message, e);
        }

        @Override
        public void warnOrWtf(final String tag, final String message, final Throwable e) {
            Log.wtf(tag, message, e);
        }

        @Override
        public void wtfOrDie(final String tag, final String message) {
            throw new RuntimeException(tag + " : " + message);
        }

        @Override
        public void wtfOrDie(final String tag, final String message, final Throwable e) {
            throw new RuntimeException(tag + " : " + message, e);
        }

        @Override
        public String obscure(final Object object) {
            // You probably shouldn't use this method during debugging
            // since we do support toString for Strings, but doesn't
            // hurt to have this in during development and testing.
            return Objects.toString(object);
        }

        @Override
        public String hash(final Object object) {
            return Objects.toString(object);
        }

        @Override
        public boolean isDebuggable() {
            return true;
        }
    }

    @SuppressWarnings("WeakerAccess")
    static public class ReleaseUtils implements Utils {
        boolean isInternalApk = false;

        public ReleaseUtils(boolean isInternalApk) {
            this.isInternalApk = isInternalApk;
        }

        public ReleaseUtils() {
            this(false);
        }

        @Override
        public boolean isInternalApk() {
            return isInternalApk;
        }

        @Override
        public void warnOrDie(final String tag, final String message) {
            if (FireLog.isLoggable(tag, Log.ERROR)) {
                FireLog.e(tag, message);
            }
        }

        @Override
        public void warnOrDie(final String tag, final String message, final Throwable e) {
            if (FireLog.isLoggable(tag, Log.ERROR)) {
                FireLog.e(tag, message, e);
            }
        }

        @Override
        public void warnOrWtf(final String tag, final String message, final Throwable e) {
            if (FireLog.isLoggable(tag, Log.ERROR)) {
                FireLog.e(tag, message, e);
            }
        }

        @Override
        public void wtfOrDie(final String tag, final String message) {
            Log.wtf(tag, message);
        }

        @Override
        public void wtfOrDie(final String tag, final String message, final Throwable e) {
            Log.wtf(tag, message, e);
        }

        @Override
        public String obscure(final Object object) {
            // Must always hash object and not call toString.
            return Integer.toString(Objects.hashCode(object));
        }

        @Override
        public String hash(final Object object) {
            // Must always hash object and not call toString.
            return Integer.toString(Objects.hashCode(object));
        }

        @Override
        public boolean isDebuggable() {
            return false;
        }
    }

    // Release behaviour is the default until setRuntimeUtils swaps it, so warnOrDie only logs
    // unless a throwing implementation is installed.
    private Utils runtimeUtils = new ReleaseUtils();

    /**
     * Set the implementation that should be used by RuntimeUtils and return the previous one.
     */
    public static Utils setRuntimeUtils(final Utils utils) {
        // Returning the old implementation lets a caller put it back after a temporary swap.
        Utils oldUtils = INSTANCE.runtimeUtils;
        INSTANCE.runtimeUtils = utils;
        return oldUtils;
    }

    /**
     * Check if the app is running in debug mode.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isDebuggable() {
        return INSTANCE.runtimeUtils.isDebuggable();
    }

    /**
     * @return true if this is an internal APK.
     */
    public static boolean isInternalApk() {
        return INSTANCE.runtimeUtils.isInternalApk();
    }

    public static void warnOrDie(final String tag, final String message) {
        INSTANCE.runtimeUtils.warnOrDie(tag, message);
    }

    public static void warnOrDie(final String tag, final String message, final Throwable e) {
        INSTANCE.runtimeUtils.warnOrDie(tag, message, e);
    }

    public static void warnOrWtf(String tag, String message, Throwable e) {
        INSTANCE.runtimeUtils.warnOrWtf(tag, message, e);
    }

    public static void wtfOrDie(final String tag, final String message) {
        INSTANCE.runtimeUtils.wtfOrDie(tag, message);
    }

    public static void wtfOrDie(final String tag, final String message, final Throwable e) {
        INSTANCE.runtimeUtils.wtfOrDie(tag, message, e);
    }

    public static String obscure(final Object object) {
        return INSTANCE.runtimeUtils.obscure(object);
    }

    @Deprecated
    public static String hash(final Object object) {
        return INSTANCE.runtimeUtils.hash(object);
    }

    /**
     * Reads the version code from the application manifest.
     *
     * @param context caller's application context
     * @return the version code from the application manifest or null if it can't be determined.
     */
    public static Integer getAppVersionCode(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            if (FireLog.isLoggable(TAG, Log.ERROR)) {
                FireLog.e(TAG, "Error while finding package name", e);
            }
            // Boxed so that a missing package can yield null; a caller unboxing it will throw.
            return null;
        }
    }

    /**
     * Reads the version name from the application manifest.
     *
     * @param context caller's application context
     * @return the version name from the application manifest or null if it can't be determined.
     */
    public static String getAppVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            if (FireLog.isLoggable(TAG, Log.ERROR)) {
                FireLog.e(TAG, "Error while finding package name", e);
            }
            return null;
        }
    }

    /**
     * Returns a version of the application, with meta data returned.
     *
     * @param context      caller's application context
     * @param brazilPackageName brazil package to query the version for
     * @param defaultVersion a fall back version if the version can't be determined
     * @return a BrazilVersion object containing meta data about brazil version
     */
    public static BrazilVersion getBrazilVersion(final Context context,
                                                 final String brazilPackageName,
                                                 final BrazilVersion defaultVersion) {
        // Example: for name "Foo", meta-data "Foo-1.2.3" under "F_C.version.Foo" gives "1.2.3" for
        // parsing, while "Bar-1.0" falls back to defaultVersion.
        String versionString;

        // If brazil package was not passed in, we'll use the application level
        // version name
        if (brazilPackageName == null) {
            // With no package name, the app version name, which may be null, goes straight to
            // parseVersionPrefix.
            versionString = getAppVersionName(context);
        }
        // Otherwise, we query the meta data that is injected from brazil for
        // this application
        else {
            try {
                final PackageManager packageManager = context.getPackageManager();
                final String packageName = context.getPackageName();
                final ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(packageName,
                                PackageManager.GET_META_DATA);

                if (applicationInfo == null || applicationInfo.metaData == null) {
                    return defaultVersion;
                }

                final String brazilRelation =
                        String.format(BRAZIL_PACKAGE_VERSION_MANIFEST_KEY_PATTERN,
                                brazilPackageName);

                String brazilVersion = applicationInfo.metaData.getString(
                        brazilRelation);
                if (brazilVersion == null) {
                    return defaultVersion;
                }

                // If the beginning of the version string does not match the
                // package name we're looking for, then this is not a valid
                // piece of
                // meta data
                if (!brazilVersion.startsWith(brazilPackageName + BRAZIL_PACKAGE_NAME_VERSION_SEPARATOR)) {
                    return defaultVersion;
                }

                // Otherwise, after the package name, the remaining version
                // string is appended
                versionString = brazilVersion.substring(brazilPackageName.length() +
                        1);
            } catch (final PackageManager.NameNotFoundException nnfe) {
                // Unlike the other failure paths, this returns null rather than defaultVersion.
                return null;
            }
        }

        return BrazilVersion.parseVersionPrefix(versionString, defaultVersion);
    }
}
