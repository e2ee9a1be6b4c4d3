/*
 * Supplies the HTTP connections the service client uses, each opened with OAuth for the account
 * the account manager currently reports. The one-argument create passes a null proxy on to the
 * two-argument one. That method checks the URL, looks up the account, builds an authentication
 * method and opens the connection. An IOException is printed and rethrown as NativeException.
 */
package com.amazon.setu.androidclientlibrary.remote;

import android.content.Context;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.AuthenticationMethodFactory;
import com.amazon.identity.auth.device.api.AuthenticationType;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * A HttpURLConnectionFactory that returns OAuth enabled HTTP connections to be passed in to Coral
 */
public class AuthenticatedHttpURLConnectionFactory implements HttpURLConnectionFactory {

    private final Context mContext;
    private final MAPAccountManager mAccountManager;

    public AuthenticatedHttpURLConnectionFactory(
            Context context,
            MAPAccountManager accountManager
    ) {
        mContext = context;
        mAccountManager = accountManager;
    }

    /**
     * Factory to give us a HttpURLConnection.
     *
     * @return HttpURLConnection authenticated with the current account
     */
    @Override
    public HttpURLConnection create(URL url) throws NativeException {
        return create(url, null);
    }

    @Override
    public HttpURLConnection create(URL url, Proxy proxy) throws NativeException {
        if (url == null) {
            // A null URL fails at once with NativeException, the type the interface declares,
            // before any account lookup.
            throw new NativeException("Url is null");
        }

        try {
            // The account is read on every call, so a change of signed-in account applies to the
            // next connection without rebuilding this factory.
            String accountID = mAccountManager.getAccount();

            return AuthenticatedURLConnection.openConnection(url,
                    new AuthenticationMethodFactory(mContext, accountID).newAuthenticationMethod(AuthenticationType.OAuth));
        } catch (IOException e) {
            e.printStackTrace();
            throw new NativeException(e);
        }
    }
}
