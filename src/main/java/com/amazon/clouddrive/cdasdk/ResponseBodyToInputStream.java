package com.amazon.clouddrive.cdasdk;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Hands a response body on as a stream; closing the stream releases the connection.
 */
public final class ResponseBodyToInputStream {
    private ResponseBodyToInputStream() {
    }

    public static InputStream toStream(ResponseBody responseBody) {
        return responseBody.byteStream();
    }
}
