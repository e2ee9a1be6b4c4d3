/*
 * Stand-in for the sign-in service's error, carrying the error bundle.
 */
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public class MAPCallbackErrorException extends Exception {
    private final Bundle errorBundle;

    public MAPCallbackErrorException(Bundle errorBundle) {
        super(errorBundle == null ? null : errorBundle.getString(CustomerAttributeStore.KEY_ERROR_MESSAGE));
        this.errorBundle = errorBundle;
    }

    public Bundle getErrorBundle() {
        return errorBundle;
    }
}
