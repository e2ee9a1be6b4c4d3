/*
 * Unchecked network-failure exception whose constructors all delegate to the message-and-cause
 * form.
 */
package com.amazon.setu.androidclientlibrary.exceptions;

public class NetworkException extends RuntimeException {

    public NetworkException() {
        this(null, null);
    }

    public NetworkException(String message) {
        this(message, null);
    }

    public NetworkException(String message, Throwable cause) {
        super(message);
        if(cause != null) {
            super.initCause(cause);
        }
    }

    public NetworkException(Throwable cause) {
        // Reuses the cause's message as its own, so getMessage matches the wrapped exception while
        // getCause still returns it.
        this(cause != null ? cause.getMessage() : null, cause);
    }
}
