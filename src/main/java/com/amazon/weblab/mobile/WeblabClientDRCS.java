package com.amazon.weblab.mobile;

import android.util.Log;

import com.amazon.drcs.client.exception.DRCSInvalidInputException;
import com.amazon.drcs.client.weblab.IWeblabDRCSClient;
import com.amazon.drcs.client.weblab.dto.WeblabDomain;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * MobileWeblabClient implementation that delegates to DRCS core SDK
 * for treatment assignment and trigger recording.
 */
public class WeblabClientDRCS implements IMobileWeblabClient {

    private static final String TAG = WeblabClientDRCS.class.getSimpleName();
    private static final Future<Boolean> FUTURE_TRUE = Futures.immediateFuture(true);

    private final IMobileWeblabClientAttributes mClientAttributes;
    private final IMobileWeblabRuntimeConfiguration mConfiguration;
    /**
     * Volatile so the unlocked getters see the latest write. The setters that change it also hold
     * the write lock, so getWeblab's locked read sees a finished update.
     */
    private volatile String mSessionId;
    private volatile String mMarketplaceId;
    private final CustomerInfo mCustomerInfo;
    private final IWeblabDRCSClient mDrcsClient;
    private final ReentrantReadWriteLock mReadWriteLock;

    /** Timeout for acquiring the read/write lock on mSessionId. */
    private static final long LOCK_TIMEOUT_SECONDS = 5;

    WeblabClientDRCS(IMobileWeblabClientAttributes clientAttributes,
                     IMobileWeblabRuntimeConfiguration configuration,
                     String sessionId,
                     String marketplaceId,
                     String directedId,
                     IWeblabDRCSClient drcsClient) {
        mClientAttributes = clientAttributes;
        mConfiguration = configuration;
        mSessionId = sessionId;
        mMarketplaceId = marketplaceId;
        mCustomerInfo = new CustomerInfo(directedId);
        // Fair mode grants the lock roughly in arrival order, so a stream of getWeblab readers
        // cannot starve a waiting setter.
        mReadWriteLock = new ReentrantReadWriteLock(true);
        mDrcsClient = drcsClient;
    }

