/*
 * AdsSetuException subtype carrying only an optional message; it adds no fields or behaviour.
 */
package com.amazon.adssetuservice;

public class InternalServiceException extends AdsSetuException {
    private static final long serialVersionUID = -1L;

    public InternalServiceException() {
    }

    public InternalServiceException(String message) {
        super(message);
    }
}
