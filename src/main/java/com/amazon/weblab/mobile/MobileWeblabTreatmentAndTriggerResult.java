package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Future;

/**
 * Represents the treatment and {@link MobileWeblabTriggerResult} of a specific weblab.
 *
 */
class MobileWeblabTreatmentAndTriggerResult implements IMobileWeblabTreatmentAndTriggerResult {

    private String mTreatment;

    private Future<MobileWeblabTriggerResult> mFuture;

    /**
     * Constructor of MobileWeblabTreatmentAndTriggerResult.
     * @param treatment Non-null treatment on the weblab
     * @param future Future of the trigger result. If null, the future will have a value of
     * null.
     * @throws IllegalArgumentException If treatment is null.
     */
    MobileWeblabTreatmentAndTriggerResult(final String treatment, final Future<MobileWeblabTriggerResult> future)
            throws IllegalArgumentException {
        // Rejected so getTreatment never returns null.
        if (treatment == null) {
            throw new IllegalArgumentException("treatment can't be null");
        }
        mTreatment = treatment;
        // A null future becomes an already completed future holding null. Callers never get a null
        // future, and get() returns null without blocking.
        mFuture = future == null ? Futures.<MobileWeblabTriggerResult>immediateFuture(null) : future;
    }

    @Override
    public String getTreatment() {
        return mTreatment;
    }

    @Override
    public Future<MobileWeblabTriggerResult> getFutureMobileWeblabTrigger() {
        return mFuture;
    }
}
