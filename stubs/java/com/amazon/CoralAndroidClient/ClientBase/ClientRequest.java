// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.ClientBase;

/** The operation name (sent as X-Amz-Target) and the JSON body of one call. */
public class ClientRequest {
    private final String mTarget;
    private final String mBody;

    public ClientRequest(String target, String body) {
        mTarget = target;
        mBody = body;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getBody() {
        return mBody;
    }
}
