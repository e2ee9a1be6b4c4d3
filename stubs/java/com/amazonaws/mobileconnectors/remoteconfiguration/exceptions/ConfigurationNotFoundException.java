/*
 * Stand-in for the remote configuration service client: no configuration stored on the device.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration.exceptions;

public class ConfigurationNotFoundException extends RuntimeException {
    public ConfigurationNotFoundException(String message) {
        super(message);
    }
}
