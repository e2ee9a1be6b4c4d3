// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.Exception;

/** An error reply whose type no unmarshaller knows; keeps the type name and the raw body. */
public class CoralUnknownException extends CoralException {
    private static final long serialVersionUID = -1L;

    private final String mType;
    private final String mBody;

    public CoralUnknownException(String type, String body) {
        super(type);
        mType = type;
        mBody = body;
    }

    public String getType() {
        return mType;
    }

    public String getBody() {
        return mBody;
    }
}
