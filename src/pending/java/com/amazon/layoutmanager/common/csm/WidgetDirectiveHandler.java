/*
 * Turns composition directive intents into a JSON directive string that the native layer executes.
 * handleDirective caches intents in WidgetDirectiveCache while the SimEventSender singleton is
 * null; otherwise it stamps the receive time into the intent and calls handleDirectiveInternal.
 * That method filters on the namespace, constructFakeDirective picks a single v0.2 directive name
 * and wraps the intent payload with a header through Gson, and CoreAPI executes the result. After
 * execution, checkOOBERemove counts a lone REMOVE_RANGE operation on a supported composition that
 * arrives before device setup is complete. A static, replaceable DependencyFactory supplies the
 * setup check and the metrics provider.
 */
package com.amazon.layoutmanager.common.csm;

import amazon.speech.simclient.directive.DirectiveIntent;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.amazon.layoutmanager.common.CoreAPI;
import com.amazon.layoutmanager.common.metrics.MetricsProvider;
import com.amazon.layoutmanager.common.metrics.minerva.MinervaMetricsHelper;
import com.amazon.layoutmanager.common.metrics.upl.UPLRecorderManager;
import com.amazon.layoutmanager.common.storage.WidgetDirectiveCache;
import com.amazon.layoutmanager.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Handle widget directives. Used in Android context to receive widget directive from simclient,
 * then convert it to a JSON object that can be consumed by the native layer and execute it.
 */
public final class WidgetDirectiveHandler {
    private static final String TAG =
            "[com.amazon.widgets]" + WidgetDirectiveHandler.class.getSimpleName();

    private static final boolean HANDLE_NEW_DIRECTIVES = true;

    private static final String NAMESPACE_PRESENTATION_COMPOSITION = "Alexa.Presentation.Composition";

    /**
     * isCompositionRequestDirective matches these names as substrings of the action;
     * constructFakeDirective matches only the v0.2 names, so an action carrying only
     * UpdateElements builds no directive.
     */
    private static final List<String> V_0_1_DIRECTIVE_NAMES =
            Collections.singletonList("UpdateElements");

    private static final List<String> V_0_2_DIRECTIVE_NAMES =
            Arrays.asList(
                    "CompositionRequest", "CompositionUpdateRequest");

    /**
     * checkOOBERemove looks further only when the payload compositionId equals one of these values
     * exactly; any other id returns early.
     */
    private static final List<String> SUPPORTED_COMPOSITION_IDS =
            Arrays.asList(
                    "FWP",
                    "AMBIENT");

    //KeyValue StorageKeys
    private static final String OOBE_COMPLETE_KEY = "user_setup_complete";

    private static final String COMMAND_TYPE_KEY = "type";
    private static final String OPERATIONS_KEY = "operations";
    private static final String COMPOSITION_ID_KEY = "compositionId";
    /**
     * Operation type that counts as a removal, but only when it is the payload's single operation.
     */
    private static final String REMOVE_OPERATION = "REMOVE_RANGE";

    /**
     * Static and replaceable, so a single factory instance and its cached setup flag are shared by
     * every call until setDependencyFactory swaps it.
     */
    @NonNull private static DependencyFactory sDependencyFactory = new DependencyFactory();

    /** set dependency factory for test supporting */
    public static void setDependencyFactory(DependencyFactory dependencyFactory) {
        sDependencyFactory = dependencyFactory;
    }

    /** Not instantiable */
    private WidgetDirectiveHandler() {}

    /**
     * Takes an Intent from SimClient and passes it along to native layer for processing
     * If a directive is received before the package is initialized, stores it in the
     * WidgetDirectiveCache for processing
     *
     * @param context the Activity's context
     * @param intent Intent received from SimClient
     */
    public static void handleDirective(Context context, Intent intent) {
        // Directives that arrive before SimEventSender is initialized go into the same cache that
        // SimEventSender checks before sending a non-null composition report.
        if (SimEventSender.getsInstance() == null) {
            LogUtils.info(TAG, "SimEventSender not initialized, caching layout directive for later processing");
            WidgetDirectiveCache.getInstance().push(context, intent);
            return;
        }
        // The timestamp is taken before any parsing, so the value stored in the intent reflects
        // arrival time rather than processing time.
        long appRcvElapsedRealTime = SystemClock.elapsedRealtime();
        try {
            handleDirectiveInternal(context, intent, appRcvElapsedRealTime);
        } catch (RuntimeException ex) {
            LogUtils.error(TAG, "Failed to handle directive:" + ex.getMessage(), ex);
        }
    }

