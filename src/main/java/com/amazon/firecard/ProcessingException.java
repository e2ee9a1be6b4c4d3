package com.amazon.firecard;

/**
 * Thrown when card data cannot be serialized or deserialized.
 */
public class ProcessingException extends Exception {

    public ProcessingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
