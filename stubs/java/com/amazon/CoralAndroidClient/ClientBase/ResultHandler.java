// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.ClientBase;

/** Receives the outcome of an asynchronous call, on the call's worker thread. */
public interface ResultHandler {
    void onSuccess(ClientOutput output);

    void onFailure(Exception exception);
}
