/*
 * Wraps a remote configuration manager that serves tuning values such as impression and engagement
 * settings. init builds the manager for the stage's endpoint with a bundled default JSON and tags
 * it with the device type. sync asks the server for updates and tells a listener whether anything
 * changed. The getters read the current configuration and fall back to the bundled defaults when
 * no manager exists or reading fails. init or setConfigManager must run before sync, which
 * dereferences the manager.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus;

import static com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.KeyConstants.ATTRIBUTE_KEY_DEVICE_TYPE;
import static com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.KeyConstants.ENGAGEMENT_TIME;
import static com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.KeyConstants.IMPRESSION_DURATION_TIME;
import static com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.KeyConstants.IMPRESSION_SCREEN_COVERAGE;
import static com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.KeyConstants.IMPRESSION_STANDARD;

import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.R;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.SettingsReader;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArcusServiceManager {
    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();
    private static final String TAG = "Hallow::" + ArcusServiceManager.class.getSimpleName();

    public static final long DEFAULT_ENGAGEMENT_TIME = TimeUnit.MINUTES.toMillis(5);

    /**
     * Shared by setListener and sync. Callbacks read it when they fire, so whichever listener was
     * set last receives the result, even the result of an earlier sync.
     */
    private ArcusConfigurationListener mListener;
    private RemoteConfigurationManager mConfigManager;
    private final DeviceInfo mDeviceInfo;

    /*
     * Callback interface to notify whether the configuration has been modified.
     */
    public interface ArcusConfigurationListener {
        /**
         *
         * @param modified whether the configuration has been modified
         */
        void onCallback(boolean modified);
    }

    public ArcusServiceManager(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public void setConfigManager(RemoteConfigurationManager manager) {
        mConfigManager = manager;
    }

    public void setListener(ArcusConfigurationListener listener) {
        mListener = listener;
    }

    /**
     * Initialize Arcus configuration manager
     */
    public void init() {
        // The device type attribute lets the server choose conditional configuration for this
        // device; it can only be added once the manager exists.
        mConfigManager = createRemoteConfigurationManager();
        // Set up the appropriate attributes for evaluating the conditional configurations.
        mConfigManager.openAttributes().
                addAttribute(ATTRIBUTE_KEY_DEVICE_TYPE, mDeviceInfo.getDeviceType().getDeviceId());
    }

    /**
     * Package-private and kept separate from init, so a subclass in the same package can supply a
     * different manager.
     */
    RemoteConfigurationManager createRemoteConfigurationManager() {
        return RemoteConfigurationManager
                .forAppId(SponsoredContent.getAppComponent().getAppContext(), getEndpoint())
                .withDefaultConfiguration(getDefaultConfiguration())
                .createOrGet();
    }

    /**
     * Sync with ARCUS server
     *
     * @param listener A callback listener for notifying if the configuration has been modified.
     */
    public void sync(ArcusConfigurationListener listener) {
        mListener = listener;
        log.d(TAG, "Syncing Arcus service.");
        mConfigManager.sync(new ArcusCallback());
    }

    /**
     * Gets the current configuration settings.
     *
     * @return The configuration object.
     */
    public JSONObject getCurrentConfiguration() {
        // Without a manager, the bundled defaults are parsed again from the raw resource on every
        // call.
        if (mConfigManager == null) {
            return getDefaultConfiguration();
        }
        JSONObject config;

        // Any exception while opening or converting the configuration, not only JSON errors, falls
        // back to the defaults.
        try {
            config = mConfigManager.openConfiguration().getAsJsonObject();
        } catch (Exception exception) {
            log.w(TAG, "Unable to get configuration. Fall back to default configuration.", exception);
            config = getDefaultConfiguration();
        }

        return config;
    }

    /**
     * @return name of the impression standard
     */
    public String getImpressionStandard() {
        // optString yields an empty string when the key is absent.
        return getCurrentConfiguration().optString(IMPRESSION_STANDARD);
    }

    /*
     * @return impression screen coverage
     */
    public int getImpressionScreenCoverage() {
        // A missing or non-numeric value reads as 0.
        return getCurrentConfiguration().optInt(IMPRESSION_SCREEN_COVERAGE);
    }

    /*
     * @return impression duration time
     */
    public long getImpressionDurationTime() {
        // Returns 0 when the key is missing.
        return getCurrentConfiguration().optLong(IMPRESSION_DURATION_TIME);
    }

    /*
     * @return engagement time
     */
    public long getEngagementTime() {
        // Unlike the other getters, a missing key yields five minutes, which is 300000 ms.
        return getCurrentConfiguration().optLong(ENGAGEMENT_TIME, DEFAULT_ENGAGEMENT_TIME);
    }

    /**
     * @return Json object of default values
     */
    JSONObject getDefaultConfiguration() {
        InputStream inputStream =
                SponsoredContent.getAppComponent().getAppContext().getResources().openRawResource(R.raw.default_config);
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as a single token. An empty resource makes hasNext false and gives an empty string.
        Scanner scanner = new Scanner(inputStream, StandardCharsets.UTF_8.name()).useDelimiter("\\A");
        String json = scanner.hasNext() ? scanner.next() : "";
        // Closing the scanner also closes the resource stream.
        scanner.close();

        JSONObject jObject = null;
        try {
            // If the text is not valid JSON, including the empty string, the error is logged and
            // null is returned.
            jObject = new JSONObject(json);
        } catch (JSONException e) {
            log.e(TAG, "JSON exception with converting JSON string to Object: " + e.getMessage());
        }

        return jObject;
    }

    /**
     * @return arcus endpoint based on the current stage.
     */
    private String getEndpoint() {
        // Only "debug" selects the debug endpoint; "prod" and any other stage fall through to the
        // production endpoint.
        String stage = SettingsReader.getStage();

        log.d(TAG, "Current stage is: " + stage);

        switch (stage) {
            case "debug":
                return "arn:aws:remote-config:us-west-2:000000000000:appConfig:DEBUG_APP_CONFIG_ID";
            case "prod":
            default:
                return "arn:aws:remote-config:us-west-2:000000000000:appConfig:PROD_APP_CONFIG_ID";
        }
    }

    /**
     * Maps the four sync outcomes to a boolean. Only a modified configuration reports true;
     * unmodified, throttled and failed syncs all report false, so the listener cannot tell them
     * apart. Each sync creates a new instance, and it reads mListener at the moment it fires.
     */
    class ArcusCallback implements ConfigurationSyncCallback {
        @Override
        public void onConfigurationModified(Configuration modifiedConfiguration) {
            log.d(TAG, "Configuration Modified.");
            if (mListener != null) {
                mListener.onCallback(true);
            }
        }

        @Override
        public void onConfigurationUnmodified(Configuration modifiedConfiguration) {
            log.d(TAG, "Configuration unmodified.");
            if (mListener != null) {
                mListener.onCallback(false);
            }
        }

        @Override
        public void onThrottle(long throttledTime) {
            log.d(TAG, "onThrottle " + throttledTime);
            if (mListener != null) {
                mListener.onCallback(false);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            log.e(TAG, "onFailure", exception);
            if (mListener != null) {
                mListener.onCallback(false);
            }
        }
    }
}
