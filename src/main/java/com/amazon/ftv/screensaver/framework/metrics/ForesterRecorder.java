/*
 * Sends ClientMetric data to a Forester HTTP endpoint. record returns a deferred Completable. On
 * subscription it adapts the metric into a CustomerMetric list and POSTs it to a path holding an
 * hour-aligned start time. The POST is retried with backoff until a 204 arrives or five attempts
 * are used. The Retrofit endpoint is built once, on first use, and then reused by every call. Its
 * base URL comes from a system-property override, the app's marketplace id, or a default URL.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import android.os.SystemClock;

import com.amazon.ftv.screensaver.framework.ApplicationContext;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetric;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Completable;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ForesterRecorder {
    private static final String TAG = "ForesterRecorder";

    // Used when the marketplace has no known Forester endpoint.
    private static final String DEFAULT_ENDPOINT = "https://metrics-na.example";

    // A Map of marketplace id to Forester Endpoint.
    private static Map<String, String> marketplaceToForesterEndpoints;

    static {
        // Marketplace ids are matched exactly as stored. An id not listed here falls through to
        // DEFAULT_ENDPOINT in getBaseUrl.
        Map<String, String> endpointsMap = new HashMap<>();

        endpointsMap.put("ATVPDKIKX0DER", "https://metrics-na.example");
        endpointsMap.put("A2EUQ1WTGCTBG2", "https://metrics-na.example");

        endpointsMap.put("A1F83G8C2ARO7P", "https://metrics-eu.example");
        endpointsMap.put("A1PA6795UKMFR9", "https://metrics-eu.example");
        endpointsMap.put("A13V1IB3VIYZZH", "https://metrics-eu.example");
        endpointsMap.put("APJ6JRA9NG5V4", "https://metrics-eu.example");
        endpointsMap.put("A1RKKUPIHCS9HS", "https://metrics-eu.example");

        endpointsMap.put("A1VC38T7YXB528", "https://metrics-fe.example");

        endpointsMap.put("AAHKV2X7AFYLW", "https://metrics-cn.example");

        marketplaceToForesterEndpoints = Collections.unmodifiableMap(endpointsMap);
    }

    /**
     * Used only by getLoggerStartTime to align the request path to the hour.
     */
    private static final long ONE_MINUTE_IN_MS = TimeUnit.MINUTES.toMillis(1);
    private static final long ONE_HOUR_IN_MS = TimeUnit.HOURS.toMillis(1);

    // Number of attempts to record to Forester before giving up.
    private static final int RETRY_LIMIT = 5;

    /**
     * Guards the lazy creation of endpoint so that concurrent first calls build only one Retrofit
     * instance.
     */
    private final Object retrofitLock = new Object();

    private final ApplicationContext appContext;
    private final CustomerMetricAdapter adapter;
    private final Logger logger;
    /**
     * Not copied: getRetrofitEndpoint sets the base URL and converter directly on this injected
     * builder.
     */
    private final Retrofit.Builder retrofitBuilder;

    // Formats the logger start time used in the request path.
    private final DateFormat foresterDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");

    private final ObjectMapper objectMapper;
    private final SystemUtil systemUtil;

    /**
     * Null until the first getRetrofitEndpoint call, then fixed for the life of this object.
     */
    private Endpoint endpoint;

    interface Endpoint {
        /**
         * The datetime segment is filled by getLoggerStartTime. The body list is serialized to
         * JSON through the Jackson converter built from objectMapper.
         */
        @POST("1/clouddrive-photos/1/OE/{datetime}")
        Call<ResponseBody> record(@Path("datetime") String startTime, @Body List<CustomerMetric> customerMetrics);
    }

    public ForesterRecorder(ApplicationContext appContext, CustomerMetricAdapter adapter, Retrofit.Builder retrofitBuilder, Logger logger, SystemUtil systemUtil) {
        this.appContext = appContext;
        this.adapter = adapter;
        this.retrofitBuilder = retrofitBuilder;
        this.logger = logger;
        this.systemUtil = systemUtil;

        // Unknown properties are ignored when reading, and null fields are omitted when writing.
        // CustomerMetric fields left null therefore do not appear in the request body.
        this.objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

        // Makes the formatter print UTC, which matches the literal Z in its pattern.
        foresterDateFormatter.setTimeZone(TimeZone.getTimeZone("gmt"));
    }

    public Completable record(ClientMetric metric) {
        // fromAction runs nothing until subscribed. Any runtime exception from the worker becomes
        // the Completable's error.
        return Completable.fromAction(() -> recordWorkerWithRetries(metric));
    }

    private void recordWorkerWithRetries(ClientMetric metric) {
        List<CustomerMetric> customerMetrics = adapter.adapt(metric);
        // An empty adaptation completes without any network call.
        if (customerMetrics.size() <= 0) {
            logger.w(TAG, "List of CustomerMetrics less than or equal to 0.");
            return;
        }

        boolean succeeded = false;

        // The loop stops at the first 204 or after RETRY_LIMIT attempts. A new Call is made each
        // time because a Retrofit Call can be executed only once.
        for (int i = 0; !succeeded && i < RETRY_LIMIT; i++) {
            Call<ResponseBody> call = getRetrofitEndpoint().record(getLoggerStartTime(), customerMetrics);
            Response<ResponseBody> response = null;
            try {
                // execute blocks the current thread on the network, so callers must subscribe off
                // the main thread.
                response = call.execute();
            } catch (IOException ex) {
                // The response stays null, so neither branch below runs and this attempt counts as
                // failed.
                logger.w(TAG, String.format(Locale.getDefault(), "Forester call unsuccessful on %d try, expected 204, got exception", i), ex);
            }

            if (response != null) {
                // Only 204 counts as success; any other code, 200 included, is retried.
                if (response.code() == 204) {
                    succeeded = true;

                    logger.i(TAG, String.format(Locale.getDefault(), "Forester call success (%d) on try %d: %s", response.code(), i, response.toString()));
                } else {
                    logger.w(TAG, String.format(Locale.getDefault(), "Forester call unsuccessful on try %d, expected 204, got %d: %s", i, response.code(), response.toString()));
                }
            }

            // SystemClock handles interruption.
            if (!succeeded && i < RETRY_LIMIT - 1) {
                // Back off exponentially between attempts: 1000 ms after tries 0 and 1, then
                // 2000 ms and 4000 ms.
                SystemClock.sleep(1000 << Math.max(i - 1, 0));
            }
        }
    }

    /**
     * Example: 7,385,000 ms minus (7,385,000 % 3,600,000 = 185,000) plus 60,000 gives 7,260,000,
     * formatted as "1970-01-01T02:01Z". Every metric in the same hour shares one path value.
     */
    private String getLoggerStartTime() {
        long timeMillis = systemUtil.currentTimeMillis();

        // The start of the hour this metric falls in plus one minute.
        long loggerStartTime = timeMillis - (timeMillis % ONE_HOUR_IN_MS) + ONE_MINUTE_IN_MS;

        // SimpleDateFormat keeps mutable state, so concurrent record workers must take turns using
        // it.
        synchronized (foresterDateFormatter) {
            return foresterDateFormatter.format(loggerStartTime);
        }
    }

    private String getBaseUrl() {
        // Whenever this property is set, it overrides the marketplace lookup.
        final String endpointSetting = System.getProperty(SushiRecorderUtil.ENDPOINT_SETTING);
        if (endpointSetting != null) {
            return endpointSetting;
        }
        // A null marketplace id and an unlisted one both end in the warning and DEFAULT_ENDPOINT.
        String pfm = appContext.getPFM();
        if (pfm != null) {
            String retrofitEndpoint = marketplaceToForesterEndpoints.get(pfm);
            if (retrofitEndpoint != null) {
                return retrofitEndpoint;
            }
        }

        logger.w(TAG, "Can't match forester endpoint for marketplace=" + pfm);
        return DEFAULT_ENDPOINT;
    }

    private Endpoint getRetrofitEndpoint() {
        // Because the endpoint is built once, later changes to the system property or marketplace
        // id have no effect on requests.
        synchronized (retrofitLock) {
            if (endpoint == null) {
                Retrofit.Builder builder = retrofitBuilder;
                builder.baseUrl(getBaseUrl());
                builder.addConverterFactory(JacksonConverterFactory.create(objectMapper));
                endpoint = builder.build().create(Endpoint.class);
            }
        }
        return endpoint;
    }
}
