/*
 * One of the ad service's AdsSetuException errors, built with or without a message, adding no
 * fields.
 */
package com.amazon.adssetuservice;

public class AccessForbiddenException extends AdsSetuException {
    private static final long serialVersionUID = -1L;

    public AccessForbiddenException() {
    }

    public AccessForbiddenException(String message) {
        super(message);
    }
}
