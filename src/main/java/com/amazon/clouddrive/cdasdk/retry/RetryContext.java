package com.amazon.clouddrive.cdasdk.retry;

import java.io.IOException;

import lombok.Data;
import lombok.NoArgsConstructor;
import okhttp3.Response;

@Data
@NoArgsConstructor
public class RetryContext {
    // Number of retries attempted so far.
    private int numRetriesAttempted;
    private IOException exception;
    private Response response;

    /**
     * Constructs RetryContext instance using an existing object.
     *
     * @param context RetryContext instance to copy.
     */
    public RetryContext(RetryContext context) {
        // Copies field by field, so both contexts share the same exception and response objects;
        // nothing is cloned.
        this.numRetriesAttempted = context.numRetriesAttempted;
        this.exception = context.exception;
        this.response = context.response;
    }
}
