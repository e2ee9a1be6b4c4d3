package com.amazon.weblab.mobile;

/**
 * Thrown when a client's attributes already hold as many weblabs as they may.
 */
public class TooManyRegisteredWeblabsException extends RuntimeException {

    public TooManyRegisteredWeblabsException(String message) {
        super(message);
    }
}
