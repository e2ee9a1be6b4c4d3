package com.amazon.weblab.mobile.model;

/**
 * The customer a client asks treatments for; the directed id may change while the client lives.
 */
public class CustomerInfo {

    private volatile String mDirectedId;

    public CustomerInfo(String directedId) {
        mDirectedId = directedId;
    }

    public String getDirectedId() {
        return mDirectedId;
    }

    public void setDirectedId(String directedId) {
        mDirectedId = directedId;
    }
}
