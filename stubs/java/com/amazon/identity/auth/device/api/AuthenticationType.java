/*
 * Stand-in for the sign-in service's authentication kinds.
 */
package com.amazon.identity.auth.device.api;

public enum AuthenticationType {
    OAuth
}
