/*
 * Turns a ClientMetric into customer metrics through the adapter and posts them as one event over
 * HTTP, making up to five tries with growing pauses between them. record only wraps this work in a
 * Completable, so nothing runs until it is subscribed, and the blocking network calls run on the
 * subscribing thread. Each run records an attempt event, plus a success event once a 200 response
 * arrives. The Retrofit endpoint is built on first use under a lock and then cached, so its base
 * URL is chosen only once per instance.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import android.os.SystemClock;

import com.amazon.ftv.screensaver.framework.ApplicationContext;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetric;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Completable;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class SushiRecorder {
    private static final String TAG = "SushiRecorder";
    private static final String DEFAULT_ENDPOINT = "https://metrics-na.example";
    /**
     * Keys are the marketplace values that appContext.getPFM() returns; several share one regional
     * host, and any value not listed falls back to DEFAULT_ENDPOINT in getBaseUrl.
     */
    private static Map<String, String> marketplaceToSushiEndpoints = Collections.unmodifiableMap(new HashMap<String, String>() {{
        put("ATVPDKIKX0DER", DEFAULT_ENDPOINT);
        put("A2EUQ1WTGCTBG2", DEFAULT_ENDPOINT);
        put("A1F83G8C2ARO7P", "https://metrics-eu.example");
        put("A1PA6795UKMFR9", "https://metrics-eu.example");
        put("A13V1IB3VIYZZH", "https://metrics-eu.example");
        put("APJ6JRA9NG5V4", "https://metrics-eu.example");
        put("A1RKKUPIHCS9HS", "https://metrics-eu.example");
        put("A1VC38T7YXB528", "https://metrics-fe.example");
        put("A39IBJ37TRP1C6", "https://metrics-fe.example");
    }});
    /**
     * Counts total tries, not retries after the first: with 5 there are at most 5 calls and 4
     * pauses, adding up to 1000 + 1000 + 2000 + 4000 = 8000 ms.
     */
    private static final int RETRY_LIMIT = 5;

    private final ApplicationContext appContext;
    private final CustomerMetricAdapter adapter;
    private final Retrofit.Builder retrofitBuilder;
    private final Logger logger;
    /**
     * Guards the lazy creation of endpoint so that concurrent first calls build it once.
     */
    private final Object retrofitLock;

    private final ObjectMapper objectMapper;

    private final Metrics metrics;

    /**
     * Stays null until the first getRetrofitEndpoint call and is never reset after that.
     */
    private Endpoint endpoint;

    public SushiRecorder(ApplicationContext appContext, CustomerMetricAdapter adapter, Retrofit.Builder retrofitBuilder, Logger logger, Metrics metrics) {
        this.appContext = appContext;
        this.adapter = adapter;
        this.retrofitBuilder = retrofitBuilder;
        this.logger = logger;
        this.retrofitLock = new Object();
        this.metrics = metrics;

        // Unknown response fields are ignored when reading, and null fields are left out of
        // serialized request bodies.
        this.objectMapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(JsonParser.Feature.INCLUDE_SOURCE_IN_LOCATION, false)
                .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    }

    public Completable record(ClientMetric clientMetric) {
        // Because adapt runs inside fromAction, a runtime exception from it becomes onError. Tries
        // that all fail still let the Completable complete normally.
        return Completable.fromAction(() -> recordWorkerWithRetries(adapter.adapt(clientMetric)));
    }

    private void recordWorkerWithRetries(List<CustomerMetric> customerMetrics) {
        // The attempt is counted before the empty check, so an empty list counts as an attempt but
        // never as a success.
        this.metrics.recordSimpleEvent(SushiRecorderUtil.MINERVA_COMPONENT_NAME, SushiRecorderUtil.MetricsEvent.SushiCallAttempt);

        if (customerMetrics.isEmpty()) {
            logger.w(TAG, "List of CustomerMetrics is empty.");
            return;
        }

        boolean isRequestSuccess = false;
        for (int i = 0; !isRequestSuccess && i < RETRY_LIMIT; i++) {
            // A new Call is built on every try because a Retrofit Call can be executed only once.
            Call<ResponseBody> call = getRetrofitEndpoint().record(SushiMetricEvent.from(customerMetrics));

            Response<ResponseBody> response = null;
            try {
                response = call.execute();
            } catch (IOException e) {
                logger.w(TAG, String.format(Locale.US, "Sushi call unsuccessful on %d try, expected 200, got exception", i), e);
            }

            // A null response means execute threw an IOException. Any code other than 200,
            // including other 2xx codes, counts as a failure and is tried again.
            if (response != null) {
                if (response.code() == 200) {
                    logger.i(TAG, String.format(Locale.US, "Sushi call success (%d) on try %d: %s", response.code(), i, response.toString()));
                    isRequestSuccess = true;
                    this.metrics.recordSimpleEvent(SushiRecorderUtil.MINERVA_COMPONENT_NAME, SushiRecorderUtil.MetricsEvent.SushiCallSuccess);
                } else {
                    logger.w(TAG, String.format(Locale.US, "Sushi call unsuccessful on try %d, expected 200, got %d: %s", i, response.code(), response.toString()));
                }
            }

            // No wait follows the last try.
            if (!isRequestSuccess && i < RETRY_LIMIT - 1) {
                // The delay doubles per try: tries 0 and 1 wait 1000 ms, try 2 waits 2000 ms,
                // and try 3 waits 4000 ms.
                SystemClock.sleep(1000 << Math.max(i - 1, 0));
            }
        }
    }

    /**
     * A system property set under ENDPOINT_SETTING wins first, then a host mapped to the
     * marketplace, and otherwise DEFAULT_ENDPOINT with a warning.
     */
    private String getBaseUrl() {
        final String endpointSetting = System.getProperty(SushiRecorderUtil.ENDPOINT_SETTING);
        if (endpointSetting != null) {
            return endpointSetting;
        }
        String marketplace = appContext.getPFM();
        if (marketplace != null) {
            String baseUrl = marketplaceToSushiEndpoints.get(marketplace);
            if (baseUrl != null) {
                return baseUrl;
            }
        }
        logger.w(TAG, "Can't match Sushi endpoint for marketplace=" + marketplace);
        return DEFAULT_ENDPOINT;
    }

    private Endpoint getRetrofitEndpoint() {
        synchronized (retrofitLock) {
            if (endpoint == null) {
                // Retrofit.Builder setters change the builder in place, so this configuration runs
                // only once, inside the null check.
                endpoint = retrofitBuilder.baseUrl(getBaseUrl())
                        .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                        .build()
                        .create(Endpoint.class);
            }
        }

        return endpoint;
    }

    interface Endpoint {
        /**
         * The path is resolved against the base URL, and the body is serialized by the Jackson
         * converter built from objectMapper.
         */
        @POST("1/events/com.amazon.photos.bi.metrics.firetv.prod")
        Call<ResponseBody> record(@Body SushiMetricEvent sushiMetricEvent);
    }
}
