package com.amazon.alexa.datastore.packagemanager.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.datastore.client.utils.metrics.DataStoreIngress;
import com.amazon.alexa.datastore.client.utils.metrics.MetricsConstants;
import com.amazon.alexa.datastore.client.utils.metrics.MetricsManager;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.ApplicablePresentationDefinitionsCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetManifestCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetResourceCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetResourcesCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetStateCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.IsInstalledCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.PackageManagerConnectionCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.PackageManagerFailureCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.StateListener;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.UnsubscribeResultCallback;
import com.amazon.alexa.datastore.packagemanager.client.utils.PackageManagerClientUtils;
import com.amazon.alexa.datastore.packagemanager.model.AppliesToParameters;
import com.amazon.alexa.datastore.packagemanager.model.PackageURI;
import com.amazon.alexa.datastore.packagemanager.model.error.ErrorCode;
import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetApplicablePresentationDefinitionsCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetResourceCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetStateCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IPackageManager;
import com.amazon.alexa.datastore.packagemanager.model.java.IParcelableObject;
import com.amazon.alexa.datastore.packagemanager.model.java.IStateListener;
import com.amazon.alexa.datastore.packagemanager.model.java.IUnsubscribeResultCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.ServiceConnectionCallback;
import com.amazon.alexa.datastore.packagemanager.model.state.PackageInstallationState;
import com.amazon.minerva.client.common.api.MetricEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client for the datastore package manager service over a bound IPC connection. Every request API
 * reports its result through a callback tagged with a trace id.
 */
public class PackageManagerClient {
    private static final String TAG = PackageManagerClient.class.getName();
    private static final String EMPTY_STRING = "";
    private static final String INSTALLED = "INSTALLED";
    /**
     * unsubscribe treats any stored id greater than this as a live server subscription. An id
     * equal to it marks a subscribe that never reached the server.
     */
    private static final int FAILURE_SUBSCRIPTION_ID = -1;

    private static final PackageManagerError IPC_BINDER_ERROR =
            new PackageManagerError(ErrorCode.IPC_ERROR, "Operation failed over IPC " +
                    "binder");

    private static final PackageManagerError PM_SERVICE_ABSENT_ERROR =
            new PackageManagerError(ErrorCode.INTERNAL_ERROR, "Package Manager service not present");

    public static final String DS_PACKAGE_NAME = "com.amazon.alexa.datastore.app";

    public static final String PM_SERVICE_NAME = "com.amazon.alexa.datastore.packagemanager" +
            ".service.PackageManagerService";

    public static final String MANIFEST_KEY = "manifest";


    private final Context mContext;
    private PackageManagerServiceClient mServiceClient;
    private IPackageManager mPackageManager;
    private final String mClientId;
    private final MetricsManager mMetricsManager;
    private CallbackWrapper mCallbackWrapper;

    // Key -> Unique Subscription ID
    // Value -> Subscription Data
    private final Map<Integer, SubscriptionData> mTraceIdToSubscriptionDataMap;

    // Store a mapping of URI to trace id so that if a subscription is already present on a package, we don't
    // associate this again and again with the client. This also serves as a faster way to search trace id given a URI
    private final Map<String, Integer> mPackageUriToTraceIdMap;

    /**
     * One shared sentinel with a null URI. unsubscribe answers it with onSuccess and makes no IPC
     * call.
     */
    private static final SubscriptionData FAILURE_SUBSCRIPTION_DATA =
            new SubscriptionData(FAILURE_SUBSCRIPTION_ID, null);

    /**
     * Shared by every request type, so ids never repeat within one client. The first id handed out
     * is 1 because incrementAndGet runs before use. subscribe returns these trace ids, not the
     * server's subscription ids.
     */
    private AtomicInteger mTraceId = new AtomicInteger(0);

    /**
     * Private. Instances come only from a successful connect callback.
     */
    private PackageManagerClient(Context context,
                                 PackageManagerServiceClient serviceClient,
                                 MetricsManager metricsManager) {
        Log.d(TAG, "Creating package manager client instance");
        mContext = context;
        mServiceClient = serviceClient;
        mClientId = PackageManagerClientUtils.getClientID(context);
        mPackageManager = serviceClient.getPackageManagerServiceInstance();
        mMetricsManager = metricsManager;
        mCallbackWrapper = new CallbackWrapper();
        mTraceIdToSubscriptionDataMap = new HashMap<>();
        mPackageUriToTraceIdMap = new HashMap<>();
    }

