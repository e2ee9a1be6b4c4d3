package com.amazon.ftv.ambient.ambientphotos.utils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.DiskStorageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class determines the current low storage operation mode, where an operation mode dictates some
 * functionality about how the library operates. See {@link LowStorageOperationMode} for available modes.
 *
 * @see LowStorageOperationMode
 */
public class StorageModeUtil {
    public static final String METRICS_COMPONENT = "StorageModeUtil";
    private static final String TAG = "StorageModeUtil";
    public static final String METRICS_PIVOT_KEY_OPERATION_MODE = "OperationMode";
    private static final String METRICS_PIVOT_VALUE_OPERATION_MODE_NORMAL = "Normal";
    private static final String METRICS_PIVOT_VALUE_OPERATION_MODE_LIMITED_PHOTOS = "LimitedPhotos";
    private static final String METRICS_PIVOT_VALUE_OPERATION_MODE_BLACK_SCREEN = "BlackScreen";

    /**
     * Sentinel outside the IntDef values. The mode stays UNKNOWN until initialize() runs, and
     * isInitialized() checks exactly that.
     */
    private static final int UNKNOWN = Integer.MIN_VALUE;

    public static final int NORMAL = 1;
    public static final int LIMITED_PHOTOS = 2;
    public static final int BLACK_SCREEN = 3;

    private int lowStorageOperationMode = UNKNOWN;

    private final Logger logger;
    private final ComponentMetrics componentMetrics;

    /**
     * Creates a new {@link StorageModeUtil}.
     *
     * @param logger       The {@link Logger} instance.
     * @param metrics      The {@link Metrics} instance.
     */
    public StorageModeUtil(@NonNull final Logger logger, @NonNull final Metrics metrics) {
        this.logger = logger;
        this.componentMetrics = new ComponentMetrics(METRICS_COMPONENT, metrics);
    }

    /**
     * Determines the low storage operation mode and records the available storage metric.
     *
     * @param remoteConfigurationUtil   {@link RemoteConfigurationUtil} instance, used to acquire low storage mode thresholds.
     * @param diskStorageUtil           {@link DiskStorageUtil} instance, used to determine amount of disk storage available on device.
     */
    public void initialize(@NonNull final RemoteConfigurationUtil remoteConfigurationUtil,
                           @NonNull final DiskStorageUtil diskStorageUtil) {
        final long storageAvailable = diskStorageUtil.getDiskStorage();
        // Free space and thresholds are sampled once. The mode stays fixed until initialize() is
        // called again.
        final long limitedPhotosMinimumStorage = remoteConfigurationUtil.getLimitedPhotosLowStorageOperationModeThreshold();
        final String operationModeName;

        // Black screen is tested first, and both comparisons are inclusive. With the defaults of
        // 30 MiB and 400 MiB: 30 MiB free gives BLACK_SCREEN, 200 MiB gives LIMITED_PHOTOS, and
        // 401 MiB gives NORMAL. If the black-screen threshold is not below the limited-photos one,
        // LIMITED_PHOTOS is never chosen.
        if (storageAvailable <= remoteConfigurationUtil.getBlackScreenLowStorageOperationModeThreshold()) {
            lowStorageOperationMode = BLACK_SCREEN;
            logger.i(TAG, "Low storage mode: BLACK_SCREEN");
            operationModeName = METRICS_PIVOT_VALUE_OPERATION_MODE_BLACK_SCREEN;
        } else if (storageAvailable <= limitedPhotosMinimumStorage) {
            lowStorageOperationMode = LIMITED_PHOTOS;
            logger.i(TAG, "Low storage mode: LIMITED_PHOTOS");
            operationModeName = METRICS_PIVOT_VALUE_OPERATION_MODE_LIMITED_PHOTOS;
        } else {
            lowStorageOperationMode = NORMAL;
            logger.i(TAG, "Low storage mode: NORMAL");
            operationModeName = METRICS_PIVOT_VALUE_OPERATION_MODE_NORMAL;
        }

        // Available storage is reported in megabytes
        ClientMetric clientMetric = new ClientMetric()
                .addCounter(AmbientAppMetrics.StorageAvailableMegabytes,
                        (int) (storageAvailable / 1048576L))
                .addMetadata(METRICS_PIVOT_KEY_OPERATION_MODE, operationModeName);
        // The megabyte count truncates toward zero: 1,572,864 bytes (1.5 MiB) is recorded as 1.
        componentMetrics.recordCustomMetric(clientMetric);
    }

    /**
     * @return true if the {@link StorageModeUtil} has been initialized.
     */
    public boolean isInitialized() {
        return lowStorageOperationMode != UNKNOWN;
    }

    /**
     * Get the low storage operation mode determined by available disk storage.
     *
     * @return The low storage operation mode. Used to determine whether to show images normally, show a
     * limited number of images, or a black screen.
     * @throws UnknownStorageStateException If low storage operation mode has not been determined.
     */
    @StorageModeUtil.LowStorageOperationMode
    public int getLowStorageOperationMode() throws UnknownStorageStateException {
        // Callers must run initialize() first; until then every call throws.
        if (!isInitialized()) {
            throw new UnknownStorageStateException("Unknown operation mode. The instance has not been initialized.");
        }
        return lowStorageOperationMode;
    }

    /**
     * The low storage operation modes of the library.
     */
    @IntDef({NORMAL, LIMITED_PHOTOS, BLACK_SCREEN})
    @Retention(RetentionPolicy.SOURCE)
    @interface LowStorageOperationMode {
    }

    /**
     * Exception that is thrown when get low storage operation mode is called before initialization.
     */
    public static class UnknownStorageStateException extends Exception {
        public UnknownStorageStateException(String message) {
            super(message);
        }
        public UnknownStorageStateException(Throwable cause) {
            super(cause);
        }
        public UnknownStorageStateException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
