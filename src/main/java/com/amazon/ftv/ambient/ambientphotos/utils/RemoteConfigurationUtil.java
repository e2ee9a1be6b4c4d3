package com.amazon.ftv.ambient.ambientphotos.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.settings.Speed;
import com.amazon.ftv.ambient.ambientphotos.settings.Style;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * {@link RemoteConfigurationUtil} retrieves remote configuration values through an {@link ArcusManager}.
 * When the utility is not initialized or a value is missing, local default values are used.
 */
public class RemoteConfigurationUtil {
    private static final String TAG = "RemoteConfigurationUtil";
    // Remote Configuration Default Endpoints
    private static final String CONFIG_ID_PROD = "arn:aws:remote-config:us-west-2:123456789012:appConfig:YOUR_PROD_CONFIG_ID";
    private static final String CONFIG_ID_DEBUG = "arn:aws:remote-config:us-west-2:123456789012:appConfig:YOUR_DEBUG_CONFIG_ID";
    private static final String DEFAULT_CONFIGURATION_FILE_NAME = "defaultConfiguration.json";
    // Keys
    private static final String KEY_MEMORY_CACHE_SIZE_BYTES = "memoryCacheSizeBytes";
    private static final String KEY_PHOTO_DISK_CACHE_SIZE_BYTES = "photoDiskCacheSizeBytes";
    private static final String KEY_VIDEO_DISK_CACHE_SIZE_BYTES = "videoDiskCacheSizeBytes";
    private static final String KEY_BITMAP_POOL_SIZE_BYTES = "bitmapPoolSizeBytes";
    private static final String KEY_DAILY_BANDWIDTH_LIMIT_BYTES = "dailyBandwidthLimitBytes";
    private static final String KEY_MONTHLY_BANDWIDTH_LIMIT_BYTES = "monthlyBandwidthLimitBytes";
    private static final String KEY_LIMITED_PHOTOS_THRESHOLD_BYTES = "limitedPhotosThresholdBytes";
    private static final String KEY_BLACK_SCREEN_THRESHOLD_BYTES = "blackScreenThresholdBytes";
    private static final String KEY_CACHED_ENDPOINT_CONFIGURATION_TTL_MILLIS = "cachedEndpointConfigurationTTLMillis";
    private static final String KEY_CONTROL_STYLE_TRANSITION_TIME = "controlStyleTransitionTime";
    private static final String KEY_EXPERIMENTAL_STYLE_TRANSITION_TIME = "experimentalStyleTransitionTime";
    private static final String KEY_THERMAL_STATE_OFFSET_TIMES_MAP = "thermalModeTransitionTimeOffset";
    private static final String KEY_NORMAL_THERMAL_STATE = "normal";
    private static final String KEY_WARNING_THERMAL_STATE = "warning";
    private static final String KEY_EXCEEDED_THERMAL_STATE = "exceeded";
    private static final String KEY_DEFAULT_THERMAL_STATE_VALUES = "default";
    private static final String KEY_EXPERIMENT_MANAGEMENT = "experimentManager";
    private static final String KEY_PHOTOS_DISABLED_SETTING_CACHE_TTL_MILLIS = "photosDisabledSettingCacheTTLMillis";
    // Default values
    private static final long DEFAULT_BITMAP_POOL_SIZE_BYTES = 30 * 1024 * 1024;
    private static final long DEFAULT_PHOTO_DISK_CACHE_SIZE_BYTES = 100 * 1024 * 1024;
    private static final long DEFAULT_VIDEO_DISK_CACHE_SIZE_BYTES = 900 * 1024 * 1024;
    private static final long DEFAULT_MEMORY_CACHE_SIZE_BYTES = 20 * 1024 * 1024;
    /**
     * 1024 * 1024 * 1024 is evaluated in int and equals 1,073,741,824, just under
     * Integer.MAX_VALUE. Doubling it with int literals would overflow before the value widens to
     * long.
     */
    private static final long DEFAULT_DAILY_BANDWIDTH_LIMIT_BYTES = 1024 * 1024 * 1024;
    private static final long DEFAULT_LIMITED_PHOTOS_THRESHOLD_BYTES = 400 * 1024 * 1024;
    private static final long DEFAULT_BLACK_SCREEN_THRESHOLD_BYTES = 30 * 1024 * 1024;
    private static final long GB_TO_BYTES = 1024 * 1024 * 1024;
    private static final long MB_TO_BYTES = 1024 * 1024;
    private static final long DEFAULT_NORMAL_THERMAL_STATE_OFFSET_MS = 0;
    private static final long DEFAULT_WARNING_THERMAL_STATE_OFFSET_MS = 30 * 1000;
    private static final long DEFAULT_EXCEEDED_THERMAL_STATE_OFFSET_MS = 60 * 1000;
    private static final long FALLBACK_THERMAL_STATE_OFFSET = 0L;

