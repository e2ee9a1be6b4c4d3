/*
 * Wraps a mobile weblab client to read treatments and record triggers for the experiments listed
 * in MobileWeblab. The client is null until initializeWeblabClientScreensaverStart creates it for
 * the signed-in member's directed id. Later calls to that method only update the client when the
 * id changes. Every lookup checks for a client first. Without one, debug builds throw, while other
 * builds record a not-initialized metric and return a default treatment. Library failures are
 * logged, counted and also turned into the default. Client creation needs a session id derived
 * from the directed id and a marketplace id taken from the account's PFM value.
 */
package com.amazon.ftv.screensaver.framework.weblab;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.Marketplace;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.ClientMetric;
import com.amazon.ftv.screensaver.framework.metrics.MetricName;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.BuildFlavors;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

import java.io.File;
import java.math.BigInteger;
import java.util.concurrent.Future;

/**
 * Wrapper class for weblab trigger and treatment calls
 */
public class WeblabManager {

    public static final String COMPONENT_NAME = "FTVWeblabManager";
    private static final String TAG = "WeblabManager";

    public static final String PIVOT_KEY_WEBLAB_NAME = "WeblabName";

    private static final String APP_NAME = "AmazonPhotosAndroid";
    private static final String WORKING_DIRECTORY = "weblab";
    private static final String UNIQUE_ID = "AmazonPhotos";
    /**
     * MobileWeblab below declares exactly this many constants, and each one is registered as a
     * client attribute.
     */
    static final int MAX_ALLOWED_EXPERIMENTS = 16;

    /**
     * Metric names for this component; getEventName returns the constant's own name, so renaming a
     * constant changes the emitted metric.
     */
    public enum WeblabMetricsEvent implements MetricName {
        WeblabClientCreationFailure,
        WeblabClientUpdated,
        WeblabClientInitialized,
        WeblabClientNotInitialized,
        GetTreatmentAssignmentFailure,
        RecordTriggerFailure,
        GetTreatmentAndRecordTriggerFailure;

        public String getEventName() {
            return name();
        }
    }

    /**
     * Each constant's name() is the identifier passed to the weblab client and used as the metric
     * pivot value. Renaming a constant therefore changes which experiment is queried.
     */
    public enum MobileWeblab {
        AMAZON_PHOTOS_ONBOARDING_CONTEXT_228940,
        AMAZON_PHOTOS_SCREENSAVER_USS_234418,
        AMAZON_PHOTOS_SCREENSAVER_CONTINUOUS_PLAYBACK_STOCK_319274,
        AMAZON_PHOTOS_SCREENSAVER_SETUP_DAILY_MEMORIES_TAKEOVER_297321,
        AMAZON_PHOTOS_SCREENSAVER_STUCK_TAKEOVER_RESET_PERIOD_304839,
        AMAZON_PHOTOS_SCREENSAVER_DEFAULT_SLIDE_CHANGES_327331,
        AMAZON_PHOTOS_SCREENSAVER_95_QUALITY_543217,
        AMAZON_PHOTOS_SCREENSAVER_COMPOSITE_PHOTOS_WEBLAB_688692,
        AMAZON_PHOTOS_WEB_BIOMETRIC_TOGGLE_662171,
        AMAZON_PHOTOS_SCREENSAVER_SINGLE_PHOTO_SMART_CROPPING_URL_771291,
        AMAZON_PHOTOS_SCREENSAVER_OOBE_EXPERIMENT_WEBLAB_V2_814889,
        AMAZON_PHOTOS_SCREENSAVER_SETTINGS_OOBE_SCREENS_901947,
        AMAZON_PHOTOS_SCREENSAVER_ONBOARDING_CONTEXT_EU_FE_GATE_947287,
        AMAZON_PHOTOS_SCREENSAVER_OOBE_GROUPS_GATE_1127509,
        AMAZON_PHOTOS_SCREENSAVER_THREAD_SAFE_SETUP_ACCOUNT_1258982,
        FTV_SCREENSAVER_DARU_MIGRATION_1273058
    }

    public static final String T1_WEBLAB_TREATMENT = "T1";
    public static final String T2_WEBLAB_TREATMENT = "T2";
    public static final String T3_WEBLAB_TREATMENT = "T3";
    public static final String CONTROL_WEBLAB_TREATMENT = "C";
    /**
     * Returned by all fallback paths and registered for every weblab when the client is created.
     */
    public static final String DEFAULT_WEBLAB_TREATMENT = "Default_C";

    /**
     * Null means "not initialized". It is set only by a successful creation in
     * initializeWeblabClientScreensaverStart or by the test constructor, and it is never cleared.
     */
    private IMobileWeblabClient weblabClient;
    private final Context context;
    private final MAPAccountManager mapAccountManager;
    private final Logger logger;
    private final Metrics metrics;
    private final SystemUtil systemUtil;

