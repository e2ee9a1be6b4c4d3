/*
 * Turns the client's callback interfaces into AIDL stub callbacks that the package manager service
 * calls back, and turns the raw parcel data it sends into model objects such as a Document over a
 * passed file descriptor, a Manifest, a PackageURI or a PackageInstallationState. Each public
 * method returns a new anonymous Stub that captures the client callback and a trace id; four of
 * them also capture a MetricsManager and a start time so they can publish latency and success
 * metrics. On the success path for resources, manifests and presentation definitions, the client
 * call is handed to ThreadPoolHelper, while the failure paths call the client on the thread that
 * delivered the AIDL call. Every latency metric runs from the caller's start time to the moment
 * the client callback returns. The getResources variant sends its per-index results to a shared
 * GetResourcesResponseHandler instead of to a client callback.
 */
package com.amazon.alexa.datastore.packagemanager.client;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.amazon.alexa.datastore.client.utils.metrics.DataStoreIngress;
import com.amazon.alexa.datastore.client.utils.metrics.MetricsConstants;
import com.amazon.alexa.datastore.client.utils.metrics.MetricsManager;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.ApplicablePresentationDefinitionsCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetManifestCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetResourceCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.GetStateCallback;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.StateListener;
import com.amazon.alexa.datastore.packagemanager.client.callbacks.UnsubscribeResultCallback;
import com.amazon.alexa.datastore.packagemanager.client.utils.ThreadPoolHelper;
import com.amazon.alexa.datastore.packagemanager.model.Document;
import com.amazon.alexa.datastore.packagemanager.model.Manifest;
import com.amazon.alexa.datastore.packagemanager.model.PackageURI;
import com.amazon.alexa.datastore.packagemanager.model.Resource;
import com.amazon.alexa.datastore.packagemanager.model.error.ErrorCode;
import com.amazon.alexa.datastore.packagemanager.model.error.PackageManagerError;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetApplicablePresentationDefinitionsCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetResourceCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IGetStateCallback;
import com.amazon.alexa.datastore.packagemanager.model.java.IParcelableObject;
import com.amazon.alexa.datastore.packagemanager.model.java.IParcelableResource;
import com.amazon.alexa.datastore.packagemanager.model.java.IStateListener;
import com.amazon.alexa.datastore.packagemanager.model.java.IUnsubscribeResultCallback;
import com.amazon.alexa.datastore.packagemanager.model.state.PackageInstallationState;
import com.amazon.alexa.datastore.packagemanager.model.utils.ParsingUtils;
import com.amazon.minerva.client.common.api.MetricEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields, and each method builds a new stub, so one instance can wrap any number
 * of requests.
 */
class CallbackWrapper {
    private static final String TAG = CallbackWrapper.class.getName();
    private static final String PACKAGE_NOT_FOUND_ERROR_MESSAGE = "Package not found.";
    /**
     * Message sent with INVALID_ARGUMENT when a state-listener event cannot be handled, either
     * because the URI string cannot be parsed or because the listener call throws.
     */
    private static final String PACKAGE_URI_ERROR = "Error while parsing packageURI";