    /**
     * GB_TO_BYTES is a long, so this product is computed in long arithmetic: 30 × 1,073,741,824 =
     * 32,212,254,720 bytes, which an int could not hold.
     */
    private static final long DEFAULT_MONTHLY_BANDWIDTH_LIMIT_BYTES = 30 * GB_TO_BYTES;
    /**
     * 360 hours (15 days) = 1,296,000,000 ms, computed in int. With int literals the product stays
     * below Integer.MAX_VALUE only up to about 596 hours.
     */
    private static final long DEFAULT_CACHED_ENDPOINT_CONFIGURATION_TTL_MILLIS = 360 * 60 * 60 * 1000;
    /**
     * One day: 24 × 3,600,000 = 86,400,000 ms.
     */
    private static final long DEFAULT_PHOTOS_DISABLED_SETTING_CACHE_TTL_MILLIS = 24 * 60 * 60 * 1000;

    private final Context context;

    private final SystemUtil systemUtil;

    private final DeviceInfo deviceInfo;

    private final Logger logger;

    private final Metrics metrics;

    /**
     * Assigned only by the initialize() call that wins the compareAndSet. Every getter treats null
     * here as not initialized and returns its local default.
     */
    private ArcusManager configurationManager = null;

    private AtomicReference<ArcusManager> arcusManagerReference = new AtomicReference<>();
    private Map<Integer, Long> thermalStateOffsetsMap = null;

    /**
     * Creates a new {@link RemoteConfigurationUtil}.
     *
     * @param context         The Android application {@link Context}.
     * @param systemUtil      The {@link SystemUtil} instance.
     * @param deviceInfo      The {@link DeviceInfo} instance.
     * @param logger          The {@link Logger} instance.
     * @param metrics         The {@link Metrics} instance.
     */
    public RemoteConfigurationUtil(@NonNull final Context context, @NonNull final SystemUtil systemUtil,
                                   @NonNull final DeviceInfo deviceInfo, @NonNull final Logger logger,
                                   @NonNull final Metrics metrics) {
        this.context = context;
        this.systemUtil = systemUtil;
        this.deviceInfo = deviceInfo;
        this.logger = logger;
        this.metrics = metrics;
    }

    @VisibleForTesting
    ArcusManager getArcusManager() {
        return new ArcusManager(context, systemUtil, deviceInfo, logger, metrics,
                CONFIG_ID_PROD, DEFAULT_CONFIGURATION_FILE_NAME);
    }

    /**
     * Initializes the Remote Configuration Utility.
     */
    public void initialize() {
        // getArcusManager() builds a new manager on every call, even when the reference is already
        // set. Only the first caller's instance is stored and initialized, so repeated calls have
        // no further effect.
        if (arcusManagerReference.compareAndSet(null, getArcusManager())){
            configurationManager = arcusManagerReference.get();
            configurationManager.initialize();
        }
    }

    /**
     * Synchronize configuration values with the remote configuration.
     */
    public void sync() {
        // Before initialize() there is no manager, so sync() does nothing.
        if (null != configurationManager) {
            configurationManager.sync();
        }
    }

    /**
     * Allows the caller to query for whether the API has been initialized.
     *
     * @return  true if the {@link RemoteConfigurationUtil} is initialized. False, otherwise.
     */
    public boolean isInitialized() {
        return null != configurationManager;
    }

