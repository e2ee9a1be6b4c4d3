// Stand-in for the device sign-in library (MAP, com.amazon.identity.auth.device.api), which is not
// in this tree. Smallest version for the ad client (ads part); the screensaver part owns this package.
package com.amazon.identity.auth.device.api;

public enum AuthenticationType {
    OAuth
}