    /**
     * Package-private overload so the service client and metrics manager can be supplied. init()
     * runs before binding because the bind path creates and publishes metric events.
     */
    static void connect(Context context, final PackageManagerConnectionCallback connectionCallback,
                        PackageManagerServiceClient serviceClient, final MetricsManager metricsManager) {
        Log.d(TAG, "Connect API call to establish IPC connection");
        // Needs to be called first to set up metric collection
        metricsManager.init();
        bindAndConnectToService(connectionCallback, context, serviceClient, metricsManager);
    }

    protected CallbackWrapper getCallbackWrapper() {
        return this.mCallbackWrapper;
    }

    /**
     * One metric event is shared by both async callbacks and the synchronous failure path. Latency
     * is measured from before bindService, and the event is published on each of those paths.
     */
    private static void bindAndConnectToService(final PackageManagerConnectionCallback connectionCallback,
                                                final Context context,
                                                final PackageManagerServiceClient serviceClient,
                                                final MetricsManager metricsManager) {
        final long startTime = System.currentTimeMillis();
        final MetricEvent metricEvent = metricsManager.getNewMetricEvent();
        metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());

        // The client is built only once binding completes, so the constructor can take the service
        // instance from serviceClient.
        boolean bindServiceSuccessful = serviceClient.bindService(context, new ServiceConnectionCallback() {
            @Override
            public void onConnect() {
                final PackageManagerClient packageManagerClient = new PackageManagerClient(context,
                        serviceClient, metricsManager);
                final long endTimeConnection = System.currentTimeMillis();
                metricEvent.addLong("DSPM_Client_ConnectAPI_Latency", (endTimeConnection - startTime));
                metricEvent.addLong("DSPM_Client_ConnectAPI_Success", MetricsConstants.SUCCESS_RESULT);
                metricsManager.publish(metricEvent);
                Log.i(TAG, "IPC connection successful");
                connectionCallback.onConnect(packageManagerClient);
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e(TAG, "Connect call failed with error : " + errorMessage);
                final long endTimeConnection = System.currentTimeMillis();
                metricEvent.addLong("DSPM_Client_ConnectAPI_Latency", (endTimeConnection - startTime));
                metricEvent.addLong("DSPM_Client_ConnectAPI_Success", MetricsConstants.FAILURE_RESULT);
                metricsManager.publish(metricEvent);
                connectionCallback.onFailure(IPC_BINDER_ERROR);
            }
        });

        if (!bindServiceSuccessful) {
            String clientID = PackageManagerClientUtils.getClientID(context);
            Log.e(TAG, "Unable to bind to package manager service for client: " + clientID);

            // Check whether the datastore app declares the package manager service, to tell a missing
            // service apart from a binding failure.
            boolean isPMServicePresent = false;
            // If the datastore app is not installed, getPackageInfo throws. If it declares no
            // services, info.services is null and the loop throws. Both are caught and leave
            // isPMServicePresent false, so the caller gets PM_SERVICE_ABSENT_ERROR, not
            // IPC_BINDER_ERROR.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        DS_PACKAGE_NAME, PackageManager.GET_SERVICES);
                ServiceInfo[] serviceInfoArray = info.services;
                for (ServiceInfo serviceInfo : serviceInfoArray) {
                    if (PM_SERVICE_NAME.equals(serviceInfo.name)) {
                        isPMServicePresent = true;
                        Log.i(TAG, "Package Manager Service present");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception in getting datastore services", e);
            }

            // The failure metric is published before the caller's callback runs.
            final long endTimeConnection = System.currentTimeMillis();
            metricEvent.addLong("DSPM_Client_ConnectAPI_Latency", (endTimeConnection - startTime));
            metricEvent.addLong("DSPM_Client_ConnectAPI_Success", MetricsConstants.FAILURE_RESULT);
            metricsManager.publish(metricEvent);

            // A missing service and a bind failure map to different error codes: INTERNAL_ERROR
            // and IPC_ERROR respectively.
            if (!isPMServicePresent) {
                Log.wtf(TAG, "Connect call failed because package manager service is not present on device, "
                        + "client id: " + clientID);
                connectionCallback.onFailure(PM_SERVICE_ABSENT_ERROR);
                return;
            }

            connectionCallback.onFailure(IPC_BINDER_ERROR);
        }
    }

