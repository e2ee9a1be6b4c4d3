// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.Exception;

/** An error the service answered with. */
public class CoralException extends Exception {
    private static final long serialVersionUID = -1L;

    public CoralException() {
    }

    public CoralException(String message) {
        super(message);
    }
}
