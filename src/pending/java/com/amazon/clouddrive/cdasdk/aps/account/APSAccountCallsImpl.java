/*
 * Implements the account-features request by pairing the shared APSCallUtil with a binding that
 * Retrofit generates.
 */
package com.amazon.clouddrive.cdasdk.aps.account;

import com.amazon.clouddrive.cdasdk.aps.APSCallUtil;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class APSAccountCallsImpl implements APSAccountCalls {

    private final APSCallUtil callUtil;
    private final APSAccountCallsRetrofitBinding retrofitBinding;

    public APSAccountCallsImpl(APSCallUtil callUtil, Retrofit retrofit) {
        this.callUtil = callUtil;
        // Retrofit returns an implementation of the binding interface, built from that interface's
        // annotations.
        retrofitBinding = retrofit.create(APSAccountCallsRetrofitBinding.class);
    }

    @Override
    public Single<AccountFeaturesOutput> getAccountFeatures(AccountFeaturesInput input) {
        // The call name and the input go to callUtil, and the lambda maps the input onto the
        // binding's parameters. Both enums are sent by their constant names, so resource version
        // and device platform must be non-null when the lambda runs.
        return callUtil.createCall("getAccountFeatures", input,
                in -> retrofitBinding.getAccountFeatures(
                        in.getResourceVersion().name(),
                        in.getDevicePlatform().name(),
                        in.getLang(),
                        in.getFeatureFlags(),
                        in.getIncludes()));
    }
}
