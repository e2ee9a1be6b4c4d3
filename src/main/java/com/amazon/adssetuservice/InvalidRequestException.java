/*
 * AdsSetuException subtype with an optional message, told apart from its siblings only by its
 * class.
 */
package com.amazon.adssetuservice;

public class InvalidRequestException extends AdsSetuException {
    private static final long serialVersionUID = -1L;

    public InvalidRequestException() {
    }

    public InvalidRequestException(String message) {
        super(message);
    }
}
