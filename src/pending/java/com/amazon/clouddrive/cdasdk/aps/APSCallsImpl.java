/*
 * Builds the account, message and onboarding call groups and exposes them through one APSCalls
 * entry point. The constructor creates a single APSCallUtil from the client config. It hands that
 * same helper, along with the shared Retrofit, to all three implementations, so they share
 * whatever state it carries. The getters do no work and return the same objects for the life of
 * this instance.
 */
package com.amazon.clouddrive.cdasdk.aps;

import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.aps.account.APSAccountCalls;
import com.amazon.clouddrive.cdasdk.aps.account.APSAccountCallsImpl;
import com.amazon.clouddrive.cdasdk.aps.message.APSMessageCalls;
import com.amazon.clouddrive.cdasdk.aps.message.APSMessageCallsImpl;
import com.amazon.clouddrive.cdasdk.aps.onboarding.APSOnboardingCalls;
import com.amazon.clouddrive.cdasdk.aps.onboarding.APSOnboardingCallsImpl;

import retrofit2.Retrofit;

/**
 * The implementation for {@link APSCalls}
 */
public class APSCallsImpl implements APSCalls {

    private final APSAccountCalls accountCalls;
    private final APSMessageCalls messageCalls;
    private final APSOnboardingCalls onboardingCalls;

    public APSCallsImpl(ClientConfig config, Retrofit retrofit) {
        // The helper is created once here, so all three groups use one instance rather than
        // separate copies.
        APSCallUtil callUtil = new APSCallUtil(config);
        accountCalls = new APSAccountCallsImpl(callUtil, retrofit);
        messageCalls = new APSMessageCallsImpl(callUtil, retrofit);
        onboardingCalls = new APSOnboardingCallsImpl(callUtil, retrofit);
    }

    @Override
    public APSAccountCalls getAccountCalls() {
        return accountCalls;
    }

    @Override
    public APSMessageCalls getMessageCalls() {
        return messageCalls;
    }

    @Override
    public APSOnboardingCalls getOnboardingCalls() {
        return onboardingCalls;
    }
}