    @NonNull
    private final String versionCode;

    /**
     * Starts empty and is compared case-insensitively with the account's directed id to decide
     * whether an existing client needs updating.
     */
    private String currentWeblabClientDirectedId = "";

    private final AccountInfo accountInfo;

    public WeblabManager(
            final Context context,
            final AccountInfo accountInfo,
            final Logger logger,
            final Metrics metrics,
            final MAPAccountManager mapAccountManager,
            final SystemUtil systemUtil,
            @NonNull final String versionCode) {
        this.context = context;
        this.accountInfo = accountInfo;
        this.mapAccountManager = mapAccountManager;
        this.logger = logger;
        this.metrics = metrics;
        this.systemUtil = systemUtil;
        this.versionCode = versionCode;
    }

    @VisibleForTesting
    WeblabManager(
            final Context context,
            final AccountInfo accountInfo,
            final Logger logger,
            final Metrics metrics,
            final MAPAccountManager mapAccountManager,
            final SystemUtil systemUtil,
            @NonNull final String versionCode,
            final IMobileWeblabClient weblabClient) {
        this(context, accountInfo, logger, metrics, mapAccountManager, systemUtil, versionCode);
        // Injecting a client makes isWeblabClientInitialized return true, so the creation path is
        // skipped.
        this.weblabClient = weblabClient;
    }

    public String getTreatmentAndRecordTrigger(final MobileWeblab mobileWeblab) {
        return getTreatmentAndRecordTrigger(mobileWeblab, DEFAULT_WEBLAB_TREATMENT);
    }

    /**
     * Initializes the weblab client if required, then records trigger and retrieves weblab treatment details for the
     * weblab passed in the parameter
     *
     * @param mobileWeblab            The weblab whose treatment and trigger needs to be recorded
     * @return treatment detail for the weblab, or the default treatment if initialization fails
     */
    public String getWeblabTreatmentAndInitializeIfRequired(final MobileWeblab mobileWeblab) {
        if (!isWeblabClientInitialized()) {
            // Initialization can also succeed without creating a client, for an empty account or a
            // non-member. In that case the call below finds no client: it throws in debug builds
            // and otherwise returns the default.
            try {
               initializeWeblabClientScreensaverStart();
            } catch (Exception exception){
                logger.e(TAG, "Error initializing weblab client", exception);
                return DEFAULT_WEBLAB_TREATMENT;
            }
        }
        return getTreatmentAndRecordTrigger(mobileWeblab, DEFAULT_WEBLAB_TREATMENT);
    }

    /**
     * Records trigger and retrieves weblab treatment details for the Weblab client passed in the parameter
     *
     * @param mobileWeblab            The weblab whose treatment and trigger needs to be recorded
     * @param defaultTreatment        Default treatment if there is an exception in calling underlying weblab rest api
     * @return treatment detail for the weblab passed in the parameter
     */
    public String getTreatmentAndRecordTrigger(final MobileWeblab mobileWeblab, final String defaultTreatment) {
        if (!isWeblabClientInitialized()) {
            // A call made before initialization throws in debug builds. Other builds count the
            // miss, tagged with the weblab name, and return the caller's default.
            if (isDebug()) {
                throw new IllegalStateException("Weblab client has not been initialized, unable to trigger and return treatment for weblab: " + mobileWeblab);
            }
            recordMetricWeblabClientNotInitialized(mobileWeblab);
            return defaultTreatment;
        }
        try {
            // Any exception from this chain, including a null return at any step, is caught below.
            // The caller then receives the given default treatment and a failure metric is
            // counted.
            String treatment = weblabClient
                    .getWeblab(mobileWeblab.name())
                    .getTreatmentAndRecordTrigger()
                    .getTreatment();
            logger.d(TAG, "Triggered " + mobileWeblab + ". Treatment received: " + treatment);
            return treatment;
        } catch (Exception exception) {
            logger.e(TAG, "Error triggering weblab: " + mobileWeblab, exception);
            metrics.recordSimpleEvent(COMPONENT_NAME, WeblabMetricsEvent.GetTreatmentAndRecordTriggerFailure);
        }
        return defaultTreatment;
    }

