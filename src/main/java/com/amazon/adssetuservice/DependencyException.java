/*
 * Another AdsSetuException kind, with an optional message and no state of its own.
 */
package com.amazon.adssetuservice;

public class DependencyException extends AdsSetuException {
    private static final long serialVersionUID = -1L;

    public DependencyException() {
    }

    public DependencyException(String message) {
        super(message);
    }
}
