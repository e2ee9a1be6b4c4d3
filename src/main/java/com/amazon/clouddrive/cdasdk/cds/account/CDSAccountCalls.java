package com.amazon.clouddrive.cdasdk.cds.account;

import io.reactivex.Single;

import okhttp3.ResponseBody;

/**
 * The account calls of the metadata service.
 */
public interface CDSAccountCalls {
    Single<GetEndpointResponse> getEndpoint(GetEndpointRequest getEndpointRequest);

    /**
     * Sets the account up (terms of use accepted); the reply body is handed on unparsed.
     */
    Single<ResponseBody> setupAccount(SetupAccountRequest setupAccountRequest);
}
