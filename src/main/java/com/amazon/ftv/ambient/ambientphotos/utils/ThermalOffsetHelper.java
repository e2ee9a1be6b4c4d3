/*
 * Works out how many milliseconds app timers should be offset by for the device's current thermal
 * state. On the first call to getThermalOffsetMillis, it builds and caches a map from thermal
 * state (0 normal, 1 warning, 2 exceeded) to offset. To build it, the remote configuration's JSON
 * object is parsed with Jackson into per-device maps. The entry for this device type is used if it
 * has all three state values, otherwise the "default" entry, otherwise the local defaults. Each
 * call then reads the current state from the ambient component and looks it up, returning 0
 * whenever a step is missing.
 */
package com.amazon.ftv.ambient.ambientphotos.utils;

import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Responsible for retrieving and parsing thermal timer offsets.
 */
public class ThermalOffsetHelper {
    private static final String TAG = "ThermalOffsetUtil";

    /**
     * Key of the remote configuration object whose children are keyed by device type id or
     * "default", each holding normal, warning and exceeded offsets in milliseconds.
     */
    private static final String KEY_THERMAL_STATE_OFFSET_TIMES_MAP = "thermalModeTransitionTimeOffset";
    private static final long DEFAULT_NORMAL_THERMAL_STATE_OFFSET_MS = 0;
    /**
     * Local defaults used when no valid remote map exists: 30,000 ms (30 s) for warning here and
     * 60,000 ms for exceeded below.
     */
    private static final long DEFAULT_WARNING_THERMAL_STATE_OFFSET_MS = 1000 * 30;
    private static final long DEFAULT_EXCEEDED_THERMAL_STATE_OFFSET_MS = 1000 * 60;
    private static final String KEY_NORMAL_THERMAL_STATE = "normal";
    private static final String KEY_WARNING_THERMAL_STATE = "warning";
    private static final String KEY_EXCEEDED_THERMAL_STATE = "exceeded";
    private static final String KEY_DEFAULT_THERMAL_STATE_VALUES = "default";
    /**
     * Returned when the ambient component or context is unavailable or the current state has no
     * entry in the map.
     */
    public static final long FALLBACK_THERMAL_STATE_OFFSET = 0;

    private final ArcusManager configurationManager;
    private final DeviceInfo deviceInfo;
    private final Logger logger;
    /**
     * Null until the first getThermalOffsetMillis call fills it; after that it is kept for this
     * object's lifetime, so later remote configuration changes are not seen by this instance.
     */
    private Map<Integer, Long> thermalStateOffsetsMap = null;

    public ThermalOffsetHelper(final ArcusManager configurationManager, final DeviceInfo deviceInfo, final Logger logger) {
        this.configurationManager = configurationManager;
        this.deviceInfo = deviceInfo;
        this.logger = logger;
    }

    /**
     * Returns the time in milliseconds to offset various timers in the app, to account for device thermal state.
     * If the thermal state cannot be identified, or the thermalStateOffsetsMap cannot be initialized
     * we will default to 0ms.
     *
     * @return The thermal offset time in milliseconds.
     */
    public long getThermalOffsetMillis() {
        // Runs before the null checks, so the map is built on the first call even when that call
        // returns the fallback.
        initializeThermalStateOffsetsMap();

        final AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();

        if (ambientComponent == null) {
            return FALLBACK_THERMAL_STATE_OFFSET;
        }

        final AmbientContext ambientContext = ambientComponent.getAmbientContext();

        if (ambientContext == null) {
            return FALLBACK_THERMAL_STATE_OFFSET;
        }

        final int currentThermalState = ambientContext.getThermalState();

        // Only states 0, 1 and 2 are keys, so any other reported value, for example 3, logs and
        // returns 0.
        if (thermalStateOffsetsMap.containsKey(currentThermalState)) {
            // Unboxing here cannot meet a null: the map's values come from a validated remote map
            // or the local defaults.
            final long thermalOffsetMillis = thermalStateOffsetsMap.get(currentThermalState);
            logger.i(TAG, "Device thermal state value is " + currentThermalState +
                    "; adding thermal offset time " + thermalOffsetMillis + " millis");
            return thermalOffsetMillis;
        } else {
            logger.i(TAG, "Unable to retrieve thermal offset time for thermal state " + currentThermalState);
            return FALLBACK_THERMAL_STATE_OFFSET;
        }
    }

    private void initializeThermalStateOffsetsMap() {
        if (thermalStateOffsetsMap != null) {
            return;
        }

        // The device type's id selects the per-device entry in the remote configuration.
        thermalStateOffsetsMap = getThermalModeTimeOffsetMap(deviceInfo.getDeviceType().getDeviceId());
    }

    /**
     * Attempts to retrieve the thermal state map from the remote configuration.
     *
     * @param deviceTypeId The device type id used to look up the remote map.
     * @return Map of thermal state settings where key is the integer value for the
     * specific thermal state, and the value is the time in milliseconds to offset the state
     */
    Map<Integer, Long> getThermalModeTimeOffsetMap(final String deviceTypeId) {
        // The returned map holds all three named states with non-null values, taken from a
        // validated remote map or the local defaults.
        final Map<String, Long> remoteMapForDevice = getThermalModeOffsetRemoteConfigMap(deviceTypeId);

        // Thermal states: 0 = normal, 1 = warning, 2 = exceeded
        final Map<Integer, Long> thermalOffsetsMap = new HashMap<>();
        // Translates the named states to the integer values getThermalState reports.
        thermalOffsetsMap.put(0,
                remoteMapForDevice.get(KEY_NORMAL_THERMAL_STATE));
        thermalOffsetsMap.put(1,
                remoteMapForDevice.get(KEY_WARNING_THERMAL_STATE));
        thermalOffsetsMap.put(2,
                remoteMapForDevice.get(KEY_EXCEEDED_THERMAL_STATE));
        return thermalOffsetsMap;
    }

