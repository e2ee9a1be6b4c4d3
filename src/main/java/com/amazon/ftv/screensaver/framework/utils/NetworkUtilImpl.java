/*
 * Implements network checks on top of the system ConnectivityManager obtained once at
 * construction. isNetworkConnected combines the active network's connection info with its
 * capabilities, while the register and unregister methods log and pass callbacks straight through,
 * so callers must pair each registration with its unregistration.
 */
package com.amazon.ftv.screensaver.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.amazon.ftv.screensaver.framework.log.Logger;

import java.util.Objects;

public class NetworkUtilImpl implements NetworkUtil {
    private static final String TAG = "NetworkUtilImpl";
    private final ConnectivityManager connectivityManager;
    private final Logger logger;

    public NetworkUtilImpl(final Context context, final Logger logger) {
        // Fails fast with NullPointerException at construction if the system service is
        // unavailable, so later calls need no null check.
        this.connectivityManager = Objects.requireNonNull((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        this.logger = logger;
    }

    @Override
    public boolean isNetworkConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected()) && isInternetConnectionValidated();
    }

    @Override
    public void registerNetworkCallback(final NetworkRequest request, final ConnectivityManager.NetworkCallback networkCallback) {
        logger.d(TAG, "registerNetworkCallback");
        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    @Override
    public void unregisterNetworkCallback(final ConnectivityManager.NetworkCallback networkCallback) {
        logger.d(TAG, "unregisterNetworkCallback");
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    private boolean isInternetConnectionValidated() {
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        // A VPN transport counts in place of the internet capability, but validation is required
        // in either case; null capabilities give false.
        return networkCapabilities != null && (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
