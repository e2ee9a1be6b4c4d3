/*
 * Unchecked exception for bad requests; all four constructors funnel into the message-and-cause
 * one.
 */
package com.amazon.setu.androidclientlibrary.exceptions;

public class BadRequestException extends RuntimeException {

    public BadRequestException() {
        this(null,null);
    }

    public BadRequestException(String message) {
        this(message, null);
    }

    public BadRequestException(String message, Throwable cause) {
        super(message);
        // Skipping initCause for a null cause leaves the cause unset, so a later initCause call is
        // still allowed.
        if(cause!=null)
            super.initCause(cause);
    }

    public BadRequestException(Throwable cause) {
        this(cause!=null ? cause.getMessage() : null, cause);
    }
}
