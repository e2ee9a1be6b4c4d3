/*
 * Builds a ScheduleConfig for a screensaver collection type from a remote JSON configuration and
 * weblab treatments. getScheduleConfiguration picks a weblab by collection type, reads its
 * treatment, starts ArcusServiceManager, requests a sync once the stored interval has passed since
 * the last one, then parses the current configuration. Parsing layers values so later steps win:
 * constructor defaults, top-level JSON keys, the treatment's JSON object, the blocked-device rule,
 * then two weblab flags. The sync interval and last sync time persist in SharedPreferenceManager
 * between calls.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.config;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;

import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverCollection;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.arcus.ArcusServiceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.log.CustomAndroidLogger;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.ForegroundAppHelper;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.KeySymbolUtils;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.utils.SharedPreferenceManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.weblab.WeblabConfigurationManager;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class deals the retrieving configuration from Arcus
 * The parameter configuration values can be overridden by AB weblab treatments
 */
public class ConfigManager {
    private static final String TAG = "Hallow::" + ConfigManager.class.getSimpleName();

    private static final CustomAndroidLogger log = CustomAndroidLogger.getLogger();

    private final ArcusServiceManager mArcusServiceManager;
    private final SharedPreferenceManager mPreferenceManager;
    private final WeblabConfigurationManager mWeblabConfigurationManager;
    private final ForegroundAppHelper mForegroundAppHelper;
    private final PackageManager mPackageManager;
    private final DeviceInfo mDeviceInfo;

    /**
     * Every collaborator comes from SponsoredContent.getAppComponent(), so that component and its
     * screensaver context must be available before construction.
     */
    public ConfigManager() {
        this.mArcusServiceManager = SponsoredContent.getAppComponent().getArcusServiceManager();
        this.mPreferenceManager = SponsoredContent.getAppComponent().getSharedPreferenceManager();
        this.mWeblabConfigurationManager = SponsoredContent.getAppComponent().getWeblabConfigurationManager();
        this.mForegroundAppHelper = SponsoredContent.getAppComponent().getForegroundAppHelper();
        this.mPackageManager = SponsoredContent.getAppComponent().getScreensaverContext().getContext().getPackageManager();
        this.mDeviceInfo = SponsoredContent.getAppComponent().getScreensaverContext().getDeviceInfo();
    }

    /**
     * Retrieve new schedule configuration from Arcus
     *
     * @param collectionType specify which collection to display
     * @return ScheduleConfig
     */
    ScheduleConfig getScheduleConfiguration(ScreensaverCollection.CollectionType collectionType) {
        // Only AMAZON_COLLECTION selects the first weblab; every other type, including null,
        // selects the user-collections weblab, which also adds the "_User" suffix in
        // parseRemoteConfig.
        final String weblabName = collectionType == ScreensaverCollection.CollectionType.AMAZON_COLLECTION ?
                "HALLOW_UX_TREATMENT_1_6_239346" : "HALLOW_USER_COLLECTIONS_310126";

        final String treatment = mWeblabConfigurationManager.getTreatment(weblabName);
        log.d(TAG, "Weblab treatment: " + treatment);

        // Initiates the call to ArcusService
        mArcusServiceManager.init();

        final long lastSyncTime = mPreferenceManager.getLastArcusSyncTime();
        final long syncInterval = mPreferenceManager.getArcusSyncInterval();

        // Syncs only after more than one interval since the last recorded sync: with lastSyncTime
        // 1000, interval 600 and now 1700, timeDiff 1100 exceeds 1000 and it syncs; at now 1600
        // timeDiff equals 1000 and it does not.
        final long timeDiff = System.currentTimeMillis() - syncInterval;
        if (timeDiff > lastSyncTime) {
            syncRemoteConfig();
        }

        return parseRemoteConfig(treatment, weblabName);
    }

