// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.Exception;

/** A failure on this side of the call: connection, encoding or parsing. */
public class NativeException extends Exception {
    private static final long serialVersionUID = -1L;

    public NativeException(String message) {
        super(message);
    }

    public NativeException(Throwable cause) {
        super(cause);
    }

    public NativeException(String message, Throwable cause) {
        super(message, cause);
    }
}
