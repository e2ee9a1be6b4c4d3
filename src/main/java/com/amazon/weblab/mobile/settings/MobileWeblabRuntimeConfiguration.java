/*
 * Holds a client's cache directory, fixed at construction, and its endpoint and start-up flags,
 * which stay settable.
 */
package com.amazon.weblab.mobile.settings;

public class MobileWeblabRuntimeConfiguration implements IMobileWeblabRuntimeConfiguration {

    private final String mDirectory;
    /**
     * Defaults to PROD until setEndpoint is called.
     */
    private MobileWeblabServiceEndpoint mEndpoint = MobileWeblabServiceEndpoint.PROD;
    /**
     * Both flags start false, Java's default for boolean fields, so neither clean-up nor update at
     * init is enabled unless its setter is called.
     */
    private boolean mCleanUpAtInitEnabled;
    private boolean mUpdateAtInitEnabled;

    public MobileWeblabRuntimeConfiguration(String directory) {
        mDirectory = directory;
    }

    @Override
    public String getDirectory() {
        return mDirectory;
    }

    @Override
    public MobileWeblabServiceEndpoint getEndpoint() {
        return mEndpoint;
    }

    public void setEndpoint(MobileWeblabServiceEndpoint endpoint) {
        mEndpoint = endpoint;
    }

    @Override
    public boolean isCleanUpAtInitEnabled() {
        return mCleanUpAtInitEnabled;
    }

    public void setCleanUpAtInitEnabled(boolean enabled) {
        mCleanUpAtInitEnabled = enabled;
    }

    @Override
    public boolean isUpdateAtInitEnabled() {
        return mUpdateAtInitEnabled;
    }

    public void setUpdateAtInitEnabled(boolean enabled) {
        mUpdateAtInitEnabled = enabled;
    }
}
