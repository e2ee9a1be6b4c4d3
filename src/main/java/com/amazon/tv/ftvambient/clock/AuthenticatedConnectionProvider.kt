/*
 * Opens HTTP connections that carry the current device account's OAuth credentials. Each call
 * builds an account manager, reads its account, makes an OAuth authentication method for that
 * account and passes the URL to the authenticated connection wrapper.
 */
package com.amazon.tv.ftvambient.clock

import android.content.Context
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory
import com.amazon.identity.auth.device.api.AuthenticationType
import com.amazon.identity.auth.device.api.MAPAccountManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class AuthenticatedConnectionProvider(private val context: Context) {

    @Throws(IOException::class)
    @Suppress("BlockingMethodInNonBlockingContext")
    fun openConnection(url: URL): HttpURLConnection {
        // Nothing is cached, so the account is read again on every call.
        val map = MAPAccountManager(context)
        val account = map.account

        val factory = AuthenticationMethodFactory(context, account)

        val authMethod = factory.newAuthenticationMethod(
            AuthenticationType.OAuth
        )

        return AuthenticatedURLConnection.openConnection(
            url,
            authMethod
        )
    }
}
