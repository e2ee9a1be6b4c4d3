package com.amazon.tv.settingslib.metrics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.tv.settingslib.util.NamedThreadFactory;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This class is for sending metrics in the settings app.
 */
public class MetricsReporter {
    private static final String TAG = "MetricsReporter";

    /**
     * Default event activity name, used by the two-argument logCounterMetric overload.
     */
    public static final String METRICS_NAME = "FireTVSettings";
    public static final String METRICS_CHANGE_TAG = "_change_";
    public static final String METRICS_SHOW_TAG = "_show";
    public static final String METRICS_CLICK_TAG = "_click";
    public static final String METRICS_CANCEL_ON_STATE_ON = "_stateON_cancel";
    public static final String METRICS_CANCEL_ON_STATE_OFF = "_stateOFF_cancel";
    // Pivot Fields
    private static final String EXPERIENCE_MODE_KEY = "experienceMode";
    private static final String EXPERIENCE_MODE_FROZEN = "frozen";
    private static final String EXPERIENCE_MODE_FULL = "full";
    private static final String SETTING_FROZEN_MODE = "frozenMode";
    private static final String SETTING_ENABLED = "enabled";
    private static final String USER_IDENTITY_KEY = "userIdentity";
    private static final String USER_IDENTITY_ANONYMOUS = "anonymous";
    private static final String USER_IDENTITY_AUTHENTICATED = "authenticated";
    private static final String USER_IDENTITY_UNKNOWN = "unknown";
    private static final String PIVOT_APP_VERSION = "AppVersionCode";

