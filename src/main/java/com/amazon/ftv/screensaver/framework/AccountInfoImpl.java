/*
 * Answers account questions by reading the current account ID from the account manager and, for
 * that ID, the PFM and COR attributes from the customer attribute store. Both attribute getters
 * follow the same path. With no account they return null. Otherwise they resolve the store's
 * future through getValueOrAttributeDefault, and any failure while waiting is logged and turned
 * into null. Non-member checks combine a fixed ID marker with a lookup through SystemUtil.
 */
package com.amazon.ftv.screensaver.framework;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.EnumSet;
import java.util.concurrent.ExecutionException;

public class AccountInfoImpl implements AccountInfo {

    private static final String TAG = "AccountInfoImpl";
    /**
     * An account ID equal to this marker counts as non-member without asking SystemUtil.
     */
    public static final String NON_MEMBER_ACCOUNT = "nonMember";

    private final Context context;
    private final MAPAccountManager accountManager;
    private final CustomerAttributeStore customerAttributeStore;
    private final SystemUtil systemUtil;

    public AccountInfoImpl(Context context, MAPAccountManager accountManager, CustomerAttributeStore customerAttributeStore,
            SystemUtil systemUtil) {
        this.context = context;
        this.accountManager = accountManager;
        this.customerAttributeStore = customerAttributeStore;
        this.systemUtil = systemUtil;
    }

    @Override
    public String getAccountId() {
        return accountManager.getAccount();
    }

    @Override
    public String getPFM() {
        final String accountId = getAccountId();
        if (accountId == null) {
            return null;
        }
        // An empty option set requests the attribute with no extra get options.
        final MAPFuture<Bundle> valueGetterFuture = customerAttributeStore.getAttribute(accountId,
                "PFM", null, EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class));

        try {
            return getValueOrAttributeDefault(valueGetterFuture);
        } catch (InterruptedException | ExecutionException | MAPCallbackErrorException e) {
            Log.e(TAG, "Unable to get Preferred Marketplace, returning null", e);
            return null;
        }
    }

    @Override
    public String getCOR() {
        final String accountId = getAccountId();
        if (accountId == null) {
            return null;
        }
        final MAPFuture<Bundle> valueGetterFuture = customerAttributeStore.getAttribute(accountId,
                "COR", null, EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class));

        try {
            return getValueOrAttributeDefault(valueGetterFuture);
        } catch (InterruptedException | ExecutionException | MAPCallbackErrorException e) {
            Log.e(TAG, "Unable to get Country of Residence, returning null", e);
            return null;
        }
    }

    /**
     * Calls get() on the future, so the caller's thread waits until the store answers or one of
     * the declared exceptions is thrown; the returned bundle is then reduced to its value or the
     * attribute default.
     */
    String getValueOrAttributeDefault(MAPFuture<Bundle> mapFuture) throws MAPCallbackErrorException, InterruptedException, ExecutionException {
        return CustomerAttributeStore.getValueOrAttributeDefault(mapFuture.get());
    }

    @Override
    public boolean isNonMemberAccount(String accountId) {
        // Short-circuits: for the marker ID SystemUtil is never called, and any other ID, null
        // included, is passed on to it.
        return NON_MEMBER_ACCOUNT.equals(accountId) || systemUtil.isNonMemberMode(context, accountId);
    }
}