    /**
     * Synchronized on this instance, so concurrent callers parse one at a time. org.json opt
     * getters return 0 for absent keys, so a missing StartUpDelay, WarmUpTime or
     * PanAndZoomDuration replaces the constructor default with 0.
     */
    private synchronized ScheduleConfig parseRemoteConfig(String treatment, String weblabName) {
        ScheduleConfig scheduleConfig = new ScheduleConfig();
        scheduleConfig.setTreatment(treatment);

        final JSONObject remoteConfig = mArcusServiceManager.getCurrentConfiguration();
        scheduleConfig.setStartUpDelay(remoteConfig.optLong("StartUpDelay"));
        scheduleConfig.setWarmUpTime(remoteConfig.optLong("WarmUpTime"));
        scheduleConfig.setPanAndZoomDuration(remoteConfig.optLong("PanAndZoomDuration"));
        scheduleConfig.setBypassExitList(convertJSONArrayToList(remoteConfig.optJSONArray("BypassExitList")));
        scheduleConfig.setFirstAdDelay(getFirstAdDelay(remoteConfig));

        // Only a positive value is stored; an absent or zero ArcusSyncInterval keeps the interval
        // already stored.
        final long syncInterval = remoteConfig.optLong("ArcusSyncInterval");
        if (syncInterval > 0) {
            mPreferenceManager.setArcusSyncInterval(syncInterval);
        }

        // Overrides the schedule configuration based on the treatment
        if ("DEFAULT_C".equals(treatment)) {
            scheduleConfig.setEachAdDuration(0);
        } else if (!"C".equals(treatment)) {
            // The key drops the treatment's first character: treatment "T2" looks up "Treatment2",
            // or "Treatment2_User" under the user-collections weblab. Treatment "C" never gets
            // here and keeps the values set above.
            final String pattern = "Treatment" + treatment.substring(1);
            final JSONObject treatmentJSON = remoteConfig.optJSONObject("HALLOW_USER_COLLECTIONS_310126".equals(weblabName)
                    ? pattern + "_User" : pattern);

            // Without a matching object only the top-level values apply. The next seven fields are
            // set unconditionally, so a missing key becomes 0; the last three change only when
            // their key exists.
            if (treatmentJSON != null) {
                scheduleConfig.setEachAdDuration(treatmentJSON.optLong("EachAdDuration"));
                scheduleConfig.setNumOfAdPerGroup(treatmentJSON.optInt("NumOfAdPerGroup"));
                scheduleConfig.setAdGroupInterval(treatmentJSON.optLong("AdGroupInterval"));
                scheduleConfig.setMaxSameAdCount(treatmentJSON.optInt("MaxSameAdCount"));
                scheduleConfig.setMaxDupAdRetries(treatmentJSON.optInt("MaxDupAdRetries"));
                scheduleConfig.setTimeForAdsBeforeDup(treatmentJSON.optLong("TimeForAdsBeforeDup"));
                scheduleConfig.setNumAdsBeforeDup(treatmentJSON.optLong("NumAdsBeforeDup"));

                // A name KeyEvent does not recognise yields KEYCODE_UNKNOWN; the code is kept only
                // when it is known and KeySymbolUtils has a symbol for it, otherwise the
                // play/pause default stays.
                int actionKeyCode = KeyEvent.keyCodeFromString(treatmentJSON.optString("ActionKeyName"));
                if (actionKeyCode != KeyEvent.KEYCODE_UNKNOWN && KeySymbolUtils.getSymbol(actionKeyCode) != null) {
                    scheduleConfig.setActionKeyCode(actionKeyCode);
                }

                // Uses the treatment object's own FirstAdDelayOverride map, if any, instead of the
                // top-level one.
                if (treatmentJSON.has("FirstAdDelay")) {
                    scheduleConfig.setFirstAdDelay(getFirstAdDelay(treatmentJSON));
                }

                if (treatmentJSON.has("IdleTime")) {
                    scheduleConfig.setIdleTime(treatmentJSON.optLong("IdleTime"));
                }

                if (treatmentJSON.has("PanAndZoomDuration")) {
                    scheduleConfig.setPanAndZoomDuration(treatmentJSON.optLong("PanAndZoomDuration"));
                }
            }
        }

        // Override schedule configuration from config specifications
        final List<String> blockedDevicesList = convertJSONArrayToList(
                remoteConfig.optJSONArray("BlockedDevicesList"));

        // Runs after the treatment overrides, so an exact Build.MODEL match forces an ad duration
        // of 0 whatever the treatment set.
        if (blockedDevicesList.contains(Build.MODEL)) {
            scheduleConfig.setEachAdDuration(0);
        }

        setTreatments(scheduleConfig);

        return scheduleConfig;
    }

    /**
     * Records the sync time and asks the ArcusServiceManager to sync the configuration
     */
    private void syncRemoteConfig() {
        // Recorded before sync is requested, so calls within the next interval skip syncing
        // regardless of how this sync turns out.
        mPreferenceManager.setLastArcusSyncTime(System.currentTimeMillis());
        mArcusServiceManager.sync(null);
    }

    /**
     * Reads the weblab treatments and waits until both are set
     */
    private void setTreatments(ScheduleConfig scheduleConfig) {
        // With no scheduler applied, both actions run in turn on the calling thread when
        // mergeArray subscribes; blockingAwait returns once both complete and rethrows an error
        // from either.
        Completable.mergeArray(Completable.fromAction(() -> {
            scheduleConfig.setTrailersEnabled(mWeblabConfigurationManager.isWeblabEnabled(
                    "HALLOW_TRAILERS_251760"));
        }), Completable.fromAction(() -> {
            scheduleConfig.setCreativeFrequencyEnhancementEnabled(mWeblabConfigurationManager.isWeblabEnabled(
                    "HALLOW_CREATIVE_FREQUENCY_ENHANCEMENT_410709"));
        })).blockingAwait();
    }

    /**
     * Falls back to FirstAdDelay (0 if absent) unless FirstAdDelayOverride has a key for the
     * foreground app: with FirstAdDelay 5000 and override {"appA": 1000}, foreground appA yields
     * 1000 and any other app yields 5000.
     */
    private long getFirstAdDelay(JSONObject jsonObject) {
        final long firstAdDelay = jsonObject.optLong("FirstAdDelay");
        final JSONObject firstAdDelayOverride = jsonObject.optJSONObject("FirstAdDelayOverride");

        return firstAdDelayOverride != null ?
                firstAdDelayOverride.optLong(mForegroundAppHelper.getForegroundApp(), firstAdDelay) : firstAdDelay;
    }

    /**
     * Returns a new mutable list, empty for a null array. If getString throws, the loop stops and
     * logs, so the caller gets only the elements read before the failure.
     */
    private List<String> convertJSONArrayToList(JSONArray jsonArray) {

        List<String> list = new ArrayList<>();

        if (jsonArray == null) {
            return list;
        }

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            log.e(TAG, "Unable to handle JSON Array: " + e.getMessage());
        }

        return list;
    }
}
