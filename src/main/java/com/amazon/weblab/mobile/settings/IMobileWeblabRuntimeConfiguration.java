package com.amazon.weblab.mobile.settings;

/**
 * Where a client keeps its cache and how it starts.
 */
public interface IMobileWeblabRuntimeConfiguration {

    String getDirectory();

    MobileWeblabServiceEndpoint getEndpoint();

    boolean isCleanUpAtInitEnabled();

    boolean isUpdateAtInitEnabled();
}
