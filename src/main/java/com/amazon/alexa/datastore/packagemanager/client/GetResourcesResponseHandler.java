package com.amazon.alexa.datastore.packagemanager.client;

import android.util.Log;

import com.amazon.alexa.datastore.client.utils.metrics.DataStoreIngress;
import com.amazon.alexa.datastore.client.utils.metrics.MetricsConstants;
import com.amazon.alexa.datastore.client.utils.metrics.MetricsManager;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetResourcesCallback;
import com.amazon.alexa.datastore.packagemanager.model.Resource;
import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError;
import com.amazon.minerva.client.common.api.MetricEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handler class to handle the asynchronous calls to PackageManager for getResources request.
 * Coordinates for handling interleaved calls to the getresource api.
 */
final class GetResourcesResponseHandler {
    /**
     * There is one instance per getResources call, and each index reports exactly once through
     * handleSuccess or handleFailure, possibly from different threads. The client sees onSuccess
     * only if every index succeeded, and otherwise onFailure once, on the first failure.
     */
    private static final String TAG = GetResourcesResponseHandler.class.getName();
    private final AtomicInteger mRequestsSucceeded;
    private final AtomicInteger mRequestsFailed;
    private final Map<Integer, Resource> mResourceIndexToResponseMap;
    private final int mTotalResourcesRequested;
    private final MetricsManager mMetricsManager;
    private final GetResourcesCallback mGetResourcesCallback;
    private final int mRequestTraceId;
    private final long mRequestStartTime;

    /**
     * Constructs the handler with the input parameters required for handling the results for the
     * "getResources" api
     *
     * @param totalResources total number of resources requested in the api call
     * @param metricsManager metricsManager for publishing metrics
     * @param getResourcesCallback callback for the getResources api
     * @param requestTraceId traceId of the request
     * @param requestStartTime start time of the api call
     */
    public GetResourcesResponseHandler(int totalResources, MetricsManager metricsManager, GetResourcesCallback getResourcesCallback, int requestTraceId, long requestStartTime) {
        mRequestsSucceeded = new AtomicInteger(0);
        mRequestsFailed = new AtomicInteger(0);
        // A concurrent map, because successes for different indices arrive from pool threads.
        mResourceIndexToResponseMap = new ConcurrentHashMap<>();
        mTotalResourcesRequested = totalResources;
        mMetricsManager = metricsManager;
        mGetResourcesCallback = getResourcesCallback;
        mRequestTraceId = requestTraceId;
        mRequestStartTime = requestStartTime;
    }

    private int incrementAndGetSuccessCount() {
        return mRequestsSucceeded.incrementAndGet();
    }

    private int incrementAndGetFailureCount() {
        return mRequestsFailed.incrementAndGet();
    }

    private void addResource(int index, Resource resource) {
        mResourceIndexToResponseMap.put(index, resource);
    }

    private boolean areAllRequestsCompleted() {
        // Because every index reports exactly once, the sum reaches the total only when the last
        // response arrives.
        return mRequestsSucceeded.get() + mRequestsFailed.get() == mTotalResourcesRequested;
    }

    /**
     * Used only after a failure: the client never receives these resources, so their transferred
     * streams are closed here.
     */
    private void closeOpenResources() {
        for (Resource resource : mResourceIndexToResponseMap.values()) {
            try {
                resource.getContentStream().close();
                Log.i(TAG, "Successfully closed the resource with URI: " + resource.getURI());
            } catch (IOException ioe) {
                Log.e(TAG, "Error while closing the open resource: " + resource.getURI(), ioe);
            }
        }
    }

    private List<Resource> buildSuccessResponse() {
        List<Resource> resourceList = new ArrayList<>();
        // The list is rebuilt in request order whatever the arrival order. For example, with a
        // total of 3 and responses arriving as 2, 0, 1, the list is [res0, res1, res2].
        for (int idx = 0; idx < mTotalResourcesRequested; idx++) {
            resourceList.add(mResourceIndexToResponseMap.get(idx));
        }
        return resourceList;
    }

    /**
     * Process a successful response from the service
     *
     * @param index index of the requested resource
     * @param resource the resource object retrieved from the service
     */
    public void handleSuccess(final int index, final Resource resource) {
        addResource(index, resource);
        int numSuccesses = incrementAndGetSuccessCount();
        // If a failure was already seen, the last success closes every stream received so far,
        // since no list will be delivered.
        if (areAllRequestsCompleted() && mRequestsFailed.get() > 0) {
            closeOpenResources();
        }

        // onSuccess fires only when every request succeeded; a single failure stops the success
        // count from reaching the total.
        if (numSuccesses == mTotalResourcesRequested) {
            MetricEvent metricEvent = mMetricsManager.getNewMetricEvent();
            metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
            metricEvent.addLong("DSPM_Client_GetResourcesAPI_Latency", System.currentTimeMillis() - mRequestStartTime);
            metricEvent.addLong("DSPM_Client_GetResourcesAPI_Success", MetricsConstants.SUCCESS_RESULT);
            mMetricsManager.publish(metricEvent);
            Log.i(TAG, "GetResources call succeeded for traceId: " + mRequestTraceId);
            mGetResourcesCallback.onSuccess(buildSuccessResponse(), mRequestTraceId);
        }
    }

    /**
     * Process a failure from the service
     *
     * @param errorCode service error code
     * @param message service error message
     */
    public void handleFailure(int errorCode, String message) {
        int numFailures = incrementAndGetFailureCount();
        // Streams from earlier successes stay open until the last response arrives, whichever kind
        // it is.
        if (areAllRequestsCompleted()) {
            closeOpenResources();
        }
        // Only the first failure publishes the metric and notifies the client; later failures are
        // just counted.
        if(numFailures == 1) {
            MetricEvent metricEvent = mMetricsManager.getNewMetricEvent();
            metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
            metricEvent.addLong("DSPM_Client_GetResourcesAPI_Latency", System.currentTimeMillis() - mRequestStartTime);
            metricEvent.addLong("DSPM_Client_GetResourcesAPI_Success", MetricsConstants.FAILURE_RESULT);
            mMetricsManager.publish(metricEvent);
            Log.e(TAG, "GetResources call failed due to: " + message);
            mGetResourcesCallback.onFailure(new PackageManagerError(errorCode, message), mRequestTraceId);
        }
    }
}
