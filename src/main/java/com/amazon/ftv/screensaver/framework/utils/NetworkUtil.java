package com.amazon.ftv.screensaver.framework.utils;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;

/**
 * A class to check network related states.
 */
public interface NetworkUtil {
    /**
     * Returns true if the network is currently available and the network is validated.
     * This method makes no reliability guarantees: Network disconnected before the method returns will result in a false positive.
     *
     * @return true if network is connected
     */
    boolean isNetworkConnected();

    /**
     * Registers to receive notification about changes in networks matching the request. The callbacks will continue to be called until the
     * callbacks are unregistered by calling {@code unregisterNetworkCallback}.
     *
     * @param request The specification of the network
     * @param networkCallback The callback to be utilized for the request.
     * @see ConnectivityManager#registerNetworkCallback(NetworkRequest, ConnectivityManager.NetworkCallback) for more details
     */
    void registerNetworkCallback(NetworkRequest request, ConnectivityManager.NetworkCallback networkCallback);

    /**
     * Unregisters callbacks about and prevents further callbacks to be called for the request.
     *
     * @param networkCallback The callback to be unregistered.
     * @see ConnectivityManager#unregisterNetworkCallback(ConnectivityManager.NetworkCallback) for more details
     */
    void unregisterNetworkCallback(ConnectivityManager.NetworkCallback networkCallback);
}
