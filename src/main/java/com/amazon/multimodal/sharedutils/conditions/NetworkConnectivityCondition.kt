package com.amazon.multimodal.sharedutils.conditions

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

/**
 * Condition that will be met or not met based on the current network connectivity.
 */
class NetworkConnectivityCondition : Condition.SingleCondition() {
    /**
     * The connectivity manager which tells us the network status.
     */
    private lateinit var mConnectivityManager: ConnectivityManager

    /**
     * Callback registered to the connectivity manager to be notified of network connectivity
     * changes.
     */
    private lateinit var mConnectivityCallback: ConnectivityManager.NetworkCallback

    override fun met(): Boolean {
        // No active network gives null, which counts as not met, as does an active network that is
        // not connected.
        val activeNetworkInfo = mConnectivityManager.activeNetworkInfo
        return activeNetworkInfo?.isConnected ?: false
    }

    override fun onNotUsed() {
        // No-op
    }

    override fun onUsed() {
        // No-op
    }

    /**
     * Create the condition. It will register itself with the connectivity manager to receive
     * notifications of network changes.
     *
     * @param context A valid context.
     */
    fun create(context: Context) {
        // Must run before met() or shutdown(), since both read lateinit fields that throw until
        // this sets them.
        mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        mConnectivityCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                onConditionChanged()
            }

            override fun onLost(network: Network) {
                onConditionChanged()
            }
        }

        // A default request is used; onAvailable and onLost only signal a change, and met()
        // decides the actual state.
        val request = NetworkRequest.Builder().build()

        mConnectivityManager.registerNetworkCallback(request, mConnectivityCallback)
    }

    /**
     * Shut down the condition. It will unregister itself from the connectivity manager.
     */
    fun shutdown() {
        // Throws if called before create(), because the lateinit fields are still unset.
        mConnectivityManager.unregisterNetworkCallback(mConnectivityCallback)
    }
}