    /**
     * Executor used for sending metrics
     */
    private static final Executor sMetricsExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(TAG));
    /**
     * Cached version code, where 0 means not read yet. A package whose version code really is 0 is
     * therefore looked up on every call. It is only read and written on the single metrics thread,
     * so it has no locking.
     */
    private static int sAppVersionCode;

    /**
     * Log a count metrics to settings program.
     *
     * @param applicationContext   The application context
     * @param eventActivityName    Event activity name
     * @param eventName            Event name
     * @param counterName          Counter name
     * @param dataPoint            custom datapoint
     * @param countToIncrementBy   Number to increment count by
     */
    public static void logCounterMetric(final Context applicationContext, final String eventActivityName,
                                        final String eventName, final String counterName, final DataPoint dataPoint,
                                        final int countToIncrementBy) {

        final Context appContext = applicationContext.getApplicationContext();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(applicationContext);
                final MetricEvent metricEvent = metricsFactory.createMetricEvent(eventActivityName, eventName);
                metricEvent.addCounter(MetricsUtil.cleanStringForMetricName(counterName), countToIncrementBy);
                deliverMetricToService(appContext, metricsFactory, metricEvent, dataPoint);
            }
        };
        // All work, including the blocking account-status lookup, runs on one background thread.
        // Events are recorded one at a time, in the order they were logged, and the caller never
        // waits.
        sMetricsExecutor.execute(runnable);
    }

    /**
     * Log a counter metrics to settings program
     *
     * @param applicationContext   The application context
     * @param eventActivityName    Event activity name
     * @param eventName            Event name
     * @param counterName          Counter name
     * @param countToIncrementBy   Number to increment count by
     */
    public static void logCounterMetric(final Context applicationContext, final String eventActivityName,
                                        final String eventName, final String counterName, final int countToIncrementBy) {
        // No custom data point, so only the pivot data points are attached.
        logCounterMetric(applicationContext, eventActivityName, eventName, counterName, null, countToIncrementBy);
    }

    /**
     * Log a counter metrics to settings program
     *
     * @param applicationContext   The application context
     * @param eventActivityName    Event activity name
     * @param eventName            Event name
     * @param counterName          Counter name
     */
    public static void logCounterMetric(final Context applicationContext, final String eventActivityName,
                                        final String eventName, final String counterName) {
        // Increments the counter by 1.
        logCounterMetric(applicationContext, eventActivityName, eventName, counterName, 1);
    }

    /**
     * Log a metrics to settings program
     *
     * @param applicationContext   The application context
     * @param counterName          Counter name
     */
    public static void logCounterMetric(final Context applicationContext, final String counterName) {
        // Uses METRICS_NAME as the event activity name and the caller's package name as the event
        // name.
        logCounterMetric(applicationContext, METRICS_NAME, applicationContext.getPackageName(), counterName);
    }

    /**
     * Log a timer metrics to settings program.
     *
     * @param applicationContext   The application context
     * @param eventActivityName    Event activity name
     * @param eventName            Event name
     * @param timerName            Timer name
     * @param timerLengthInMillis  Timer length time
     */
    public static void logTimerMetric(final Context applicationContext, final String eventActivityName,
                                      final String eventName, final String timerName,
                                      final long timerLengthInMillis) {

        final Context appContext = applicationContext.getApplicationContext();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final MetricsFactory f = AndroidMetricsFactoryImpl.getInstance(applicationContext);
                final MetricEvent event = f.createMetricEvent(eventActivityName, eventName);
                event.addTimer(MetricsUtil.cleanStringForMetricName(timerName), timerLengthInMillis);
                // Timer events carry no custom data point, only the pivot data points.
                deliverMetricToService(appContext, f, event, null);
            }
        };
        sMetricsExecutor.execute(runnable);
    }

    /**
     * Deliver the DataPoints to the service.
     * @param context the application context
     * @param metricsFactory the factory used to construct the metric event
     * @param metricEvent the event used to deliver metrics
     * @param dataPoint the metrics datapoint
     */
    private static void deliverMetricToService(final Context context, final MetricsFactory metricsFactory,
            final MetricEvent metricEvent, final DataPoint dataPoint) {
        // Adds the caller's data point, then the userIdentity, experienceMode and AppVersionCode
        // pivots, then records the event. A MetricsException stops the remaining data points, but
        // the event is still recorded with those added so far. A RuntimeException from isEnabled
        // ends delivery, and one from getVersionCode escapes, before record, so that event is not
        // recorded.
        final MAPAccountManager accountManager = new MAPAccountManager(context);
        final String accountIdentifier = accountManager.getAccount();
        try {
            if (dataPoint != null) {
                metricEvent.addDataPoint(dataPoint);
            }

            final boolean isAccountExist = accountIdentifier != null;
            final boolean isEnabled;
            try {
                isEnabled = isEnabled(accountIdentifier, context);
            } catch (final RuntimeException e) {
                // A failed lookup drops this event instead of ending the metrics thread.
                return;
            }
            final String userIdentity;
            // No account gives unknown. An account whose isAnonymous attribute is true gives
            // anonymous. Any other account, including an empty identifier, gives authenticated.
            if (isAccountExist) {
                if(isEnabled) {
                    userIdentity = USER_IDENTITY_ANONYMOUS;
                } else {
                    userIdentity = USER_IDENTITY_AUTHENTICATED;
                }
            } else {
                userIdentity = USER_IDENTITY_UNKNOWN;
            }

            final DataPoint isEnabledDataPoint = new DataPoint(USER_IDENTITY_KEY, userIdentity, 1, DataPointType.DV);
            metricEvent.addDataPoint(isEnabledDataPoint);

            final String experienceMode;
            final String globalFrozenModeSettings = Settings.Global.getString(context.getContentResolver(),
                    SETTING_FROZEN_MODE);
            // Only the exact value "enabled" counts as frozen. An unset setting (null) or any
            // other value reports full.
            if (SETTING_ENABLED.equals(globalFrozenModeSettings)) {
                experienceMode = EXPERIENCE_MODE_FROZEN;
            } else {
                experienceMode = EXPERIENCE_MODE_FULL;
            }
            final DataPoint experienceModeDataPoint = new DataPoint(EXPERIENCE_MODE_KEY, experienceMode, 1,
                    DataPointType.DV);
            metricEvent.addDataPoint(experienceModeDataPoint);

            final int appVersionCode = getVersionCode(context);
            final DataPoint pivotAppVersion = new DataPoint(PIVOT_APP_VERSION, String.valueOf(appVersionCode),
                    1, DataPointType.DV);
            metricEvent.addDataPoint(pivotAppVersion);
        } catch (final MetricsException e) {
            Log.e(TAG, "Failed to add metric DataPoint", e);
        }
        // Reached after a MetricsException too, so a partly built event is still sent.
        metricsFactory.record(metricEvent);
    }

    /**
     * Check if anonymous mode is enabled for device.
     *
     * @param accountIdentifier The account identifier (directedId)
     */
    private static boolean isEnabled(final String accountIdentifier, final Context context) {
        // Stays false when the identifier is null or empty, so the attribute store is not queried
        // in that case.
        boolean isAnonymous = false;
        if (TextUtils.isEmpty(accountIdentifier)) {
            Log.i(TAG, "DirectedID is empty");
        } else {
            final CustomerAttributeStore customerAttributeStore =
                    CustomerAttributeStore.getInstance(context);
            final MAPFuture<Bundle> mapFuture =
                    customerAttributeStore.getAttribute(accountIdentifier, "isAnonymous", null);
            try {
                // Blocks until the attribute store answers. This method is only reached from tasks
                // on the metrics thread.
                final Bundle bundle = mapFuture.get();
                // Boolean.valueOf is true only for "true" in any letter case; null or any other
                // text gives false.
                isAnonymous =
                        Boolean.valueOf(CustomerAttributeStore.getValueOrAttributeDefault(bundle)).booleanValue();
            } catch (final MAPCallbackErrorException | InterruptedException | ExecutionException e) {
                Log.e(TAG, "Error retrieving anonymous account status", e);
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                // Rethrown unchecked, so the calling delivery ends without recording its event.
                throw new RuntimeException(e);
            }
        }
        return isAnonymous;
    }

    /**
     * Get the current application's version code.
     *
     * @param context The application context
     */
    private static int getVersionCode(final Context context) {
        // A non-zero value means the version code was already read from the package manager.
        if (sAppVersionCode != 0) {
            return sAppVersionCode;
        }
        final PackageManager manager = context.getPackageManager();
        try {
            final PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            sAppVersionCode = info.versionCode;
            return sAppVersionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
