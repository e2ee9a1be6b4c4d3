/*
 * Supplies the device IP for the device profile by walking the network interfaces in order and
 * searching each one's addresses, and any exception during the lookup becomes null.
 */
package com.amazon.widgetsLocalDataSourceSync.utils

import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Enumeration

object NetworkUtils {

    /**
     * Returns the first non-loopback IPv4 address found on the network interfaces, or null
     */
    fun getLocalIpAddress(): String? {
        return runCatching {
            val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            // Because sequences are lazy, scanning stops at the first interface that yields a
            // match.
            interfaces.asSequence().mapNotNull { netInterface ->
                netInterface.inetAddresses.asSequence().find {
                    it is Inet4Address && !it.isLoopbackAddress
                }
            }.firstOrNull()?.hostAddress
        }.getOrNull()
    }

}