    /**
     * API to establish a connection with PackageManager
     *
     * @param context to establish communication between the client and package manager
     * @param connectionCallback to notify about successful connection establishment or failure
     */
    public static void connect(Context context,
                               final PackageManagerConnectionCallback connectionCallback) {
        if (context == null) {
            PackageManagerClientUtils.sendInvalidArgsError("Context object cannot be null or empty",
                    connectionCallback);
            return;
        }

        // With no callback there is nobody to notify, so the call just returns after logging.
        if (connectionCallback == null) {
            Log.e(TAG, "connectionCallback cannot be null.");
            return;
        }

        PackageManagerServiceClient serviceClient = new PackageManagerServiceClient();
        connect(context, connectionCallback, serviceClient, new MetricsManager(context));
    }

    /**
     * This is a signoff API allowing the client to disconnect from the PackageManager
     */
    public void disconnect() {
        // Clears both references, so isConnected() becomes false. A second call finds
        // mServiceClient null, does nothing and publishes no metric.
        final long start = System.currentTimeMillis();

        if (mServiceClient != null) {
            Log.i(TAG, "Disconnecting from the DataStorePackageManager service");
            mServiceClient.unbindService();
            mPackageManager = null;
            mServiceClient = null;

            MetricEvent disconnectMetricEvent = mMetricsManager.getNewMetricEvent();
            disconnectMetricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
            final long end = System.currentTimeMillis();
            disconnectMetricEvent.addLong("DSPM_Client_DisconnectAPI_Latency", (end - start));
            mMetricsManager.publish(disconnectMetricEvent);
        }
    }

    /**
     * Needs both a kept service client reference and a binding that is still live.
     */
    public boolean isConnected() {
        return mServiceClient != null && mServiceClient.isServiceConnected();
    }

    private MetricsManager getMetricsManager() {
        return mMetricsManager;
    }

