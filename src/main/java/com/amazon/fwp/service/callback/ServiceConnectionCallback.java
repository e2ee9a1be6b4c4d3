package com.amazon.fwp.service.callback;

/**
 * Told when a bound service connects or goes away.
 */
public interface ServiceConnectionCallback {

    void onConnect();

    void onServiceDisconnected();

    void onFailure(String errorMessage);
}