    /**
     * Gets the size of the bitmap pool.
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_BITMAP_POOL_SIZE_BYTES will be returned.
     */
    public long getBitmapPoolSizeBytes() {
        if (!isInitialized()) {
            return DEFAULT_BITMAP_POOL_SIZE_BYTES;
        }
        // optLong returns the default when the key is absent or its value can't be read as a
        // number. The default therefore also covers an initialized but incomplete configuration;
        // the getters below rely on the same rule.
        return configurationManager.getConfiguration()
                .optLong(KEY_BITMAP_POOL_SIZE_BYTES, DEFAULT_BITMAP_POOL_SIZE_BYTES);
    }

    /**
     * Gets the disk cache size for photos.
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_PHOTO_DISK_CACHE_SIZE_BYTES will be returned.
     */
    public long getPhotoDiskCacheSizeBytes() {
        if (!isInitialized()) {
            return DEFAULT_PHOTO_DISK_CACHE_SIZE_BYTES;
        }
        return configurationManager.getConfiguration()
                .optLong(KEY_PHOTO_DISK_CACHE_SIZE_BYTES, DEFAULT_PHOTO_DISK_CACHE_SIZE_BYTES);
    }

    /**
     * Gets the default memory cache size.
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_MEMORY_CACHE_SIZE_BYTES will be returned.
     */
    public long getMemoryCacheSizeBytes() {
        if (!isInitialized()) {
            return DEFAULT_MEMORY_CACHE_SIZE_BYTES;
        }
        return configurationManager.getConfiguration()
                .optLong(KEY_MEMORY_CACHE_SIZE_BYTES, DEFAULT_MEMORY_CACHE_SIZE_BYTES);
    }

    /**
     * Gets the daily bandwidth limit.
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_DAILY_BANDWIDTH_LIMIT_BYTES will be returned.
     */
    public long getDailyBandwidthLimitBytes() {
        if (!isInitialized()) {
            return DEFAULT_DAILY_BANDWIDTH_LIMIT_BYTES;
        }
        return configurationManager.getConfiguration()
                .optLong(KEY_DAILY_BANDWIDTH_LIMIT_BYTES, DEFAULT_DAILY_BANDWIDTH_LIMIT_BYTES);
    }

    /**
     * Gets the monthly bandwidth limit.
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_MONTHLY_BANDWIDTH_LIMIT_BYTES will be returned.
     */
    public long getMonthlyBandwidthLimitBytes() {
        if (!isInitialized()) {
            return DEFAULT_MONTHLY_BANDWIDTH_LIMIT_BYTES;
        }
        return configurationManager.getConfiguration()
                .optLong(KEY_MONTHLY_BANDWIDTH_LIMIT_BYTES, DEFAULT_MONTHLY_BANDWIDTH_LIMIT_BYTES);
    }

    /**
     * Gets the disk cache size for video files.
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_VIDEO_DISK_CACHE_SIZE_BYTES will be returned.
     */
    public long getVideoDiskCacheSizeBytes() {
        if (!isInitialized()) {
            return DEFAULT_VIDEO_DISK_CACHE_SIZE_BYTES;
        }
        return configurationManager.getConfiguration()
                .optLong(KEY_VIDEO_DISK_CACHE_SIZE_BYTES, DEFAULT_VIDEO_DISK_CACHE_SIZE_BYTES);
    }

    /**
     * Gets the threshold for remaining disk space to enter Limited Photos Operation Mode
     *
     * Threshold calculation is implemented in {@link StorageModeUtil}.
     * @see StorageModeUtil
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_LIMITED_PHOTOS_THRESHOLD_BYTES will be returned.
     */
    public long getLimitedPhotosLowStorageOperationModeThreshold() {
        if (!isInitialized()) {
            return DEFAULT_LIMITED_PHOTOS_THRESHOLD_BYTES;
        }
        return configurationManager.getConfiguration()
                .optLong(KEY_LIMITED_PHOTOS_THRESHOLD_BYTES, DEFAULT_LIMITED_PHOTOS_THRESHOLD_BYTES);
    }