    /**
     * Set both sessionId and marketplace Id. Does nothing if the write lock can't be acquired in time.
     * @param sessionId  Session Identifier
     * @param marketplace Marketplace id that client would run against
     */
    @Override
    public void setSessionAndMarketplaceId(final String sessionId, final String marketplace)
            throws IllegalArgumentException {
        try {
            // On timeout the new values are discarded and only logged; the caller is not told.
            if (!mReadWriteLock.writeLock().tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.w(TAG, "Timed out acquiring write lock in setSessionAndMarketplaceId");
                return;
            }
        } catch (InterruptedException e) {
            // The interrupted status was cleared when InterruptedException was thrown; it is
            // restored so code up the stack still sees the interruption.
            Thread.currentThread().interrupt();
            Log.w(TAG, "Interrupted acquiring write lock in setSessionAndMarketplaceId");
            return;
        }
        // Entered only after tryLock succeeded, so unlock never runs on a lock this thread does
        // not hold.
        try {
            mSessionId = sessionId;
            mMarketplaceId = marketplace;
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public void setSessionId(final String sessionId) throws IllegalArgumentException {
        try {
            if (!mReadWriteLock.writeLock().tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.w(TAG, "Timed out acquiring write lock in setSessionId");
                return;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.w(TAG, "Interrupted acquiring write lock in setSessionId");
            return;
        }
        try {
            mSessionId = sessionId;
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public void setMarketplaceId(final String marketplace) throws IllegalArgumentException {
        // Written without the lock. The volatile field alone makes the new value visible to other
        // threads.
        mMarketplaceId = marketplace;
    }

    @Override
    public String getSession() {
        return mSessionId;
    }

    @Override
    public String getMarketplace() {
        return mMarketplaceId;
    }

    /**
     * To set directed ID.
     * @param directedId directed ID for the customer
     */
    @Override
    public void setDirectedId(String directedId) {
        // Not guarded by the read/write lock; consistency rests on CustomerInfo.
        mCustomerInfo.setDirectedId(directedId);
    }

    /**
     * To retrieve current directed ID.
     * @return directed ID for the customer, if not present returns null
     **/
    @Override
    public String getDirectedId() {
        return mCustomerInfo.getDirectedId();
    }

    @Override
    public IMobileWeblabClientAttributes getIMobileWeblabClientAttributes() {
        return mClientAttributes;
    }

    @Override
    public IMobileWeblabRuntimeConfiguration getIMobileWeblabRuntimeConfiguration() {
        return mConfiguration;
    }

    @Override
    public void addWeblab(final String weblabName, final String defaultTreatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException {
        mClientAttributes.addWeblab(weblabName, defaultTreatment);
    }

    /**
     * This is the method to use for checking if the current customer/session has a specific variant
     * assignment. The returned object can be used in order to get the effective treatment on the
     * weblab and to later trigger the experiment.
     *
     * If the read lock can't be acquired promptly, the returned weblab carries neither a
     * session ID nor a directed ID.
     *
     * @param weblabName Non-null weblab name
     * @return An instance of {@link IMobileWeblab}
     * @throws IllegalArgumentException If weblab name is null or zero-length
     * @throws IllegalStateException If no weblab with the given name was registered prior to
     * calling this method
     */
    @Override
    public IMobileWeblab getWeblab(final String weblabName)
            throws IllegalArgumentException, IllegalStateException {
        if (weblabName == null) {
            throw new IllegalArgumentException("weblabName can't be null");
        }

        if (weblabName.isEmpty()) {
            throw new IllegalArgumentException("weblabName can't be empty");
        }

        if (!mClientAttributes.hasWeblab(weblabName)) {
            throw new IllegalStateException("No registered weblab for " + weblabName);
        }

        // Read before locking so both fallback paths below still have a default treatment.
        String defaultTreatment = mClientAttributes.getWeblabTreatment(weblabName);

        try {
            if (!mReadWriteLock.readLock().tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.w(TAG, "Timed out acquiring read lock in getWeblab for " + weblabName +
                        "; falling back to default treatment.");
                // Both identifiers are null here, so DRCS gets no session or directed ID for this
                // weblab.
                return new WeblabDRCS(weblabName, defaultTreatment, mDrcsClient,
                        null, null);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.w(TAG, "Interrupted acquiring read lock in getWeblab for " + weblabName);
            return new WeblabDRCS(weblabName, defaultTreatment, mDrcsClient,
                    null, null);
        }

        String sessionId;
        String directedId;
        // Copied under the read lock. The returned weblab keeps these values, so later setter
        // calls do not change weblabs already handed out.
        try {
            sessionId = mSessionId;
            directedId = mCustomerInfo.getDirectedId();
        } finally {
            mReadWriteLock.readLock().unlock();
        }

        return new WeblabDRCS(weblabName, defaultTreatment, mDrcsClient, directedId, sessionId);
    }

    /**
     * No-op.
     * @return immediately succeeded future
     * @deprecated does nothing in this client
     */
    @Override
    @Deprecated
    public Future<Boolean> updateAsync() throws RejectedExecutionException {
        // One shared completed future; nothing is scheduled.
        return FUTURE_TRUE;
    }

    /**
     * No-op.
     * @return immediately succeeded future
     * @deprecated does nothing in this client
     */
    @Override
    @Deprecated
    public Future<Boolean> cleanUpUnregisteredWeblabs() throws RejectedExecutionException {
        return FUTURE_TRUE;
    }

    @Override
    public void lockWeblab(final String weblabName, final String treatmentName)
            throws IllegalStateException, IllegalArgumentException {
        // Bad input is only logged, not thrown. Only DRCSInvalidInputException from DRCS becomes
        // an IllegalArgumentException.
        if (weblabName == null || weblabName.isEmpty()
                || treatmentName == null || treatmentName.isEmpty()) {
            Log.e(TAG, "lockWeblab: null or empty weblab/treatment");
            return;
        }
        IWeblabDRCSClient client = mDrcsClient;
        // The client is null only when it was constructed with no DRCS client; the call is then
        // skipped.
        if (client == null) {
            Log.e(TAG, "lockWeblab: DRCS client is null");
            return;
        }
        // DRCSInvalidInputException must stay caught before Exception. It is rethrown with its
        // cause, while any other failure is logged and swallowed.
        try {
            if (!client.setLocalOverride(weblabName, treatmentName).isSuccess()) {
                Log.e(TAG, "lockWeblab failed for " + weblabName);
            }
        } catch (DRCSInvalidInputException e) {
            throw new IllegalArgumentException("lockWeblab: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, "lockWeblab failed for " + weblabName, e);
        }
    }

    @Override
    public void unlockWeblab(final String weblabName) {
        if (weblabName == null || weblabName.isEmpty()) {
            Log.e(TAG, "unlockWeblab: null or empty weblab");
            return;
        }
        IWeblabDRCSClient client = mDrcsClient;
        if (client == null) {
            Log.e(TAG, "unlockWeblab: DRCS client is null");
            return;
        }
        try {
            // An unsuccessful result is logged and not reported to the caller.
            if (!client.removeLocalOverride(weblabName).isSuccess()) {
                Log.e(TAG, "unlockWeblab failed for " + weblabName);
            }
        } catch (DRCSInvalidInputException e) {
            throw new IllegalArgumentException("unlockWeblab: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, "unlockWeblab failed for " + weblabName, e);
        }
    }

    @Override
    public boolean isWeblabLocked(final String weblabName) {
        if (weblabName == null || weblabName.isEmpty()) {
            Log.e(TAG, "isWeblabLocked: null or empty weblab");
            return false;
        }
        IWeblabDRCSClient client = mDrcsClient;
        if (client == null) {
            Log.e(TAG, "isWeblabLocked: DRCS client is null");
            return false;
        }
        try {
            // Any failure other than invalid input counts as not locked.
            return client.hasLocalOverride(weblabName).hasOverride();
        } catch (DRCSInvalidInputException e) {
            throw new IllegalArgumentException("isWeblabLocked: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, "isWeblabLocked failed for " + weblabName, e);
            return false;
        }
    }

    /**
     * Maps MobileWeblabDomain to DRCS WeblabDomain at the factory/initialization boundary.
     */
    static WeblabDomain drcsDomainFor(MobileWeblabDomain mobileDomain) {
        // Any value other than PROD or PILOT, including null, maps to TEST.
        if (mobileDomain == MobileWeblabDomain.PROD) {
            return WeblabDomain.PROD;
        }
        if (mobileDomain == MobileWeblabDomain.PILOT) {
            return WeblabDomain.PILOT;
        }
        return WeblabDomain.TEST;
    }

    /**
     * No-op.
     * @return immediately true
     * @deprecated does nothing in this client
     */
    @Override
    @Deprecated
    public boolean update() throws MobileWeblabException {
        return true;
    }
}