    public String getTreatmentAssignment(final MobileWeblab mobileWeblab) {
        return getTreatmentAssignment(mobileWeblab, DEFAULT_WEBLAB_TREATMENT);
    }
    /**
     * @param defaultTreatment        Default treatment if there is an exception in calling underlying weblab rest api
     */
    public String getTreatmentAssignment(final MobileWeblab mobileWeblab, final String defaultTreatment) {
        if (!isWeblabClientInitialized()) {
            if (isDebug()) {
                throw new IllegalStateException("Weblab client has not been initialized, unable to retrieve treatment for weblab: " + mobileWeblab);
            }
            recordMetricWeblabClientNotInitialized(mobileWeblab);
            return defaultTreatment;
        }
        try {
            // Reads the assignment without recording a trigger, unlike
            // getTreatmentAndRecordTrigger.
            String treatment = weblabClient
                    .getWeblab(mobileWeblab.name())
                    .getTreatmentAssignment();
            logger.d(TAG, mobileWeblab + " treatment: " + treatment);
            return treatment;
        } catch (Exception exception) {
            logger.e(TAG, "Error getting treatment for: " + mobileWeblab, exception);
            metrics.recordSimpleEvent(COMPONENT_NAME, WeblabMetricsEvent.GetTreatmentAssignmentFailure);
        }
        return defaultTreatment;
    }

    /**
     * Returns null both when no client exists in non-debug builds and when scheduling fails, so
     * callers must check for null before waiting on the Future.
     */
    public Future<MobileWeblabTriggerResult> recordTrigger(final MobileWeblab mobileWeblab) {
        if (!isWeblabClientInitialized()) {
            if (isDebug()) {
                throw new IllegalStateException("Weblab client has not been initialized, unable to record trigger for weblab: " + mobileWeblab);
            }
            recordMetricWeblabClientNotInitialized(mobileWeblab);
            return null;
        }
        try {
            return weblabClient
                    .getWeblab(mobileWeblab.name())
                    .recordTrigger();
        } catch (Exception exception) {
            logger.e(TAG, "Error scheduling trigger recording for: " + mobileWeblab, exception);
            metrics.recordSimpleEvent(COMPONENT_NAME, WeblabMetricsEvent.RecordTriggerFailure);
        }
        return null;
    }

    @VisibleForTesting
    boolean isDebug() {
        return BuildFlavors.isDebug();
    }

    private void recordMetricWeblabClientNotInitialized(final MobileWeblab mobileWeblab) {
        metrics.recordCustomMetric(
                COMPONENT_NAME,
                new ClientMetric()
                        .addCounter(WeblabMetricsEvent.WeblabClientNotInitialized, 1)
                        .addMetadata(PIVOT_KEY_WEBLAB_NAME, mobileWeblab.name()));
    }

    /*
     * This function needs to be called at the beginning of Screensaver start. Initializes a Client with
     * current customer's directed Id. If that client is already initialized, it will not be re-initialized; it is
     * only updated if the customer's directed Id has changed.
     */
    public synchronized Boolean initializeWeblabClientScreensaverStart() {
        // The start time is used only for the duration metric recorded after a new client is
        // created.
        long start = systemUtil.elapsedRealTimeMillis();
        final String directedId = mapAccountManager.getAccount();
        // A client is built or updated only for a non-empty directed id that is not in non-member
        // mode.
        if (!TextUtils.isEmpty(directedId) && !systemUtil.isNonMemberMode(context, directedId)) {
            if (weblabClient != null) {
                // the weblab client already exists, so keep it
                // and only update it if the directed Id has changed
                if (MobileWeblabClientFactory.getClients().containsKey(UNIQUE_ID) && !currentWeblabClientDirectedId.equalsIgnoreCase(directedId)) {
                    logger.d(TAG, "New id detected, updating weblab client.");
                    weblabClient.setDirectedId(directedId);
                    weblabClient.setSessionAndMarketplaceId(generateSessionId(directedId), getMarketplaceId());
                    weblabClient.updateAsync();
                    currentWeblabClientDirectedId = directedId;
                    metrics.recordSimpleEvent(COMPONENT_NAME, WeblabMetricsEvent.WeblabClientUpdated);
                }
                return Boolean.FALSE;
            }
            logger.d(TAG, "Creating new MobileWeblabClient...");
            // otherwise create the weblab client
            try {
                // If this throws IllegalArgumentException, it is logged, counted and rethrown, and
                // weblabClient stays null. Other exceptions propagate without the metric.
                weblabClient = MobileWeblabClientFactory.createMobileWeblabClient(
                        createMobileWeblabClientAttributes(),
                        createMobileWeblabRuntimeConfiguration(),
                        generateSessionId(directedId),
                        getMarketplaceId(),
                        directedId,
                        context);
            } catch (IllegalArgumentException exception) {
                logger.e(TAG, "Unable to create MobileWeblabClient", exception);
                metrics.recordSimpleEvent(COMPONENT_NAME, WeblabMetricsEvent.WeblabClientCreationFailure);
                throw exception;
            }
            // The id is stored only after creation succeeds, so a failed attempt leaves the
            // previous value in place.
            currentWeblabClientDirectedId = directedId;
            long end = systemUtil.elapsedRealTimeMillis();
            metrics.recordSimpleDuration(
                    COMPONENT_NAME,
                    WeblabMetricsEvent.WeblabClientInitialized,
                    end - start);
            return Boolean.TRUE;
        } else {
            // Reached for an empty id and also for a non-member account; no client is created.
            logger.w(TAG, "getAccount returned empty, not creating weblab client.");
            return Boolean.FALSE;
        }
    }