    /**
     * Gets the threshold for remaining disk space to enter Black Screen Operation Mode.
     *
     * Threshold calculation is implemented in {@link StorageModeUtil}.
     * @see StorageModeUtil
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_BLACK_SCREEN_THRESHOLD_BYTES will be returned.
     */
    public long getBlackScreenLowStorageOperationModeThreshold() {
        if (!isInitialized()) {
            return DEFAULT_BLACK_SCREEN_THRESHOLD_BYTES;
        }
        return configurationManager.getConfiguration()
                .optLong(KEY_BLACK_SCREEN_THRESHOLD_BYTES, DEFAULT_BLACK_SCREEN_THRESHOLD_BYTES);
    }

    /**
     * Gets the TTL for the cached endpoint configuration.
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_CACHED_ENDPOINT_CONFIGURATION_TTL_MILLIS will be returned.
     */
    public long getCachedEndpointConfigurationTTLMillis() {
        if (!isInitialized()) {
            return DEFAULT_CACHED_ENDPOINT_CONFIGURATION_TTL_MILLIS;
        }

        return configurationManager.getConfiguration()
                .optLong(KEY_CACHED_ENDPOINT_CONFIGURATION_TTL_MILLIS, DEFAULT_CACHED_ENDPOINT_CONFIGURATION_TTL_MILLIS);
    }

    /**
     * Gets the experiment instance set for a given experiment in the remote configuration.
     *
     * @param key       The key value in remote configuration that represents the experiment name.
     * @return          returns the instance of that experiment if it is set by configuration.
     *                  Defaults to "default" if not initialized or no instance was set in the configuration.
     */
    public String getExperimentInstance(@NonNull String key) {
        if (!isInitialized()) {
            return "default";
        }
        // optJSONObject yields null when the key is absent or is not an object. Both cases fall
        // through to "default".
        final JSONObject experimentManagerJSON = configurationManager.getConfiguration().optJSONObject(KEY_EXPERIMENT_MANAGEMENT);

        if (experimentManagerJSON != null) {
            // A missing key for this experiment also yields "default", matching the uninitialized
            // case.
            return experimentManagerJSON.optString(key, "default");
        }

        return "default";
    }

    /**
     * Get and apply a thermal offset to the style transition time for the given style and speed.
     *
     * @param style     the style of the transition
     * @param speed     the speed of the transition
     *
     * @return the transition time in milliseconds. If no item is found corresponding to (style, speed), then
     * {@link Speed#getDefaultTransitionTimeMillis()} is used before the offset is applied.
     */
    public long getStyleTransitionTimeMillis(@NonNull Style style, @NonNull Speed speed) {
        // Example with the local default offsets: a 10,000 ms slide time in the warning state (1)
        // becomes 10,000 + 30,000 = 40,000 ms.
        return getSpeedStyleTransitionTimeMillis(style, speed) + getThermalOffsetMillis();
    }

    /**
     * Get the speed style transition time for the given style and speed.
     *
     * @param style     the style of the transition
     * @param speed     the speed of the transition
     *
     * @return the transition time in milliseconds. If no item is found corresponding to (style, speed), then
     * {@link Speed#getDefaultTransitionTimeMillis()} is returned.
     */
    long getSpeedStyleTransitionTimeMillis(Style style, Speed speed) {
        // Lookups use lower-cased enum names, nested style first and speed second: {"<style>":
        // {"<speed>": millis}}.
        final String styleString = style.name().toLowerCase();
        final Map<String, Map<String, Long>>  speedStyleTransitionTimeRemoteConfigMap =
                getStyleTransitionTimeMap();

        // A missing or unparseable map falls back without logging. Only a style or speed absent
        // from a present map is logged.
        if (speedStyleTransitionTimeRemoteConfigMap == null) {
            return speed.getDefaultTransitionTimeMillis();
        }

        final Map<String, Long> styleRemoteConfigMap = speedStyleTransitionTimeRemoteConfigMap.get(styleString);

        if (styleRemoteConfigMap == null) {
            logger.wtf(TAG, "Style \"" + styleString + "\" not included in speed-style map");
            return speed.getDefaultTransitionTimeMillis();
        }

        final String speedString = speed.name().toLowerCase();
        final Long speedStyleTransitionTimeOptional = styleRemoteConfigMap.get(speedString);

        if (speedStyleTransitionTimeOptional == null) {
            logger.wtf(TAG, "Speed \"" + speedString + "\" is null for style: " + styleString);
            return speed.getDefaultTransitionTimeMillis();
        }

        return speedStyleTransitionTimeOptional;
    }

