package com.amazon.ftv.ambient.ambientphotos.utils;

import android.os.Environment;
import android.os.NetworkOnMainThreadException;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.dps.settings.GetDeviceAccountSettingRequest;
import com.amazon.clouddrive.cdasdk.dps.settings.PhotosDisabledSettingResponse;
import com.amazon.ftv.ambient.ambientphotos.metrics.AmbientAppMetrics;
import com.amazon.ftv.ambient.ambientphotos.metrics.PhotosDisabledSettingAuthorityPivot;
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosDisabledState;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.uss.USSSyncHelper;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.ComponentMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;

/**
 * A utility class to handle retrieving and setting if the photos app is currently disabled or not.
 */
public class PhotosAppStateReader {
    /**
     * Serves both as the metrics component name and, through TAG, as the log tag.
     */
    public static final String COMPONENT_NAME = "PhotosAppStateReader";
    private static final String TAG = COMPONENT_NAME;
    /**
     * The full file name is this prefix, a dot, then the hex SHA-1 of the account key, e.g.
     * "PrimePhotosAppDisabledState." followed by 40 hex characters.
     */
    public static final String APP_DISABLED_STATE_FILE = "PrimePhotosAppDisabledState";
    /**
     * The legacy file means disabled only when its whole content equals this exactly; any other
     * content, even with a trailing newline, reads as enabled.
     */
    public static final String APP_DISABLED_VALUE = "disabled";

    private final CDClient cdClient;
    private final SettingsPreferences settingsPreferences;
    private final SystemUtil systemUtil;
    private final Logger logger;
    private final EndpointsHelper endpointsHelper;
    private final ComponentMetrics componentMetrics;
    private final ObjectMapper objectMapper;
    private final USSSyncHelper ussSyncHelper;
    private final RemoteConfigurationUtil remoteConfigurationUtil;

    private final Executor backgroundExecutor;
    /**
     * Null until the first call resolves a value. This class never sets it back to null, so later
     * calls return it directly. The background fetch can still overwrite it. Guarded by this
     * object's monitor.
     */
    private Boolean isPhotosAppSettingDisabled = null;

    /**
     * Constructor
     * @param cdClient The cloud drive client to get/set photos disabled setting.
     * @param settingsPreferences SharedPreferences to store app disablement setting and fetch time.
     * @param systemUtil SystemUtil wrapper for Android API calls. Facilitates unit testing.
     * @param logger The logger object.
     * @param endpointsHelper To check if endpoint api cache is set so the CDClient can make calls to CDA SDK.
     * This makes photos disabled API call to CDA SDK to allow async read/write from cloud setting.
     * @param metrics Metrics object.
     * @param ussSyncHelper Helper for fetching deviceAccountId once its cached
     */
    public PhotosAppStateReader(final CDClient cdClient, final SettingsPreferences settingsPreferences,
                                final SystemUtil systemUtil, final Logger logger, final EndpointsHelper endpointsHelper,
                                final Metrics metrics, final USSSyncHelper ussSyncHelper,
                                final RemoteConfigurationUtil remoteConfigurationUtil,
                                final Executor backgroundExecutor) {
        this.cdClient = cdClient;
        this.settingsPreferences = settingsPreferences;
        this.systemUtil = systemUtil;
        this.logger = logger;
        this.endpointsHelper = endpointsHelper;
        this.componentMetrics = new ComponentMetrics(COMPONENT_NAME, metrics);
        // Extra fields in the cloud response are ignored instead of making readValue throw.
        this.objectMapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        this.ussSyncHelper = ussSyncHelper;
        this.remoteConfigurationUtil = remoteConfigurationUtil;
        this.backgroundExecutor = backgroundExecutor;
    }

