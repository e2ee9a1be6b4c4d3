/*
 * Holds a Retrofit-generated binding and a call helper built from the client configuration, each
 * created once when the constructor runs.
 */
package com.amazon.clouddrive.cdasdk.cdp;

import com.amazon.clouddrive.cdasdk.ClientConfig;

import retrofit2.Retrofit;

public class CDPCallsImpl implements CDPCalls {
    private final CDPRetrofitBinding retrofitBinding;
    private final CDPCallUtil callUtil;

    public CDPCallsImpl(ClientConfig configuration, Retrofit retrofit) {
        retrofitBinding = retrofit.create(CDPRetrofitBinding.class);
        callUtil = new CDPCallUtil(configuration);
    }

}