    /**
     * Get the style transition speed map.
     *
     * @return the style transition speed map from the speed style map from remote configuration.
     * If the map and/or experiment control treatment instances cannot be found, then return null.
     */
    private Map<String, Map<String, Long>> getStyleTransitionTimeMap() {
        if (!isInitialized()) {
            return null;
        }

        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();

        if (ambientComponent == null) {
            return null;
        }

        final WeblabExperimentManager weblabExperimentManager = ambientComponent.getWeblabExperimentManager();

        if (weblabExperimentManager == null) {
            return null;
        }

        String treatment =
                weblabExperimentManager.joinExperiment(WeblabManager.MobileWeblab.AMAZON_PHOTOS_SCREENSAVER_DEFAULT_SLIDE_CHANGES_327331);

        // Only the exact treatment "T1" selects the experimental map. Any other treatment,
        // including null, uses the control map.
        boolean isTreatmentOne = "T1".equals(treatment);

        final JSONObject styleTransitionTimeJSON = configurationManager.getConfiguration()
                .optJSONObject(isTreatmentOne ? KEY_EXPERIMENTAL_STYLE_TRANSITION_TIME : KEY_CONTROL_STYLE_TRANSITION_TIME);

        if (styleTransitionTimeJSON == null) {
            return null;
        }

        Map<String, Map<String, Long>> speedStyleMap = null;
        try {
            // The map is parsed afresh on every call. The JSONObject is turned back into a string
            // so Jackson can read it into typed maps.
            speedStyleMap = new ObjectMapper()
                    .readValue(styleTransitionTimeJSON.toString(), new TypeReference<Map<String, Map<String, Long>>>() {});
        } catch (IOException e) {
            // A parse failure leaves speedStyleMap null, so callers fall back to the per-speed
            // default.
            logger.e(TAG, "Unable to retrieve slide transition speed.", e);
        }

        // Ensure the map isn't modified when returned
        return speedStyleMap != null ? Collections.unmodifiableMap(speedStyleMap) : null;
    }

    /**
     * Get the thermal offset to apply to a style speed transition time.
     *
     * @return the transition time offset in milliseconds. Returns 0 if the thermal offset cannot be determined or
     * applied.
     */
    long getThermalOffsetMillis() {
        // The offsets map is built once and kept for this object's lifetime. If that first call
        // happens before initialize(), or a later sync() changes the configuration, the cached
        // offsets are not rebuilt.
        initializeThermalStateOffsetsMap();
        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();

        if (ambientComponent == null) {
            return 0L;
        }

        final AmbientContext ambientContext = ambientComponent.getAmbientContext();

        if (ambientContext == null) {
            return 0L;
        }

        final int thermalState = ambientContext.getThermalState();

        // Only thermal states 0, 1 and 2 have entries; any other state adds no offset.
        if (thermalStateOffsetsMap.containsKey(thermalState)) {
            // Values are never null here. Every source map either passed isValidThermalMap or is
            // the local default map, so unboxing cannot fail.
            final long thermalOffset = thermalStateOffsetsMap.get(thermalState);
            logger.i(TAG, "Device thermal state value is " + thermalState + "; adding thermal offset time " + thermalOffset
                    + " millis");
            return thermalOffset;
        } else {
            logger.i(TAG, "Unable to retrieve thermal offset time for thermal state " + thermalState);
            return 0L;
        }
    }