    /**
     * Check if the Amazon Photos app is disabled based on cached values or by fetching it.
     *
     * @param accountKey account key to read the cached photos app legacy device setting value from.
     * @return a boolean indicating if the photos app is disabled
     */
    public synchronized Boolean isPhotosAppDisabled(final String accountKey) {
        // return an immediate result based on the cache for a quick return
        if (isPhotosAppSettingDisabled != null) {
            return isPhotosAppSettingDisabled;
        }

        // since we potentially immediately need the result, we should ensure this is initialized
        if (!remoteConfigurationUtil.isInitialized()) {
            // Initialized before the TTL lookup in isDisabledSettingCacheValid, because this call
            // has to answer right away.
            remoteConfigurationUtil.initialize();
        }

        // Null means no cloud value has been stored in preferences.
        final String cachedDisablementValue = settingsPreferences.getCachedCloudIsPhotosAppDisabledSetting();
        if (cachedDisablementValue == null) {
            // With no stored cloud value, the fallback flag picks between the legacy file and true
            // (disabled).
            if (settingsPreferences.getShouldFallbackToLegacyDisableSetting()) {
                // allow fall back to the legacy setting until the cloud value is known
                isPhotosAppSettingDisabled = readLegacyPreferenceFromExternalStorage(accountKey);
                logger.i(TAG, "Using legacy disablement setting while fetching fresh data");
            } else {
                // default state used when no value is found
                isPhotosAppSettingDisabled = true;
                logger.i(TAG, "Using default enabled state while fetching fresh data");
            }
        } else {
            // Any stored string other than the DISABLED name, including an unknown one, counts as
            // enabled.
            isPhotosAppSettingDisabled =
                    PhotosDisabledState.DISABLED.name().equals(cachedDisablementValue);
            // A fresh cache returns here without scheduling a fetch.
            if (isDisabledSettingCacheValid()) {
                // use the cache and do not make a network call if the cache is not expired
                return isPhotosAppSettingDisabled;
            } else {
                // fall back to using the cached cloud setting while we fetch the new value
                logger.i(TAG, "Using expired cached disablement setting while fetching fresh data");
            }
        }

        // initiate an async fetch of disabled settings to update cache in the background
        fetchDisabledSettingFromCloudAsync(accountKey);

        // return either the cached or fallback value
        logger.i(TAG, "isPhotosAppDisabled: " + isPhotosAppSettingDisabled);
        return isPhotosAppSettingDisabled;
    }

    /**
     * Fetch the disabled setting from the cloud asynchronously in the background.
     * This method is thread-safe and will not fail the main flow if it crashes.
     */
    private void fetchDisabledSettingFromCloudAsync(final String accountKey) {
        // The task locks the same monitor as isPhotosAppDisabled, so it starts only after the
        // calling method returns. It holds the lock for the whole blocking network call, so other
        // synchronized calls wait until it finishes.
        backgroundExecutor.execute(() -> {
            synchronized (this) {
                logger.d(TAG, "Starting async fetch of disabled setting from cloud");
                try {
                    final PhotosDisabledSettingResponse response;
                    // Null means getDisabledSettingFromCloud already logged the failure and
                    // recorded its metric.
                    if ((response = getDisabledSettingFromCloud()) == null) {
                        handleGetCloudDisabledSettingFailed(accountKey);
                    } else {
                        handleGetCloudDisabledSettingSuccess(response, accountKey);
                    }
                    logger.d(TAG, "Async fetch completed successfully");
                } catch (Exception e) {
                    // Also catches exceptions thrown by the success handler, e.g. while writing
                    // preferences.
                    logger.e(TAG, "Async fetch failed", e);
                    // continue using cached or fallback values on error
                    handleGetCloudDisabledSettingFailed(accountKey);
                }
            }
        });
    }

