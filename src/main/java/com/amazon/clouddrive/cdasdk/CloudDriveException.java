package com.amazon.clouddrive.cdasdk;

/**
 * A failed service call: the HTTP status and the error body's message when the service answered.
 */
public class CloudDriveException extends Exception {
    private final int statusCode;

    public CloudDriveException(retrofit2.HttpException cause) {
        super(cause.getMessage(), cause);
        this.statusCode = cause.code();
    }

    public CloudDriveException(retrofit2.HttpException cause, String message) {
        super(message, cause);
        this.statusCode = cause.code();
    }

    public int getStatusCode() {
        return statusCode;
    }
}