    /**
     * Initialize the thermal state offset map, if not already initialized.
     */
    private void initializeThermalStateOffsetsMap() {
        if (thermalStateOffsetsMap == null) {
            thermalStateOffsetsMap = getThermalModeTimeOffsetMap(deviceInfo.getDeviceType().getDeviceId());
        }
    }

    /**
     * Get the thermal mode time offset map for the given device type.
     * Each thermal state (0 = normal, 1 = warning, 2 = exceeded) is assigned the time offset of the
     * corresponding thermal mode.
     *
     * @param deviceTypeId the device type ID.
     * @return a map from thermal state to time offset in milliseconds, taken from remote configuration
     * if available and valid, otherwise from the local default values.
     */
    @VisibleForTesting
    Map<Integer, Long> getThermalModeTimeOffsetMap(@NonNull String deviceTypeId) {
        // remoteConfigMap always holds all three state keys, so no entry put below is null.
        final Map<String, Long> remoteConfigMap = getThermalModeOffsetRemoteConfigMap(deviceTypeId);
        final Map<Integer, Long> map = new HashMap<>();
        map.put(0, remoteConfigMap.get(KEY_NORMAL_THERMAL_STATE));
        map.put(1, remoteConfigMap.get(KEY_WARNING_THERMAL_STATE));
        map.put(2, remoteConfigMap.get(KEY_EXCEEDED_THERMAL_STATE));
        return map;
    }

    /**
     * Get the thermal state remote configuration offset map for the given device type.
     *
     * @param deviceTypeId the device type ID.
     * @return the thermal state offset map from remote configuration if initialized and present.
     * Otherwise, return the default thermal offset map.
     */
    private Map<String, Long> getThermalModeOffsetRemoteConfigMap(@NonNull String deviceTypeId) {
        final Map<String, Map<String, Long>>  thermalStateRemoteConfigMap = getMapOfThermalModeOffsetMaps();
        if (thermalStateRemoteConfigMap == null) {
            return getDefaultThermalOffsetMap();
        }
        final Map<String, Long> thermalStateOffsetsMap = getThermalModeOffsetMapByDeviceType(deviceTypeId,
                thermalStateRemoteConfigMap);
        return thermalStateOffsetsMap != null ? thermalStateOffsetsMap : getDefaultThermalOffsetMap();
    }

    /**
     * Get the map of thermal state offset values for the given device type.
     * If the device type has a map specified and it is valid, return the thermal offset map for that device type.
     * Otherwise, return a map for the default device type if provided in the remote configuration.
     *
     * @param deviceTypeId                the device type ID.
     * @param thermalStateRemoteConfigMap the thermal state offset maps from remote configuration, by device type.
     * @return the thermal offset map of the given device type, or that of the default device type if the given device type is not present/invalid.
     */
    private Map<String, Long> getThermalModeOffsetMapByDeviceType(@NonNull String deviceTypeId,
                                                                  Map<String, Map<String, Long>> thermalStateRemoteConfigMap) {
        // Resolution order is this device type's map, then the remote "default" map, then the
        // local defaults via a null result. A map is used only if it has all three states; partial
        // maps are never merged with defaults.
        if (thermalStateRemoteConfigMap.containsKey(deviceTypeId)) {
            final Map<String, Long> deviceTypeOffsetMap = thermalStateRemoteConfigMap.get(deviceTypeId);
            if (isValidThermalMap(deviceTypeOffsetMap)) {
                return deviceTypeOffsetMap;
            } else {
                logger.e(TAG, "Invalid remote device type thermal mode map. Attempting to fall back to default.");
            }
        }
        if (thermalStateRemoteConfigMap.containsKey(KEY_DEFAULT_THERMAL_STATE_VALUES)) {
            final Map<String, Long> defaultDeviceTypeOffsetMap = thermalStateRemoteConfigMap.get(KEY_DEFAULT_THERMAL_STATE_VALUES);
            if (isValidThermalMap(defaultDeviceTypeOffsetMap)) {
                return defaultDeviceTypeOffsetMap;
            } else {
                logger.e(TAG, "Invalid remote default thermal mode map. Using local default values.");
            }
        }
        return null;
    }