    private Map<String, Long> getThermalModeOffsetRemoteConfigMap(final String deviceTypeId) {
        // Null when the configuration has no such object or Jackson could not parse it; both cases
        // fall back to the local defaults.
        final Map<String, Map<String, Long>> mapOfThermalModeOffsetMaps = getMapOfThermalModeOffsetMaps();

        if (mapOfThermalModeOffsetMaps == null) {
            return getDefaultThermalOffsetMap();
        }

        final Map<String, Long> thermalModeOffsetMap =
                getThermalModeOffsetMapByDeviceType(deviceTypeId, mapOfThermalModeOffsetMaps);

        return (thermalModeOffsetMap == null) ? getDefaultThermalOffsetMap() : thermalModeOffsetMap;
    }

    private Map<String, Long> getThermalModeOffsetMapByDeviceType(final String deviceTypeId,
                                                                  final Map<String, Map<String, Long>> mapOfThermalModeOffsetMaps) {
        // Lookup order is the device type entry, then the remote "default" entry, then null.
        // Example: with only {"default":{"normal":0,"warning":10000,"exceeded":20000}} configured,
        // a device gets 10,000 ms in the warning state.
        if (mapOfThermalModeOffsetMaps.containsKey(deviceTypeId)) {
            final Map<String, Long> remoteThermalStateMap = mapOfThermalModeOffsetMaps.get(deviceTypeId);
            if (isValidThermalMap(remoteThermalStateMap)) {
                return remoteThermalStateMap;
            } else {
                logger.e(TAG, "Invalid remote device type thermal mode map. Attempting to fall back to default.");
            }
        }

        if (mapOfThermalModeOffsetMaps.containsKey(KEY_DEFAULT_THERMAL_STATE_VALUES)) {
            final Map<String, Long> remoteDefaultOffsetMap = mapOfThermalModeOffsetMaps.get(KEY_DEFAULT_THERMAL_STATE_VALUES);

            if (isValidThermalMap(remoteDefaultOffsetMap)) {
                return remoteDefaultOffsetMap;
            } else {
                logger.e(TAG, "Invalid remote default thermal mode map. " +
                        "Using local default values.");
            }
        }

        return null;
    }

    private boolean isValidThermalMap(final Map<String, Long> thermalStateMap) {
        // Checks both presence and non-null because Jackson maps a JSON null to a null Long, which
        // would otherwise end up in the final map.
        return thermalStateMap.containsKey(KEY_NORMAL_THERMAL_STATE)
                && thermalStateMap.get(KEY_NORMAL_THERMAL_STATE) != null
                && thermalStateMap.containsKey(KEY_WARNING_THERMAL_STATE)
                && thermalStateMap.get(KEY_WARNING_THERMAL_STATE) != null
                && thermalStateMap.containsKey(KEY_EXCEEDED_THERMAL_STATE)
                && thermalStateMap.get(KEY_EXCEEDED_THERMAL_STATE) != null;
    }

    private Map<String, Map<String, Long>> getMapOfThermalModeOffsetMaps() {
        // optJSONObject gives null when the key is absent or its value is not a JSON object.
        final JSONObject thermalModeTimeOffsetJSONObject = configurationManager.getConfiguration()
                .optJSONObject(KEY_THERMAL_STATE_OFFSET_TIMES_MAP);

        // If there was not configuration parameter set, then early exit
        if (thermalModeTimeOffsetJSONObject == null) {
            return null;
        }

        Map<String, Map<String, Long>> rawMapOfThermalModeMaps = null;
        try {
            final ObjectMapper objectMapper = new ObjectMapper();
            final TypeReference<Map<String, Map<String, Long>>> typeRef
                    = new TypeReference<Map<String, Map<String, Long>>>() {
            };

            // The org.json object is serialized back to text so Jackson can bind it to nested
            // maps; a value that cannot become a Long makes readValue throw, which is logged and
            // leaves the result null.
            rawMapOfThermalModeMaps = objectMapper.readValue(thermalModeTimeOffsetJSONObject.toString(), typeRef);
        } catch (final IOException e) {
            logger.e(TAG, "Unable to retrieve thermal mode offset map.", e);
        }

        // Wrapped read-only so callers cannot change the parsed configuration.
        return rawMapOfThermalModeMaps != null
                ? Collections.unmodifiableMap(rawMapOfThermalModeMaps) : rawMapOfThermalModeMaps;
    }

    private Map<String, Long> getDefaultThermalOffsetMap() {
        // A fresh mutable map is built on each call.
        final Map<String, Long> defaultThermalMap = new HashMap<>();
        defaultThermalMap.put(KEY_NORMAL_THERMAL_STATE, DEFAULT_NORMAL_THERMAL_STATE_OFFSET_MS);
        defaultThermalMap.put(KEY_WARNING_THERMAL_STATE, DEFAULT_WARNING_THERMAL_STATE_OFFSET_MS);
        defaultThermalMap.put(KEY_EXCEEDED_THERMAL_STATE, DEFAULT_EXCEEDED_THERMAL_STATE_OFFSET_MS);

        return defaultThermalMap;
    }
}