    /**
     * Check if the cache holding whether the photos app is disabled or not has expired.
     * @return false if the current time is past the cache time, true otherwise
     */
    private boolean isDisabledSettingCacheValid() {
        final long ttl = remoteConfigurationUtil.getPhotosDisabledSettingCacheTTLMillis();
        final long lastFetchTime = settingsPreferences.getPhotosDisabledSettingFetchedTimestamp();
        // Example: with ttl 3,600,000 and lastFetchTime 1,000,000, a time of 4,500,000 gives
        // 3,500,000, which is valid; 4,600,000 gives 3,600,000, which is expired. A clock set
        // earlier than lastFetchTime gives a negative difference, which counts as valid.
        final boolean isCacheValid = systemUtil.currentTimeMillis() - lastFetchTime < ttl;
        if (isCacheValid) {
            // ensure the value isn't corrupted
            if (settingsPreferences.getCachedCloudIsPhotosAppDisabledSetting() == null) {
                logger.w(TAG, "Cached photos app setting disabled value is null. Fetching setting from cloud.");
                return false;
            } else {
                logger.i(TAG, "Using cached disablement setting");
                return true;
            }
        } else {
            logger.i(TAG, "Cached disablement setting not valid");
            return false;
        }
    }

    /**
     * Fetch the cloud controlled photos app disabled setting using the CDASDK making a blocking call.
     * @return a PhotosDisabledSettingResponse object. Returns null upon a failed cloud retrieval.
     */
    private PhotosDisabledSettingResponse getDisabledSettingFromCloud() {
        try {
            // initialize the endpoints cache if not already set up
            if (settingsPreferences.getEndpointConfiguration() == null) {
                // CDClient calls need the endpoint configuration, so it is set up before any
                // request.
                endpointsHelper.initializeEndpointCache();
            }

            final String deviceAccountId = ussSyncHelper.getDeviceAccountId();
            if (deviceAccountId == null) {
                // Caught by the generic handler below, so a missing id counts as a fetch failure
                // and returns null.
                throw new IllegalStateException("Cannot fetch photos disabled setting from cloud with no deviceAccountId");
            }

            // make getDeviceAccountSetting request
            final GetDeviceAccountSettingRequest getPhotosDisabledSettingRequest = new GetDeviceAccountSettingRequest();
            getPhotosDisabledSettingRequest.setDeviceAccountId(deviceAccountId);
            getPhotosDisabledSettingRequest.setSettingKey("PhotosDisabled.Settings");

            // make the blocking API call to cloud
            final ResponseBody responseBody = cdClient.getDPSCalls().getSettingsCalls()
                    .getDeviceAccountSetting(getPhotosDisabledSettingRequest).blockingGet();
            // blockingGet above holds this thread until the call completes. On the main thread,
            // Android raises NetworkOnMainThreadException, which has its own handler below.
            logger.i(TAG, "Successfully retrieved disabled setting from cloud.");

            // string() reads the whole body. Malformed JSON lands in the JsonProcessingException
            // branch.
            final PhotosDisabledSettingResponse response =
                    objectMapper.readValue(responseBody.string(), PhotosDisabledSettingResponse.class);

            // if success, then emit counter metric with pivot for authoritative cloud setting
            componentMetrics.recordCustomMetric(new ClientMetric()
                    .addCounter(AmbientAppMetrics.DisabledSettingCloudFetchSuccess, 1)
                    .addPivot(new PhotosDisabledSettingAuthorityPivot(response.getVersion())));
            return response;
        } catch (JsonProcessingException e) {
            logger.e(TAG, "Failed to read JSON returned from response", e);
            componentMetrics.recordCustomMetric(new ClientMetric()
                    .addCounter(AmbientAppMetrics.DisabledCloudSettingJacksonReadFailure, 1));
            return null;
        } catch (NetworkOnMainThreadException e) {
            logger.w(TAG, "Failed to retrieve disabled setting from cloud on main thread.");
            componentMetrics.recordCustomMetric(new ClientMetric()
                    .addCounter(AmbientAppMetrics.DisabledCloudSettingMainThreadReadFailure, 1));
            return null;
        } catch (Exception e) {
            logger.e(TAG, "Failed to retrieve valid disabled setting from cloud.", e);
            componentMetrics.recordCustomMetric(new ClientMetric()
                    .addCounter(AmbientAppMetrics.DisabledSettingCloudFetchFailure, 1));
            return null;
        }
    }

