// Stand-in for the APL renderer's content retriever interface (com.amazon.apl.android.dependencies): fetches the
// value for a request and answers one of two callbacks.
package com.amazon.apl.android.dependencies;

public interface IContentRetriever<K, V> {
    interface SuccessCallback<K, V> {
        void onSuccess(K request, V response);
    }

    interface FailureCallback<K> {
        void onFailure(K request, String failureMessage);
    }

    /** Failure with an error code. */
    interface FailureCallbackV2<K> {
        void onFailure(K request, String failureMessage, int errorCode);
    }

    void fetch(K request, SuccessCallback<K, V> successCallback, FailureCallback<K> failureCallback);

    default void fetchV2(K request, SuccessCallback<K, V> successCallback, FailureCallbackV2<K> failureCallback) {
        fetch(request, successCallback, (failedRequest, message) -> failureCallback.onFailure(failedRequest, message, 0));
    }
}