    @VisibleForTesting
    private static void handleDirectiveInternal(
            Context context, Intent intent, long appRcvElapsedRealTime) {
        // The action must contain the composition namespace string; anything else is logged and
        // ignored.
        if (!isCompositionDirective(intent)) {
            LogUtils.error(TAG, "Unable to reconstruct directive from null or"
                    + " invalid intent.");
            return;
        }

        long t0 = SystemClock.uptimeMillis();
        // The caller's intent is modified in place, so the extra is present when the intent later
        // reaches the UPL recorder; t0 and t1 bracket only this putExtra.
        intent.putExtra(SimEventSender.INTENT_APP_RECEIVED_ELAPSED_REALTIME, appRcvElapsedRealTime);
        long t1 = SystemClock.uptimeMillis();

        String directive = constructFakeDirective(intent);

        // A null or empty result only logs a warning; no directive is executed and the setup check
        // is skipped.
        if (StringUtils.isNotEmpty(directive)) {
            LogUtils.info(TAG, "#KPI Sending directive to native: [ " + directive + " ], threadId "
                    + Thread.currentThread().getId());

            CoreAPI.getInstance().executeDirective(directive);
            long t2 = SystemClock.uptimeMillis();

            // verifyLinkMs covers only the putExtra step, while latencyMs runs from t0 through
            // directive construction and native execution.
            LogUtils.info(
                    TAG,
                    "#KPI Execute directive complete. {action:" + intent.getAction()
                            + ";threadId:" + Thread.currentThread().getId()
                            + ";verifyLinkMs:" + (t1 - t0)
                            + ";latencyMs:" + (t2 - t0) + "}");
            // Runs only after successful execution; exceptions from its payload parsing propagate
            // to the catch in handleDirective.
            checkOOBERemove(context, intent);
        } else {
            LogUtils.warning(TAG, "Unable to route directive to native layer.");
        }
    }

    // Check if the directive belongs to the Alexa.Presentation.Composition namespace
    private static boolean isCompositionDirective(Intent intent) {
        if (intent.getAction() == null) {
            return false;
        }

        return intent.getAction().contains(NAMESPACE_PRESENTATION_COMPOSITION);
    }