    /**
     * Helper method to get a wrapper for Getresource request.
     *
     * @param getResourceCallback callback that needs to be wrapped inside the AIDL
     * @param metricsManager metricsManager for logging metrics
     * @param startTime the startTime of the API
     * @param traceId the traceId for the request
     * @return an AIDL IGetResourceCallback
     */
    public IGetResourceCallback getIGetResourceCallback(final GetResourceCallback getResourceCallback, final MetricsManager metricsManager, final long startTime, final int traceId) {
        return new IGetResourceCallback.Stub() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onSuccess(IParcelableResource parcelableResource) {
                Log.i(TAG, "Get resource API successfully returned a resource: " + parcelableResource.getResourceURI());
                // Reading from the middleware process's file descriptor.
                ParcelFileDescriptor parcelFileDescriptor = parcelableResource.getParcelFileDescriptor();
                // Setting up the stream for the current client process.
                final InputStream docStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                // Creating an instance of the Document which will have the information from
                // the share file descriptor passed between the processes.
                final Resource clientOutputResource = new Document(docStream, parcelableResource.getResourceURI());
                // The Document is built here on the delivering thread, while the descriptor from
                // the parcel is at hand; only the client call and the metric go to the pool. The
                // client owns the stream, and closing it through AutoCloseInputStream also closes
                // the descriptor.
                ThreadPoolHelper.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // The client callback runs before the metric is built, so the latency
                        // includes the client's own onSuccess time; for example, a start of 1000
                        // ms and a callback that returns at 1250 ms record 250.
                        getResourceCallback.onSuccess(clientOutputResource, traceId);
                        MetricEvent metricEvent = metricsManager.getNewMetricEvent();
                        metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
                        metricEvent.addLong("DSPM_Client_GetResourceAPI_Latency", System.currentTimeMillis() - startTime);
                        metricEvent.addLong("DSPM_Client_GetResourceAPI_Success", MetricsConstants.SUCCESS_RESULT);
                        metricsManager.publish(metricEvent);
                    }
                });
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Runs on the delivering thread rather than the pool, so the client's onFailure
                // may run on a different thread than its onSuccess would.
                Log.e(TAG, "Failed to get resource due to : " + errorMessage);
                PackageManagerError packageManagerError = new PackageManagerError(errorCode, errorMessage);
                getResourceCallback.onFailure(new PackageManagerError(errorCode, errorMessage), traceId);
                MetricEvent metricEvent = metricsManager.getNewMetricEvent();
                metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
                metricEvent.addLong("DSPM_Client_GetResourceAPI_Latency", System.currentTimeMillis() - startTime);
                metricEvent.addLong("DSPM_Client_GetResourceAPI_Success", MetricsConstants.FAILURE_RESULT);
                // The error type tag is the name of the ErrorCode that PackageManagerError holds
                // for the int code the service sent.
                metricEvent.addString("DS_Error_Type", packageManagerError.getErrorCode().name());
                metricsManager.publish(metricEvent);
            }
        };
    }

    /**
     * Helper method to get a wrapper for Getresource request.
     *
     * @param responseHandler The response handler that needs to handle the incoming calls
     * @param resourceIndex The index used to track the resource
     * @return an {@link IGetResourceCallback}
     */
    public IGetResourceCallback getIGetResourceCallbackForGetResourcesAPI(final GetResourcesResponseHandler responseHandler, final int resourceIndex) {
        // Used once per index by the getResources fan-out; resourceIndex tells the shared handler
        // where this result goes in the final ordered list. No metric is published here, because
        // the handler publishes one metric for the whole batch.
        return new IGetResourceCallback.Stub() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onSuccess(IParcelableResource parcelableResource) {
                Log.i(TAG, "Received a resource : " + parcelableResource.getResourceURI());
                // The stream is wrapped on the delivering thread; if the batch ends in failure,
                // the handler closes it along with every other stream it holds.
                final Resource clientInputResource = makeResourceObjectFromParcelableResource(parcelableResource);
                ThreadPoolHelper.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // handleSuccess stores the resource under its index, and once every index
                        // has succeeded it calls the client with the list in index order; for a
                        // total of 3, successes that arrive as 2, 0, 1 still produce [r0, r1, r2].
                        responseHandler.handleSuccess(resourceIndex, clientInputResource);
                    }
                });
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.e(TAG, errorMessage);
                // Called directly, not through the pool. Only the first failure in a batch reaches
                // the client's onFailure; later failures are only counted. Once successes plus
                // failures equal the total, the handler closes the streams it holds. For example,
                // with 3 resources where index 1 fails first, onFailure fires once, and the
                // streams for 0 and 2 are closed when the last of them arrives.
                responseHandler.handleFailure(errorCode, errorMessage);
            }
        };
    }

    /**
     * Helper method to get a wrapper for Getstate request.
     *
     * @param getStateCallback callback that needs to be wrapped inside the AIDL
     * @param metricsManager metricsManager for logging metrics
     * @param startTime the startTime of the API
     * @param traceId the traceId for the request
     * @return an IGetStateCallback AIDL
     */
    public IGetStateCallback getIGetStateCallback(final GetStateCallback getStateCallback, final MetricsManager metricsManager, final long startTime, final int traceId) {
        return new IGetStateCallback.Stub() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onSuccess(IParcelableObject parcelableObject) {
                // This whole method runs on the delivering thread, without the pool hop used for
                // resources.
                Log.i(TAG, "Get state API successfully returned a state");
                // Stays FAILURE_RESULT unless the client receives a state, so both null branches
                // below count as failures in the single metric published at the end.
                long result = MetricsConstants.FAILURE_RESULT;
                if(parcelableObject != null) {
                    // The parcel's object is expected to be a String that names the state, and
                    // valueOf turns it into a PackageInstallationState.
                    String jsonState = (String) parcelableObject.getObject();
                    if (jsonState != null) {
                        getStateCallback.onSuccess(PackageInstallationState.valueOf(jsonState), traceId);
                        // The result changes to success only after the client's onSuccess has
                        // returned normally.
                        result = MetricsConstants.SUCCESS_RESULT;
                    } else {
                        String error = "Error while fetching the value for Get state API call from Parcel";
                        Log.e(TAG, error);
                        // A parcel that holds no value is reported as PACKAGE_NOT_FOUND, the same
                        // code used when the parcel itself is null.
                        getStateCallback.onFailure(new PackageManagerError(ErrorCode.PACKAGE_NOT_FOUND, error), traceId);
                    }
                } else {
                    String error = "Get state API call returned a null value in Parcel";
                    Log.e(TAG, error);
                    getStateCallback.onFailure(new PackageManagerError(ErrorCode.PACKAGE_NOT_FOUND, error), traceId);
                }
                // Published after either branch and tagged with the result chosen above.
                MetricEvent metricEvent = metricsManager.getNewMetricEvent();
                metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
                metricEvent.addLong("DSPM_Client_GetStateAPI_Latency", System.currentTimeMillis() - startTime);
                metricEvent.addLong("DSPM_Client_GetStateAPI_Success", result);
                metricsManager.publish(metricEvent);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The service's message gets a prefix, so the client sees "Error occurred while
                // fetching the state: " followed by it, and the remote errorCode is passed through
                // unchanged.
                String error = "Error occurred while fetching the state: " + errorMessage;
                Log.e(TAG, error);
                PackageManagerError packageManagerError = new PackageManagerError(errorCode, error);
                getStateCallback.onFailure(packageManagerError, traceId);
                MetricEvent metricEvent = metricsManager.getNewMetricEvent();
                metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
                metricEvent.addLong("DSPM_Client_GetStateAPI_Latency", System.currentTimeMillis() - startTime);
                metricEvent.addLong("DSPM_Client_GetStateAPI_Success", MetricsConstants.FAILURE_RESULT);
                metricEvent.addString("DS_Error_Type", packageManagerError.getErrorCode().name());
                metricsManager.publish(metricEvent);
            }
        };
    }

    /**
     * Helper method to get a wrapper for StateListener callback.
     *
     * @param stateListener callback that needs to be wrapped inside the AIDL
     * @param traceId the traceId for the request
     * @return an IStateListener AIDL
     */
    public IStateListener getIStateListener(final StateListener stateListener, final int traceId) {
        // The traceId given to getIStateListener is used only in onFailure; the four event methods
        // use the traceId the service sends with each event, which shadows the outer one.
        return new IStateListener.Stub() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onInstallStart(String packageURI, int traceId) {
                Log.d(TAG, "StateListener onInstallStart callback");
                // Parsing and the listener call share one try, so any Exception, whether from
                // PackageURI.parse or from the listener's own onInstallStart, reaches the
                // listener's onFailure as INVALID_ARGUMENT with PACKAGE_URI_ERROR.
                try {
                    PackageURI parsedPackageURI = PackageURI.parse(packageURI);
                    stateListener.onInstallStart(parsedPackageURI, traceId);
                } catch (Exception e) {
                    PackageManagerError error = new PackageManagerError(ErrorCode.INVALID_ARGUMENT, PACKAGE_URI_ERROR);
                    stateListener.onFailure(error, traceId);
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onInstallSuccess(String packageURI, int traceId) {
                Log.d(TAG, "StateListener onInstallSuccess callback");
                try {
                    // Same parse-then-forward shape as onInstallStart; a URI string that cannot be
                    // parsed never reaches onInstallSuccess.
                    PackageURI parsedPackageURI = PackageURI.parse(packageURI);
                    stateListener.onInstallSuccess(parsedPackageURI, traceId);

                } catch (Exception e) {
                    PackageManagerError error = new PackageManagerError(ErrorCode.INVALID_ARGUMENT, PACKAGE_URI_ERROR);
                    stateListener.onFailure(error, traceId);
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onInstallFailure(String packageURI, int traceId) {
                Log.d(TAG, "StateListener onInstallFailure callback");
                try {
                    // Same handling again: if parsing fails or the listener throws, the listener
                    // gets onFailure instead of onInstallFailure.
                    PackageURI parsedPackageURI = PackageURI.parse(packageURI);
                    stateListener.onInstallFailure(parsedPackageURI, traceId);

                } catch (Exception e) {
                    PackageManagerError error = new PackageManagerError(ErrorCode.INVALID_ARGUMENT, PACKAGE_URI_ERROR);
                    stateListener.onFailure(error, traceId);
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onRemoved(String packageURI, int traceId) {
                Log.d(TAG, "StateListener onRemoved callback");
                try {
                    // Same handling for removal events: if parsing fails or the listener throws,
                    // onFailure is reported with the event's own traceId.
                    PackageURI parsedPackageURI = PackageURI.parse(packageURI);
                    stateListener.onRemoved(parsedPackageURI, traceId);

                } catch (Exception e) {
                    PackageManagerError error = new PackageManagerError(ErrorCode.INVALID_ARGUMENT, PACKAGE_URI_ERROR);
                    stateListener.onFailure(error, traceId);
                }
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The remote errorCode is not passed on; every notification failure reaches the
                // listener as INVALID_ARGUMENT, with the service's message inside the text.
                String error = String.format("Error while getting notification: %s", errorMessage);
                Log.e(TAG, error);
                PackageManagerError packageManagerError = new PackageManagerError(ErrorCode.INVALID_ARGUMENT, error);
                // Uses the traceId captured when the listener was wrapped, unlike the event
                // methods.
                stateListener.onFailure(packageManagerError, traceId);
            }
        };
    }

    /**
     * Helper method to get a wrapper for UnsubscribeResultCallback callback.
     *
     * @param callback callback that needs to be wrapped inside the AIDL
     * @param traceId the traceId for the request
     * @return an IUnsubscribeResultCallback AIDL
     */
    public IUnsubscribeResultCallback getIUnsubscribeCallback(final UnsubscribeResultCallback callback, final int traceId) {
        return new IUnsubscribeResultCallback.Stub() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onSuccess() {
                Log.e(TAG, "UnsubscribeResultCallback onSuccess called");
                // The client gets back only the traceId captured when the callback was wrapped;
                // the service sends no other data on success.
                callback.onSuccess(traceId);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                String error = String.format("Error occurred while unsubscribing: %s", errorMessage);
                Log.e(TAG, error);
                // As with the state listener, the remote errorCode is replaced by
                // INVALID_ARGUMENT, and the service's message is kept inside the text.
                PackageManagerError packageManagerError = new PackageManagerError(ErrorCode.INVALID_ARGUMENT, error);
                callback.onFailure(packageManagerError, traceId);
            }
        };
    }

    /**
     * Used by the getResources path. It wraps the descriptor from the parcel in an
     * AutoCloseInputStream, so closing the Document's content stream also closes the descriptor.
     * Nothing is read here, and the caller owns the stream.
     */
    private Resource makeResourceObjectFromParcelableResource(IParcelableResource iParcelableResource) {
        // Reading from the middleware process's file descriptor.
        final ParcelFileDescriptor parcelFileDescriptor = iParcelableResource.getParcelFileDescriptor();
        // Setting up the stream for the current client process.
        final InputStream docStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
        // Creating an instance of the Document which will have the information from
        // the share file descriptor passed between the processes.
        final Resource clientInputResource = new Document(docStream, iParcelableResource.getResourceURI());
        return clientInputResource;
    }

    /**
     * Helper method to get a wrapper for GetManifest request.
     *
     * @param getManifestCallback callback that needs to be wrapped inside the AIDL
     * @param traceId the traceId for the request
     * @param startTime the startTime of the API
     * @param metricsManager metricsManager for logging metrics
     * @return an AIDL IGetResourceCallback
     */
    public IGetResourceCallback getIGetManifestCallback(final GetManifestCallback getManifestCallback, final int traceId, final long startTime, final MetricsManager metricsManager) {
        // The parameters come in the order traceId, startTime, metricsManager, which differs from
        // getIGetResourceCallback, so check the order at each call site.
        return new IGetResourceCallback.Stub() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onSuccess(IParcelableResource parcelableResource) {
                Log.i(TAG, "Successfully received manifest resource: " + parcelableResource.getResourceURI());
                // The event is created here and captured by the task, so this one event gets
                // either the success fields or the failure fields, never both.
                final MetricEvent metricEvent = metricsManager.getNewMetricEvent();
                metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());

                // Reading from the middleware process's file descriptor.
                ParcelFileDescriptor parcelFileDescriptor = parcelableResource.getParcelFileDescriptor();
                // Setting up the stream for the current client process.
                final InputStream docStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                // Creating an instance of the Document which will have the information from
                // the share file descriptor passed between the processes.
                final Document document = new Document(docStream, parcelableResource.getResourceURI());

                // Reading and parsing the whole manifest happen on the pool, which keeps file I/O
                // off the delivering thread.
                ThreadPoolHelper.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "Parsing the manifest object");
                            // getContentAsString reads the document stream into a string; an
                            // IOException from this read or from the parse is reported to the
                            // client as UNKNOWN_ERROR.
                            Manifest manifest = ParsingUtils.parseManifestString(document.getContentAsString());
                            getManifestCallback.onSuccess(manifest, traceId);
                            metricEvent.addLong("DSPM_Client_GetManifestAPI_Latency", System.currentTimeMillis() - startTime);
                            metricEvent.addLong("DSPM_Client_GetManifestAPI_Success", MetricsConstants.SUCCESS_RESULT);
                            metricsManager.publish(metricEvent);
                        } catch (IOException e) {
                            Log.e(TAG, "Unknown error occurred while reading manifest string", e);
                            ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
                            // Here the PackageManagerError is built from errorCode.getCode(), the
                            // int form of the code, while the metric tag below uses the enum's
                            // name.
                            getManifestCallback.onFailure(new PackageManagerError(errorCode.getCode(), "Unknown error occurred while reading manifest string"), traceId);
                            metricEvent.addLong("DSPM_Client_GetManifestAPI_Latency", System.currentTimeMillis() - startTime);
                            metricEvent.addLong("DSPM_Client_GetManifestAPI_Success", MetricsConstants.FAILURE_RESULT);
                            metricEvent.addString("DS_Error_Type", String.valueOf(errorCode.name()));
                            metricsManager.publish(metricEvent);
                        }
                    }
                });
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Remote failures skip the pool and reach the client on the delivering thread,
                // before the failure metric is published.
                Log.e(TAG, "Failed to get manifest due to : " + errorMessage);
                PackageManagerError packageManagerError = new PackageManagerError(errorCode, errorMessage);
                getManifestCallback.onFailure(packageManagerError, traceId);
                MetricEvent metricEvent = metricsManager.getNewMetricEvent();
                metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
                metricEvent.addLong("DSPM_Client_GetManifestAPI_Latency", System.currentTimeMillis() - startTime);
                metricEvent.addLong("DSPM_Client_GetManifestAPI_Success", MetricsConstants.FAILURE_RESULT);
                metricEvent.addString("DS_Error_Type", packageManagerError.getErrorCode().name());
                metricsManager.publish(metricEvent);
            }
        };
    }

    /**
     * Helper method to get a wrapper for IGetApplicablePresentationDefinitions request.
     *
     * @param applicablePresentationDefinitionsCallback callback that needs to be wrapped inside the AIDL
     * @param traceId the traceId for the request
     * @param startTime the startTime of the API
     * @param metricsManager metricsManager for logging metrics
     * @return an AIDL IGetApplicablePresentationDefinitionsCallback
     */
    public IGetApplicablePresentationDefinitionsCallback getIApplicablePresentationDefinitionsCallback(final ApplicablePresentationDefinitionsCallback applicablePresentationDefinitionsCallback,
                                                                                                        final int traceId,
                                                                                                        final long startTime,
                                                                                                        final MetricsManager metricsManager) {
        return new IGetApplicablePresentationDefinitionsCallback.Stub() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onSuccess(IParcelableObject applicablePresentationsParcelableObject) {
                Log.i(TAG, "Successfully received Applicable presentations");
                // The parcel's object is cast to ArrayList on the delivering thread and handed to
                // the client as a raw List, so its element type is whatever the service put in it.
                final List applicablePresentations = (ArrayList) applicablePresentationsParcelableObject.getObject();
                ThreadPoolHelper.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // As with getResource, the latency includes the client's onSuccess time,
                        // because the metric is built afterward.
                        applicablePresentationDefinitionsCallback.onSuccess(applicablePresentations, traceId);
                        final MetricEvent metricEvent = metricsManager.getNewMetricEvent();
                        metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
                        metricEvent.addLong("DSPM_Client_GetApplicablePresentationDefinitionsAPI_Latency", System.currentTimeMillis() - startTime);
                        metricEvent.addLong("DSPM_Client_GetApplicablePresentationDefinitionsAPI_Success", MetricsConstants.SUCCESS_RESULT);
                        metricsManager.publish(metricEvent);
                    }
                });
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.e(TAG, "Failed to get applicable presentations due to : " + errorMessage);
                PackageManagerError packageManagerError = new PackageManagerError(errorCode, errorMessage);
                // Unlike the success path, the client's onFailure runs on the delivering thread,
                // and the failure metric is published only after it returns.
                applicablePresentationDefinitionsCallback.onFailure(packageManagerError, traceId);
                MetricEvent metricEvent = metricsManager.getNewMetricEvent();
                metricEvent.addString("DS_Ingress", DataStoreIngress.PackageManagerClient.name());
                metricEvent.addLong("DSPM_Client_GetApplicablePresentationDefinitionsAPI_Latency", System.currentTimeMillis() - startTime);
                metricEvent.addLong("DSPM_Client_GetApplicablePresentationDefinitionsAPI_Success", MetricsConstants.FAILURE_RESULT);
                metricEvent.addString("DS_Error_Type", packageManagerError.getErrorCode().name());
                metricsManager.publish(metricEvent);
            }
        };
    }
}
