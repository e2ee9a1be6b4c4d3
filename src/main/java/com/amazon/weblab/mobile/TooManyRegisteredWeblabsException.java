package com.amazon.weblab.mobile;

/**
 * Declared by the calls that register weblabs, for a client that may hold no more of them.
 */
public class TooManyRegisteredWeblabsException extends RuntimeException {

    public TooManyRegisteredWeblabsException(String message) {
        super(message);
    }
}