    /**
     * Get the resource specified. The result is delivered to the caller via a callback.
     *
     * @param packageURI URI of the resource to request from the package manager service
     * @param getResourceCallback to provide the result of the request
     * @return a unique identifier of this getResource request. The caller can use this on getting the result
     *         as the return value of this method will always be the identifier.
     */
    public int getResource(PackageURI packageURI, GetResourceCallback getResourceCallback) {
        final long startTime = System.currentTimeMillis();
        Log.d(TAG, "Get resource API called");

        // A trace id is taken even if the request is then rejected. The caller can still match the
        // failure callback to the returned id.
        int traceId = mTraceId.incrementAndGet();

        // A null callback still returns a trace id, but no result is ever delivered.
        if (getResourceCallback == null) {
            Log.e(TAG, "getResourceCallback cannot be null.");
            return traceId;
        }

        boolean isValidPackageURIOrDropRequest = validatePackageURI(packageURI, getResourceCallback, traceId);
        if (!isValidPackageURIOrDropRequest) {
            return traceId;
        }

        Log.d(TAG, "URI is valid.");
        IGetResourceCallback aidlGetResourceCallback = mCallbackWrapper.getIGetResourceCallback(getResourceCallback,
                mMetricsManager, startTime, traceId);

        // A RemoteException is reported on the caller's thread before this method returns, with
        // the same trace id.
        try {
            mPackageManager.getResource(packageURI.getAuthority(), packageURI.getPackageId(),
                    packageURI.getResourcePath(), mClientId, aidlGetResourceCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote exception occurred while fetching the resource", e);
            getResourceCallback.onFailure(IPC_BINDER_ERROR, traceId);
        }

        return traceId;
    }

    /**
     * Get the resources specified by resourcePaths within the paths specified for the resource.
     * The resources are delivered to the caller via a callback.
     *
     * @param packageURI URI for the resources to request from the package manager service
     * @param resourcePaths the resource paths requested for the given packageURI
     * @param getResourcesCallback to provide the result of the request
     * @return a unique identifier of this getResources request. The caller can use this on getting the result
     *         as the return value of this method will always be the identifier.
     */
    public int getResources(PackageURI packageURI, List<String> resourcePaths,
                                         GetResourcesCallback getResourcesCallback) {
        final long startTime = System.currentTimeMillis();
        Log.d(TAG, "Get resources API called");

        int traceId = mTraceId.incrementAndGet();

        if (getResourcesCallback == null) {
            Log.e(TAG, "Invalid argument error. 'getResourcesCallback' cannot be null.");
            return traceId;
        }

        // A null or empty list becomes a single request with an empty resource path. A new list is
        // built, so the caller's list is never modified.
        if (PackageManagerClientUtils.isNullOrEmpty(resourcePaths)) {
            resourcePaths = new ArrayList<>();
            // If resource list is null or empty, make a request with empty string
            // as the resource path.
            resourcePaths.add(EMPTY_STRING);
        }

        boolean isValidPackageURIOrDropRequest = validatePackageURI(packageURI, getResourcesCallback, traceId);
        if (!isValidPackageURIOrDropRequest) {
            return traceId;
        }

        // Create package URI objects
        List<PackageURI> packageURIList = new ArrayList<>();
        // Every path is parsed before any IPC call. One invalid path fails the whole request and
        // nothing is sent. For example, with paths "a" and a bad "b", "a" is never requested.
        for (String resourcePath : resourcePaths) {
            PackageURI parsePackageURI = PackageURI.parse(packageURI.getAuthority(), packageURI.getPackageId(),
                    resourcePath);
            if (parsePackageURI != null) {
                packageURIList.add(parsePackageURI);
            } else {
                // If one of the resource paths received is invalid, drop the whole request.
                PackageManagerClientUtils.sendInvalidArgsError("Invalid resource path received : " + resourcePath,
                        getResourcesCallback, traceId);
                return traceId;
            }
        }

        // The handler is sized to the number of URIs. Each callback carries its index i, so with
        // two paths the results come back tagged 0 and 1.
        GetResourcesResponseHandler getResourcesResponseHandler = new GetResourcesResponseHandler
                (packageURIList.size(), mMetricsManager, getResourcesCallback, traceId, startTime);

        for (int i = 0; i < packageURIList.size(); i++) {
            PackageURI uri = packageURIList.get(i);
            IGetResourceCallback aidlCallback = mCallbackWrapper.getIGetResourceCallbackForGetResourcesAPI(
                    getResourcesResponseHandler, i);
            // The loop keeps going after a RemoteException. With N paths, onFailure can be called
            // up to N times for one trace id, while paths sent before or after the failure still
            // report to the handler.
            try {
                mPackageManager.getResource(uri.getAuthority(), uri.getPackageId(), uri.getResourcePath(),
                        mClientId, aidlCallback);
            } catch (RemoteException e) {
                Log.e(TAG, "Remote exception occurred while fetching resources", e);
                getResourcesCallback.onFailure(IPC_BINDER_ERROR, traceId);
            }
        }
        return traceId;
    }

    /**
     * Get the state associated with the package specified.
     * The current state of the package is delivered to the caller via a callback.
     *
     * @param packageURI URI of the package from which to retrieve state
     * @param stateCallback to provide the result of the request
     * @return a unique identifier of this getState request. The caller can use this on getting the result
     *         as the return value of this method will always be the identifier.
     */
    public int getState(PackageURI packageURI, GetStateCallback stateCallback) {
        final long startTime = System.currentTimeMillis();
        Log.d(TAG, "Get State API called");

        int traceId = mTraceId.incrementAndGet();

        if (stateCallback == null) {
            Log.e(TAG, "Invalid argument error. 'getStateCallback' cannot be null.");
            return traceId;
        }

        boolean isValidPackageURIOrDropRequest = validatePackageURI(packageURI, stateCallback, traceId);
        if (!isValidPackageURIOrDropRequest) {
            return traceId;
        }

        Log.d(TAG, "URI is valid.");

        // getState sends the whole URI string. getResource sends authority, package id and path
        // separately.
        IGetStateCallback iGetStateCallback = getCallbackWrapper().getIGetStateCallback(stateCallback, mMetricsManager,
                startTime, traceId);

        try {
            mPackageManager.getState(mClientId, packageURI.toString(), iGetStateCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote exception occurred while fetching the state", e);
            stateCallback.onFailure(IPC_BINDER_ERROR, traceId);
        }

        return traceId;
    }

    /**
     * Check if the package specified is currently in installed state.
     * This method is built on top of 'getState' API with some additional mapping.
     *
     * @param packageURI URI of the package from which to check the install status
     * @param isInstalledCallback to provide the result of the request
     * @return a unique identifier of this isInstalled request. The caller can use this on getting the result
     *         as the return value of this method will always be the identifier.
     */
    public int isInstalled(PackageURI packageURI, final IsInstalledCallback isInstalledCallback) {
        Log.d(TAG, "isInstalled API called");

        // Takes a trace id even when rejected, matching how the other request APIs behave.
        if (isInstalledCallback == null) {
            Log.e(TAG, "Invalid argument error. 'isInstalledCallback' cannot be null.");
            return mTraceId.incrementAndGet();
        }

        GetStateCallback stateCallback = new GetStateCallback() {
            @Override
            public void onSuccess(PackageInstallationState packageInstallationState, int traceId) {
                String state;
                // State is matched by its string form. A null state throws here and falls back to
                // the empty string, so the result is false and not a failure.
                try {
                    state = packageInstallationState.toString();
                } catch (Exception e) {
                    Log.e(TAG, "Error occurred while getting the state ", e);
                    state = EMPTY_STRING;
                }
                isInstalledCallback.onSuccess(INSTALLED.equals(state), traceId);
            }

            @Override
            public void onFailure(PackageManagerError packageManagerError, int traceId) {
                Log.e(TAG, "Some error occurred while fetching the package state " + packageManagerError
                        .getErrorMessage());
                // A missing package is a valid "not installed" answer, so it is sent as
                // onSuccess(false). All other errors are forwarded unchanged.
                if (ErrorCode.PACKAGE_NOT_FOUND.equals(packageManagerError.getErrorCode())) {
                    // If the package wasn't found on device, that means the package is not installed on the device.
                    // This is a success scenario for IsInstalled API
                    isInstalledCallback.onSuccess(false, traceId);
                } else {
                    isInstalledCallback.onFailure(packageManagerError, traceId);
                }
            }
        };

        // Uses the trace id from getState, so the returned id matches the one passed to the
        // callbacks. URI validation errors from getState reach the caller through the onFailure
        // above.
        return getState(packageURI, stateCallback);
    }

    /**
     * Creates a subscription for a particular package URI. This method
     * returns the unique subscription ID as the return value, which identifies
     * this subscription in the notifications given to the listener.
     *
     * @param packageURI URI of the resource from which to request subscription
     * @param stateListener to provide the result of the request
     * @return a unique identifier of the subscription which can be used by the calling client for
     *         unsubscribing purpose
     */
    public int subscribe(PackageURI packageURI, StateListener stateListener) {
        Log.d(TAG, "Subscribe API called");

        // Returns -1 without taking a trace id. Trace ids start at 1, so unsubscribe(-1) finds no
        // entry and reports an invalid-argument error.
        if (stateListener == null) {
            Log.e(TAG, "Invalid argument error. 'stateListener' cannot be null.");
            return FAILURE_SUBSCRIPTION_ID;
        }

        // Create a new trace Id
        int traceId = mTraceId.incrementAndGet();

        // An invalid URI still stores the failure sentinel under this trace id. A later
        // unsubscribe(traceId) then finds an entry and reports success instead of an
        // invalid-argument error.
        boolean isValidPackageURIOrDropRequest = validatePackageURI(packageURI, stateListener, traceId);
        if (!isValidPackageURIOrDropRequest) {
            // Added failure subscription data for the trace Id as we need to remove it later in unsubscribe method.
            mTraceIdToSubscriptionDataMap.put(traceId, FAILURE_SUBSCRIPTION_DATA);
            return traceId;
        }
        Log.d(TAG, "Found package URI object to be valid. Making Subscribe call.");

        // The wrapper is built before the duplicate check. When the URI is already subscribed, it
        // is dropped and this stateListener is never registered: the caller gets the first
        // subscription's trace id, and the trace id just taken goes unused.
        IStateListener aidlStateListener = mCallbackWrapper.getIStateListener(stateListener, traceId);

        // Check if there is an already existing subscription to this package
        if (mPackageUriToTraceIdMap.containsKey(packageURI.toString())) {
            int associatedTraceId = mPackageUriToTraceIdMap.get(packageURI.toString());
            Log.d(TAG, String.format("Subscription already exists to this packageURI. Existing Subscription ID is %d",
                    mTraceIdToSubscriptionDataMap.get(associatedTraceId).getSubscriptionId()));
            return associatedTraceId;
        }

        // Make a new subscription call
        try {
            // Both maps are filled only after the server returns its id. On RemoteException only
            // the trace map gets the sentinel, so the URI is not marked as subscribed and a later
            // subscribe to it makes a fresh call.
            int clientSubscriptionId = mPackageManager.subscribe(mClientId, packageURI.toString(), aidlStateListener);
            Log.d(TAG, String.format("Client Subscription Id for subscribe is %d", clientSubscriptionId));
            mTraceIdToSubscriptionDataMap.put(traceId, new SubscriptionData(clientSubscriptionId,
                    packageURI.toString()));
            mPackageUriToTraceIdMap.put(packageURI.toString(), traceId);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote exception occurred while trying to subscribe", e);
            mTraceIdToSubscriptionDataMap.put(traceId, FAILURE_SUBSCRIPTION_DATA);
            stateListener.onFailure(IPC_BINDER_ERROR, traceId);
        }

        return traceId;
    }

    /**
     * This method is used to unsubscribe the client from changes to the package
     * state based on the subscription ID provided by the client
     * @param subscriptionId subscription id which needs to be unsubscribed
     * @param callback provides the result of the request
     */
    public void unsubscribe(int subscriptionId, final UnsubscribeResultCallback callback) {
        Log.d(TAG, "Unsubscribe API called");

        if (callback == null) {
            Log.e(TAG, "Invalid argument error. 'callback' cannot be null.");
            return;
        }

        // The wrapper is keyed by the caller's id, which is the trace id returned from subscribe.
        IUnsubscribeResultCallback iUnsubscribeResultCallback =
                mCallbackWrapper.getIUnsubscribeCallback(callback, subscriptionId);

        try {
            // The entry is removed before anything else. A second unsubscribe with the same id
            // finds nothing and gets an invalid-argument error.
            SubscriptionData subscriptionData = mTraceIdToSubscriptionDataMap.remove(subscriptionId);
            if (subscriptionData == null) {
                // Invalid subscription ID received. Send a callback to the client. Add invalid arg error
                PackageManagerClientUtils.sendInvalidArgsError(
                        String.format("Provided invalid subscriptionId : %s", subscriptionId),
                        callback, subscriptionId);
            } else {
                // If subscription Id is invalid, the subscription data will have an invalid subscription Id and null
                // package URI. This is received in the map only if the subscribe call had failed for the passed
                // package URI.
                if (subscriptionData.getSubscriptionId() > FAILURE_SUBSCRIPTION_ID) {
                    Log.d(TAG, String.format("Unsubscribing for Client Subscription Id : %d",
                            subscriptionData.getSubscriptionId()));
                    // The URI mapping goes with the trace entry before the call, so a failed call
                    // leaves neither behind and a later subscribe to the URI makes a fresh call.
                    mPackageUriToTraceIdMap.remove(subscriptionData.getPackageURI());
                    // The server's own subscription id is sent, not the trace id. The result
                    // reaches the caller through the wrapper, which is keyed by the trace id.
                    mPackageManager.unsubscribe(mClientId, subscriptionData.getSubscriptionId(),
                            iUnsubscribeResultCallback);
                } else {
                    // Since the subscribe call had failed for this trace id, just return a success callback.
                    callback.onSuccess(subscriptionId);
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote exception occurred while trying to unsubscribe", e);
            callback.onFailure(IPC_BINDER_ERROR, subscriptionId);
        }
    }

    /**
     * This is a simple API which is a wrapper over the 'getResource' which uses 'manifest'
     * as the resourcePath.
     *
     * @param packageURI which is to be used to fetch the manifest in string format.
     * @param getManifestCallback to get the result of the request
     */
    public void getManifest(final PackageURI packageURI, GetManifestCallback getManifestCallback) {
        final long startTime = System.currentTimeMillis();
        Log.d(TAG, "GetManifest API called");

        // The callback is checked before a trace id is taken, and nothing is returned. The caller
        // sees the trace id only in the callbacks.
        if (getManifestCallback == null) {
            Log.e(TAG, "Invalid argument error. 'getManifestCallback' cannot be null.");
            return;
        }

        int traceId = mTraceId.incrementAndGet();

        boolean isValidPackageURIOrDropRequest = validatePackageURI(packageURI, getManifestCallback, traceId);
        if (!isValidPackageURIOrDropRequest) {
            return;
        }

        try {
            Log.d(TAG, "Found package URI object to be valid. Making getManifest call.");
            IGetResourceCallback iGetManifestCallback = getCallbackWrapper().getIGetManifestCallback(getManifestCallback,
                    traceId, startTime, mMetricsManager);
            // Always asks for MANIFEST_KEY. Any resource path in packageURI is ignored.
            mPackageManager.getResource(packageURI.getAuthority(), packageURI.getPackageId(), MANIFEST_KEY,
                    mClientId, iGetManifestCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote exception occurred while trying to get manifest", e);
            getManifestCallback.onFailure(IPC_BINDER_ERROR, traceId);
        }
    }

    /**
     * Get applicable presentation definitions w.r.t. APL DAR objects associated with a particular package URI.
     * @param packageURI of the APL DAR object
     * @param appliesToParameters which specifies which presentation dars apply to this device
     * @param additionalDarsIncluded whether additional presentation DARs are included
     * @param getApplicablePresentationDefinitionsCallback to get the response call
     */
    public int getApplicablePresentationDefinitions(PackageURI packageURI,
                                                    AppliesToParameters appliesToParameters,
                                                    boolean additionalDarsIncluded,
                                                    ApplicablePresentationDefinitionsCallback
                                                            getApplicablePresentationDefinitionsCallback) {
        final long startTime = System.currentTimeMillis();
        Log.d(TAG, "getApplicablePresentationDefinitions API called");

        int traceId = mTraceId.incrementAndGet();

        if (getApplicablePresentationDefinitionsCallback == null) {
            Log.e(TAG, "Invalid argument error. 'applicablePresentationDefinitionsCallback' cannot be null.");
            return traceId;
        }

        boolean isValidPackageURIOrDropRequest = validatePackageURI(packageURI,
                getApplicablePresentationDefinitionsCallback, traceId);
        if (!isValidPackageURIOrDropRequest) {
            return traceId;
        }

        try {
            Log.d(TAG, "Found package URI object to be valid. Making getApplicablePresentationDefinitions call.");
            IGetApplicablePresentationDefinitionsCallback iApplicablePresentationDefinitionsCallback =
                    getCallbackWrapper().getIApplicablePresentationDefinitionsCallback(
                            getApplicablePresentationDefinitionsCallback, traceId, startTime, mMetricsManager);

            // Convert appliesToParameter object to a map
            mPackageManager.getApplicablePresentationDefinitions(packageURI.toString(), mClientId,
                    new IParcelableObject(appliesToParameters.buildMap()), additionalDarsIncluded,
                    iApplicablePresentationDefinitionsCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "Remote exception occurred while trying to get Applicable Presentation Definitions", e);
            getApplicablePresentationDefinitionsCallback.onFailure(IPC_BINDER_ERROR, traceId);
        } catch (Exception e) {
            String errorMessage = String.format(
                    "Exception while trying to get Applicable Presentation Definitions : %s", e.getMessage());
            Log.e(TAG, errorMessage, e);
            getApplicablePresentationDefinitionsCallback.onFailure(
                    new PackageManagerError(ErrorCode.INTERNAL_ERROR, errorMessage), traceId);
        }

        return traceId;
    }

    /**
     * Checks run in order (object, then authority, then package id), and only the first failure is
     * reported. The resource path is not checked. On false, the callback has already received the
     * error.
     */
    private boolean validatePackageURI(PackageURI packageURI, PackageManagerFailureCallback callback, int traceId) {
        String failReason = null;
        if (PackageManagerClientUtils.isNullOrEmpty(packageURI)) {
            failReason = "Package URI object cannot be null or empty/invalid.";
        } else if (PackageManagerClientUtils.isNullOrEmpty(packageURI.getAuthority())) {
            failReason = "Authority cannot be null or empty. Invalid packageURI object received.";
        } else if (PackageManagerClientUtils.isNullOrEmpty(packageURI.getPackageId())) {
            failReason = "Package id cannot be null or empty. Invalid packageURI object received.";
        }

        if (failReason != null) {
            Log.e(TAG, failReason);
            PackageManagerClientUtils.sendInvalidArgsError(failReason, callback, traceId);
            return false;
        }
        return true;
    }

    /**
     * Pairs the server's subscription id with the URI string, so unsubscribe can also clear the
     * URI mapping. The failure sentinel holds -1 and null.
     */
    private static class SubscriptionData {
        private final int mSubscriptionId;
        private final String mPackageURI;

        private SubscriptionData(int subscriptionId, String packageURI) {
            this.mSubscriptionId = subscriptionId;
            this.mPackageURI = packageURI;
        }

        private int getSubscriptionId() {
            return mSubscriptionId;
        }

        private String getPackageURI() {
            return mPackageURI;
        }
    }
}
