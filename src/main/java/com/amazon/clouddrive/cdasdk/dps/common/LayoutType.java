package com.amazon.clouddrive.cdasdk.dps.common;

/**
 * Layout Types supported in the request/response object for Content Composition
 */
public enum LayoutType {

    /**
     * LayoutGroup and LayoutMetadata hold layoutType as a String, not this enum.
     */
    SINGLE,
    LEFT_RIGHT,
    COLLAGE
}
