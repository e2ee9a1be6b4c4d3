/*
 * Unchecked exception for dependency failures; every constructor delegates to the
 * message-and-cause one.
 */
package com.amazon.setu.androidclientlibrary.exceptions;

public class DependencyException extends RuntimeException {

    public DependencyException() {
        this(null, null);
    }

    public DependencyException(String message) {
        this(message, null);
    }

    public DependencyException(String message, Throwable cause) {
        super(message);
        if(cause != null) {
            super.initCause(cause);
        }
    }

    public DependencyException(Throwable cause) {
        // A null cause also gives a null message, so getMessage and getCause both return null.
        this(cause != null ? cause.getMessage() : null, cause);
    }
}
