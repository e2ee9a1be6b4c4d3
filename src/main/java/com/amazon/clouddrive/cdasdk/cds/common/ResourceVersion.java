package com.amazon.clouddrive.cdasdk.cds.common;

/**
 * Version of a metadata service resource a request is written against.
 */
public enum ResourceVersion {
    V1
}
