package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.Exception.CoralException;

/**
 * Base of the errors the ad service answers with.
 */
public class AdsSetuException extends CoralException {
    private static final long serialVersionUID = -1L;

    public AdsSetuException() {
    }

    public AdsSetuException(String message) {
        super(message);
    }
}
