/*
 * Measures how much storage the app uses and records it as whole-megabyte counters through a
 * ComponentMetrics instance, pivoted by the user's current collection selection.
 * recordStorageStats is the entry point: it asks isAtLeastAndroidO which path to take. One path
 * queries the platform StorageStatsManager for cache, data and APK bytes; the other walks the
 * cache directory with getDirectorySize. Failures while querying platform stats are logged and
 * counted as a separate event instead of propagating.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.CollectionSelectionPivot;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;

import java.io.File;

/**
 * Utility class to fetch and record storage information from the device. When full storage
 * stats are not used, only the cache directory size is recorded.
 */
public class StorageStatsHelper {
    public static final String TAG = "StorageStatsHelper";

    private final Context context;
    private final Logger logger;
    private final SettingsPreferences settingsPreferences;
    private final ComponentMetrics componentMetrics;

    public StorageStatsHelper(final Context context, final Logger logger,
                              final SettingsPreferences settingsPreferences,
                              final Metrics metrics) {
        this.context = context;
        this.logger = logger;
        this.settingsPreferences = settingsPreferences;
        // Metrics are emitted under this class's tag, so every counter and event below is
        // attributed to StorageStatsHelper.
        this.componentMetrics = new ComponentMetrics(TAG, metrics);
    }

    public void recordStorageStats() {
        if (isAtLeastAndroidO()) {
            recordFullStorageStats();
        } else {
            // Sums the cache directory recursively; a missing or unreadable directory yields 0
            // rather than an error.
            final long cacheSize = getDirectorySize(context.getCacheDir());
            logger.i(TAG, "Recording cache directory size");
            // Bytes become whole megabytes by integer division, so 5,500,000 bytes becomes 5 and
            // anything under 1,048,576 bytes becomes 0.
            componentMetrics.recordCustomMetric(new ClientMetric()
                    .addCounter(AmbientAppMetrics.CacheSizeMB, (int) (cacheSize / (1024 * 1024)))
                    .addPivot(new CollectionSelectionPivot(settingsPreferences.getCollectionSelection())));
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    void recordFullStorageStats() {
        // Context.STORAGE_STATS_SERVICE has this same string value; the manager is first used
        // inside the try, so a null result ends in the catch block below.
        final StorageStatsManager storageStatsManager =
                (StorageStatsManager) context.getSystemService("storagestats");

        try {
            final ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

            // Stats are queried on the volume the app is installed on, identified by its
            // storageUuid, for the app's own uid.
            final StorageStats storageStats = storageStatsManager
                    .queryStatsForUid(applicationInfo.storageUuid,
                            context.getApplicationInfo().uid);

            final long cacheSize = storageStats.getCacheBytes();
            final long dataSize = storageStats.getDataBytes();
            final long apkSize = storageStats.getAppBytes();

            logger.i(TAG, "Recording full storage stats.");
            componentMetrics.recordCustomMetric(new ClientMetric()
                    .addCounter(AmbientAppMetrics.CacheSizeMB, (int) (cacheSize / (1024 * 1024)))
                    .addCounter(AmbientAppMetrics.DataSizeMB, (int) (dataSize / (1024 * 1024)))
                    .addCounter(AmbientAppMetrics.ApkSizeMB, (int) (apkSize / (1024 * 1024)))
                    .addPivot(new CollectionSelectionPivot(settingsPreferences.getCollectionSelection())));
        } catch (final Exception e) {
            // Any Exception, such as a missing package name or an IOException from the query,
            // stops here, and only the exception event is recorded, with no size counters.
            logger.e(TAG, "Error fetching storage stats.", e);
            componentMetrics.recordSimpleEvent(AmbientAppMetrics.StorageStatsException);
        }
    }

    /**
     * Recursively determine the size of the directory at the given path.
     *
     * @param path       The location to recursively check.
     * @return           The size of the directory in bytes.
     */
    long getDirectorySize(final File path) {
        // Returns 0 for a null path; listFiles also returns null when the path is not a directory
        // or cannot be read, which likewise leaves the size at 0.
        long size = 0;
        if (path != null) {
            final File[] files = path.listFiles();
            if (files != null) {
                for (final File file: files) {
                    // Entries that are neither a regular file nor a directory add nothing.
                    // Example: a.txt of 100 bytes plus sub/b.bin of 50 bytes gives 150.
                    if (file != null && file.isDirectory()) {
                        size += getDirectorySize(file);
                    } else if (file != null && file.isFile()) {
                        size += file.length();
                    }
                }
            }
        }
        return size;
    }

    // Always treated as Android O or later, so full storage stats are recorded.
    boolean isAtLeastAndroidO() {
        return true;
    }
}
