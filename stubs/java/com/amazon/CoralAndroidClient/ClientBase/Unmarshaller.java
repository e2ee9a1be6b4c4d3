// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.ClientBase;

import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;

public interface Unmarshaller {
    /** Builds the response model from a successful reply body. */
    ClientOutput UnmarshalOutput(String json) throws NativeException;

    /** Builds the service exception from an error reply body. */
    CoralException UnmarshalException(String json) throws NativeException;
}