    // Check if the directive is a composition request directive
    // Return true for both v0.1 and v0.2 request directives
    private static boolean isCompositionRequestDirective(Intent intent) {
        if (intent.getAction() == null) {
            return false;
        }

        // check whether it's v0.1 directive
        for (String directiveName : V_0_1_DIRECTIVE_NAMES) {
            if (intent.getAction().contains(directiveName)) {
                return true;
            }
        }

        for (String directiveName : V_0_2_DIRECTIVE_NAMES) {
            if (intent.getAction().contains(directiveName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Constructs a fake directive from the received directive intent.
     *
     * @param intent the intent.
     * @return the complete directive.
     */
    @VisibleForTesting
    @Nullable
    private static String constructFakeDirective(Intent intent) {
        String action = intent.getAction();
        if (action == null || action.isEmpty()) {
            LogUtils.error(TAG, "Unable to reconstruct directive from empty action.");
            return null;
        }

        if (!action.contains(NAMESPACE_PRESENTATION_COMPOSITION)) {
            LogUtils.error(
                    TAG, "Action is not " + NAMESPACE_PRESENTATION_COMPOSITION
                            + ", cannot construct fake directive.");
            return null;
        }

        // Example: an action containing CompositionRequest yields one match and that name is used.
        // An action containing both v0.2 names yields two matches and returns null, as does one
        // containing neither.
        List<String> filteredActionList = filterAction(action, V_0_2_DIRECTIVE_NAMES);
        String name;

        switch (filteredActionList.size()) {
            case 0:
                LogUtils.error(TAG, "Unsupported action for converting to fake directive.");
                return null;
            case 1:
                name = filteredActionList.get(0);
                break;
            default:
                LogUtils.error(
                        TAG, "Multiple directive matches, too ambiguous "
                                + "for converting to a fake directive.");
                return null;
        }

        // Build the fake header.
        FakeHeader header = new FakeHeader(NAMESPACE_PRESENTATION_COMPOSITION, name);

        // Build the payload that should be copied
        GsonBuilder builder = new GsonBuilder();
        // Without this, Gson would write characters such as <, > and & as unicode escapes in the
        // directive sent to the native layer.
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        // The payload must parse as a JSON object; otherwise Gson throws and the RuntimeException
        // catch in handleDirective logs the failure.
        JsonObject payload =
                gson.fromJson(DirectiveIntent.fromIntent(intent).getPayload(), JsonObject.class);

        // Add UPL recorder before executing directive
        UPLRecorderManager uplRecorderManager = UPLRecorderManager.Companion.getInstance();
        // A missing recorder only logs an error; the directive is still built and returned.
        if (uplRecorderManager == null) {
            LogUtils.error(TAG, "Failed to record UPL leg, UPLRecorderManager is not initialized.");
        } else {
            uplRecorderManager.onIntentReceived(intent, System.currentTimeMillis());
        }

        // Build the complete directive.
        return gson.toJson(new FakeDirective(header, payload));
    }

    @VisibleForTesting
    private static List<String> filterAction(String action, List<String> allowedDirectiveNames) {
        // Returns every allowed name found as a substring of the action, in the order of the
        // allowed list.
        List<String> filteredActionList = new ArrayList<>();
        for (String directiveName : allowedDirectiveNames) {
            if (action.contains(directiveName)) {
                filteredActionList.add(directiveName);
            }
        }
        return filteredActionList;
    }

    @VisibleForTesting
    @SuppressWarnings("JdkObsolete")
    static void checkOOBERemove(Context context, Intent intent) {
        // Once setup reports complete, the factory caches that result, so later calls return here
        // without touching settings or parsing the payload.
        if (sDependencyFactory.isOOBEComplete(context)) {
            return;
        }

        // Build the payload that should be copied
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        // The payload is parsed again here, separately from constructFakeDirective.
        JsonObject payload =
                gson.fromJson(DirectiveIntent.fromIntent(intent).getPayload(), JsonObject.class);

        // If compositionId is absent, get returns null and the call throws; handleDirective's
        // catch then logs it.
        if (!SUPPORTED_COMPOSITION_IDS.contains(payload.get(COMPOSITION_ID_KEY).getAsString())) {
            return;
        }

        // A non-array operations value is skipped without a metric.
        if (payload.get(OPERATIONS_KEY).isJsonArray()) {
            JsonArray operations = payload.get(OPERATIONS_KEY).getAsJsonArray();
            // We only care about standalone remove operations
            if (operations.size() != 1) {
                return;
            }

            JsonObject firstOperation = operations.get(0).getAsJsonObject();
            String commandType = firstOperation.get(COMMAND_TYPE_KEY).getAsString();
            if (commandType.equals(REMOVE_OPERATION)) {
                LogUtils.error(
                        TAG,
                        "Got a REMOVE_RANGE request before OOBE is complete, logging a metric.");
                MinervaMetricsHelper minervaMetricsHelper =
                        MinervaMetricsHelper.Companion.getInstance();
                if (minervaMetricsHelper != null) {
                    minervaMetricsHelper.recordCommonCounterMetric(
                            "widget_remove_during_oobe");
                }
                // The removal is also counted through a MetricsProvider obtained from the factory.
                recordMetric(context, "WidgetRemoveDuringOOBE");
            }
        }
    }

    private static void recordMetric(Context context, String metricName) {
        // The factory builds a new MetricsProvider from the application context on each call.
        MetricsProvider metricsProvider = sDependencyFactory.getMetricsProvider(context);
        int metricId =
                metricsProvider.createMetricId(
                        metricsProvider.getServiceName(), metricName, MetricsProvider.Type.COUNTER);
        metricsProvider.incrementCount(metricId);
    }

    static class DependencyFactory {
        /**
         * Only a true result is cached; while this is false, each call reads the setting again.
         */
        private boolean mOobeComplete = false;

        MetricsProvider getMetricsProvider(Context context) {
            return new MetricsProvider(context.getApplicationContext(), "MultiModal-Widgets");
        }

        /**
         * Check if OOBE is complete using system setting.
         *
         * @param context to get content resolver
         * @return true if OOBE has been completed
         */
        boolean isOOBEComplete(Context context) {
            if (!mOobeComplete) {
                try {
                    // Only a stored value of 1 marks setup complete. A missing setting is logged
                    // and leaves the flag false, so the next call checks again.
                    mOobeComplete =
                            Settings.Secure.getInt(
                                                    context.getContentResolver(),
                                                    OOBE_COMPLETE_KEY) == 1;
                } catch (Settings.SettingNotFoundException e) {
                    LogUtils.error(this, "Setting not found: " + OOBE_COMPLETE_KEY);
                }
            }
            return mOobeComplete;
        }
    }
}