    /**
     * Handle the case where getting the disabled setting fails. Per the shared preference setting this either
     * reads the legacy device disabled setting or keeps the current value.
     * @param accountKey the account key to get the external storage preference from when falling back to the
     * legacy setting.
     */
    private void handleGetCloudDisabledSettingFailed(final String accountKey) {
        if (settingsPreferences.getShouldFallbackToLegacyDisableSetting()) {
            // Without fallback, neither the in-memory value nor the stored timestamp changes, so
            // the next cache check still sees the old fetch time.
            isPhotosAppSettingDisabled = readLegacyPreferenceFromExternalStorage(accountKey);
        } // Else the current value is kept
    }

    /**
     * Handle the case where getting the disabled setting succeeds. This will use the authoritative value for the disabled
     * setting, either being the cloud or fallback to the device.
     * Will update SharedPreference values as well as photos disabled app state.
     * @param response The response object from a successful fetch of the cloud disabled setting
     * @param accountKey The account key to fetch the device disabled setting from if the cloud is device
     * authoritative.
     */
    private void handleGetCloudDisabledSettingSuccess(final PhotosDisabledSettingResponse response,
                                                      final String accountKey) {
        // use cloud value if the cloud is user authoritative
        if ("V2".equals(response.getVersion())) {
            // Only version "V2" makes the cloud value authoritative. Any other version, including
            // null, uses the legacy file.
            logger.i(TAG, "Cloud setting is cloud authoritative. Using cloud setting for photos disabled setting.");
            // Set isPhotosAppSettingDisabled = true if the cloud setting returned is "DISABLED".
            isPhotosAppSettingDisabled = "DISABLED".equals(response.getEnablement());
            // Cleared so later cache misses default to true instead of reading the legacy file.
            settingsPreferences.setShouldFallbackToLegacyDisableSetting(false);
        } else { // If the cloud is not user authoritative, fall back to the device disablement
            logger.i(TAG, "Cloud setting is device authoritative. Using legacy device setting for photos disabled setting.");
            isPhotosAppSettingDisabled = readLegacyPreferenceFromExternalStorage(accountKey);
            // Kept set so cache misses and fetch failures read the legacy file.
            settingsPreferences.setShouldFallbackToLegacyDisableSetting(true);
        }

        // Save the fetched disabled value and fetch time to shared preferences
        final PhotosDisabledState photosDisabledAppState = isPhotosAppSettingDisabled ?
                PhotosDisabledState.DISABLED : PhotosDisabledState.ENABLED;
        // Written only on success. The timestamp starts a new TTL window even when the value came
        // from the legacy file.
        settingsPreferences.setDisabledSettingFetchedTimestampAndAppDisabledState(
                systemUtil.currentTimeMillis(), photosDisabledAppState);
    }

    /**
     * Return the value for the external storage photos app disabled preference.
     *
     * @param accountKey account key to read the cached photos app disabled device setting from.
     * @return a boolean indicating if the photos app is disabled
     */
    public boolean readLegacyPreferenceFromExternalStorage(final String accountKey) {
        final File externalPrefsFile = getExternalPreferencesFile(accountKey);
        if (externalPrefsFile.exists()) {
            try {
                // Read with the platform default charset.
                final String disabledSettingValue = FileUtils.readFileToString(externalPrefsFile, Charset.defaultCharset());
                return disabledSettingValue.equals(APP_DISABLED_VALUE);
            } catch (IOException e) {
                logger.e(TAG, "Unable to read value for legacy app-disable preference.", e);
                // An unreadable file counts as enabled, the same as a missing one.
                return false;
            }
        }
        return false;
    }

    /**
     * A helper method for getting the external preferences file.
     *
     * @return the File object for the external preferences file
     */
    static File getExternalPreferencesFile(final String accountKey) {
        // encode the account key to be safe and remove invalid characters from filenames
        final String encodedAccountKey = new String(Hex.encodeHex(DigestUtils.sha1(accountKey)));
        // SHA-1 hex encoding always gives 40 hex characters, so any account key becomes a valid
        // file name component.
        final File sdcard = Environment.getExternalStorageDirectory();
        return new File(sdcard, String.format("%s.%s", APP_DISABLED_STATE_FILE, encodedAccountKey));
    }
}
