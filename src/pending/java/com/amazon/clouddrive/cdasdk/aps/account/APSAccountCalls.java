/*
 * Declares the account-features request, which returns its result as an RxJava Single.
 */
package com.amazon.clouddrive.cdasdk.aps.account;

import io.reactivex.Single;

public interface APSAccountCalls {

    Single<AccountFeaturesOutput> getAccountFeatures(AccountFeaturesInput input);
}