    /**
     * @param thermalStateOffsetMap the thermal state offset map to check.
     * @return true if all time offset values for all thermal states are present.
     */
    private boolean isValidThermalMap(Map<String, Long> thermalStateOffsetMap) {
        // containsKey alone isn't enough. A JSON null parses to a null entry, which would fail
        // unboxing in getThermalOffsetMillis.
        return (thermalStateOffsetMap.containsKey(KEY_NORMAL_THERMAL_STATE) &&
                thermalStateOffsetMap.get(KEY_NORMAL_THERMAL_STATE) != null &&
                thermalStateOffsetMap.containsKey(KEY_WARNING_THERMAL_STATE) &&
                thermalStateOffsetMap.get(KEY_WARNING_THERMAL_STATE) != null &&
                thermalStateOffsetMap.containsKey(KEY_EXCEEDED_THERMAL_STATE) &&
                thermalStateOffsetMap.get(KEY_EXCEEDED_THERMAL_STATE) != null);
    }

    /**
     * Get the thermal mode offset maps, keyed by device type, from the remote configuration.
     *
     * @return an unmodifiable map of thermal mode offset maps by device type, or null if the
     * configuration is not initialized, does not contain the maps, or cannot be parsed.
     */
    @Nullable
    private Map<String, Map<String, Long>> getMapOfThermalModeOffsetMaps() {
        if (!isInitialized()) {
            return null;
        }

        final JSONObject thermalModeOffsetMapJSON = configurationManager.getConfiguration()
                .optJSONObject(KEY_THERMAL_STATE_OFFSET_TIMES_MAP);

        if (thermalModeOffsetMapJSON == null) {
            return null;
        }

        Map<String, Map<String, Long>> offsetMaps = null;
        try {
            // Each device type must map to an object of numeric offsets. Any other shape throws,
            // is logged, and results in null.
            offsetMaps = new ObjectMapper()
                    .readValue(thermalModeOffsetMapJSON.toString(), new TypeReference<Map<String, Map<String, Long>>>() {});
        } catch (IOException e) {
            logger.e(TAG, "Unable to retrieve thermal mode offset map.", e);
        }

        // Ensure the map isn't modified when returned
        return offsetMaps != null ? Collections.unmodifiableMap(offsetMaps) : null;
    }

    /**
     * Get the default thermal state offset map.
     *
     * @return the default thermal state offset map containing the local default offset values.
     */
    private Map<String, Long> getDefaultThermalOffsetMap() {
        // A new map is built on each call, so a caller changing it never alters the defaults.
        // Offsets are normal 0 ms, warning 30,000 ms and exceeded 60,000 ms.
        final Map<String, Long> defaultMap = new HashMap<String, Long>();
        defaultMap.put(KEY_NORMAL_THERMAL_STATE, DEFAULT_NORMAL_THERMAL_STATE_OFFSET_MS);
        defaultMap.put(KEY_WARNING_THERMAL_STATE, DEFAULT_WARNING_THERMAL_STATE_OFFSET_MS);
        defaultMap.put(KEY_EXCEEDED_THERMAL_STATE,  DEFAULT_EXCEEDED_THERMAL_STATE_OFFSET_MS);
        return defaultMap;
    }

    /**
     * Gets the TTL for a photos disabled setting.
     *
     * @return the value defined in remote configuration if the remote configuration Util is initialized.
     * Otherwise, DEFAULT_PHOTOS_DISABLED_SETTING_CACHE_TTL_MILLIS will be returned.
     */
    public long getPhotosDisabledSettingCacheTTLMillis() {
        if (!isInitialized()) {
            return DEFAULT_PHOTOS_DISABLED_SETTING_CACHE_TTL_MILLIS;
        }

        return configurationManager.getConfiguration()
                .optLong(KEY_PHOTOS_DISABLED_SETTING_CACHE_TTL_MILLIS, DEFAULT_PHOTOS_DISABLED_SETTING_CACHE_TTL_MILLIS);
    }
}
