package com.amazon.clouddrive.cdasdk.aps.common;

/**
 * The platform the photo app service serves a request for.
 */
public enum DevicePlatform {
    FIRETV
}
