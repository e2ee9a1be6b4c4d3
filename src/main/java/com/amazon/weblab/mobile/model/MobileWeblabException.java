package com.amazon.weblab.mobile.model;

/**
 * A failure of the weblab client.
 */
public class MobileWeblabException extends Exception {

    public MobileWeblabException(String message) {
        super(message);
    }
}