    /*
     * This function is used to force update the weblab client's cache.
     */
    public synchronized void forceInitializeWeblabClientCache()
            throws Exception {
        // weblab client must be initialized before we can check if we need to update
        if (!isWeblabClientInitialized()) {
            // A client must already exist. Any exception thrown by update() propagates to the
            // caller through the declared throws clause.
            throw new IllegalStateException("Weblab client not initialized, must be initialized " +
                    "before force-updating cache");
        }
        weblabClient.update();
    }

    /**
     * Synchronized on the same monitor as initialization, so it sees a client assigned there.
     */
    public synchronized boolean isWeblabClientInitialized() {
        return weblabClient != null;
    }

    private MobileWeblabRuntimeConfiguration createMobileWeblabRuntimeConfiguration() {
        // The client cache lives in a private app directory named "weblab", created by getDir if
        // absent.
        File cacheDirectory = context.getDir(WORKING_DIRECTORY, context.MODE_PRIVATE);
        MobileWeblabRuntimeConfiguration config = new MobileWeblabRuntimeConfiguration(cacheDirectory.getAbsolutePath());
        config.setEndpoint(MobileWeblabServiceEndpoint.PROD);
        // The client is configured for the production endpoint and set to update when it
        // initializes.
        config.setUpdateAtInitEnabled(true);
        return config;
    }

    private MobileWeblabClientAttributes createMobileWeblabClientAttributes() {
        MobileWeblabClientAttributes clientAttributes = new MobileWeblabClientAttributes(
                UNIQUE_ID,
                APP_NAME,
                versionCode,
                MobileWeblabOS.FIRE_OS,
                getFormattedFOSBuildVersion());

        // Default all weblabs to the default control treatment.
        for (MobileWeblab mobileWeblab : MobileWeblab.values()) {
            // Every MobileWeblab constant is registered with Default_C as its starting treatment.
            clientAttributes.addWeblab(mobileWeblab.name(), DEFAULT_WEBLAB_TREATMENT);
        }

        return clientAttributes;
    }

    @VisibleForTesting
    String getFormattedFOSBuildVersion() {
        // Package-private so tests can override the build version value.
        return Build.VERSION.INCREMENTAL;
    }

    // Generates a new sessionId for weblab based on the directedID with the format: XXX-XXXXXXX-XXXXXXX.
    // The directedID without dots is read as a base-36 number and converted to base 10; its last 17 digits,
    // left-padded with zeros to 17 digits, are used, with dashes inserted at the 4th and the 12th character.
    private String generateSessionId(final String directedId) {
        try {
            String debullettedId = directedId.replaceAll("\\.", "");
            // An empty id, or one holding characters outside 0-9 and a-z in any case, makes
            // BigInteger throw; the fixed session id at the end is then returned.
            String convertedId = new BigInteger(debullettedId, 36).toString(10);
            // keep at most the last 17 digits
            String endOfId = convertedId.substring(Math.max(0, convertedId.length() - 17));

            StringBuilder weblabSessionId = new StringBuilder("00000000000000000");
            // For example, the directed id "a.b" becomes "ab". In base 36 that is 10*36+11 = 371,
            // so the padded digits are "00000000000000371". Inserting dashes at positions 3 and
            // then 11 gives "000-0000000-0000371".
            weblabSessionId.replace(Math.max(0, 17 - endOfId.length()), 17, endOfId);
            weblabSessionId.insert(3, '-');
            weblabSessionId.insert(11, '-');
            return weblabSessionId.substring(0, 19);
        } catch (Exception e) {
            logger.e(TAG, "Error while generating the unique sessionID, using a default one.");
        }

        // Fallback used for every directed id that cannot be converted.
        return "123-1234567-1234567";
    }

    private String getMarketplaceId() {
        final String deviceMarketplaceId = accountInfo.getPFM();
        // TextUtils.isEmpty also treats a null PFM as empty, so either case falls back to the
        // default marketplace id.
        return TextUtils.isEmpty(deviceMarketplaceId) ? Marketplace.DEFAULT.getId() : deviceMarketplaceId;
    }
}
