/*
 * Wraps one named weblab around the shared DRCS client, using the directed and session IDs fixed
 * when the weblab was created. getTreatmentAssignment asks DRCS for a treatment without recording
 * a trigger and caches that DRCS result. recordTrigger later replays the cached result to record
 * the trigger, so calling it before any served assignment yields FAILED.
 * getTreatmentAndRecordTrigger does both in one DRCS call and neither reads nor updates that
 * cache. Both treatment methods fall back to the registered default treatment when DRCS throws or
 * serves nothing, and every returned future is already complete.
 */
package com.amazon.weblab.mobile;

import android.util.Log;

import com.amazon.drcs.client.weblab.IWeblabDRCSClient;
import com.amazon.drcs.client.weblab.dto.TreatmentWithoutRecordTriggerResult;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.google.common.util.concurrent.Futures;

import java.util.Optional;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Implementation wrapper of IMobileWeblab using an IWeblabDRCSClient.
 *
 */
class WeblabDRCS implements IMobileWeblab {

    private static final String TAG = WeblabDRCS.class.getSimpleName();

    private final String mWeblabName;
    private final String mDefaultTreatment;
    private final IWeblabDRCSClient mDrcsClient;
    /**
     * Copied from the creating client at creation time, so later ID changes on that client never
     * reach this weblab; either ID may be null, for example when the client's read lock timed out.
     */
    private final String mDirectedId;
    private final String mSessionId;
    /**
     * Volatile so that a result cached by one thread is seen by a later recordTrigger on another;
     * it stays null until DRCS serves a present treatment.
     */
    private volatile TreatmentWithoutRecordTriggerResult mLastTreatmentResult;

    WeblabDRCS(String weblabName, String defaultTreatment,
               IWeblabDRCSClient drcsClient,
               String directedId, String sessionId) {
        mWeblabName = weblabName;
        mDefaultTreatment = defaultTreatment;
        mDrcsClient = drcsClient;
        mDirectedId = directedId;
        mSessionId = sessionId;
    }

    @Override
    public String getName() {
        return mWeblabName;
    }

    /**
     * Get the immediate treatment assignment without recording a trigger.
     * Falls back to default treatment if DRCS cannot serve a valid treatment.
     */
    @Override
    public String getTreatmentAssignment() {
        try {
            TreatmentWithoutRecordTriggerResult result =
                    mDrcsClient.getTreatmentWithoutRecordTrigger(mWeblabName, mDirectedId, mSessionId);
            // A null result or an absent treatment leaves the cache untouched, so recordTrigger
            // still replays any earlier served assignment.
            if (result != null && result.getTreatmentOptional().isPresent()) {
                mLastTreatmentResult = result;
                return result.getTreatmentOptional().get();
            }
        } catch (Exception e) {
            Log.w(TAG, "DRCS getTreatmentWithoutRecordTrigger failed for weblab=" + mWeblabName
                    + "; falling back to default treatment. error=" + e.getMessage());
        }
        return mDefaultTreatment;
    }

    /**
     * Record a trigger from the last-seen treatment assignment.
     */
    @Override
    public Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException {
        TreatmentWithoutRecordTriggerResult treatmentResult = mLastTreatmentResult;
        // No treatment has been served yet, so there is nothing to record.
        if (treatmentResult == null) {
            return Futures.immediateFuture(MobileWeblabTriggerResult.FAILED);
        }
        try {
            // A false return and any exception are both reported as
            // REJECTED_FOR_ALLOCATION_MISMATCH.
            boolean recorded = mDrcsClient.recordTrigger(treatmentResult);
            return Futures.immediateFuture(recorded
                    ? MobileWeblabTriggerResult.SUCCESSFUL
                    : MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH);
        } catch (Exception e) {
            Log.w(TAG, "DRCS recordTrigger failed for weblab=" + mWeblabName
                    + "; error=" + e.getMessage());
            return Futures.immediateFuture(MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH);
        }
    }

    /**
     * Get a treatment and record a trigger in a single DRCS call.
     * Falls back to the default treatment with REJECTED_FOR_ALLOCATION_MISMATCH when DRCS
     * serves no treatment or fails.
     */
    @Override
    public IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger()
            throws RejectedExecutionException {
        // Starts from the failure outcome; only a present DRCS treatment switches both the
        // treatment and the result to SUCCESSFUL.
        String treatment = mDefaultTreatment;
        MobileWeblabTriggerResult triggerResult = MobileWeblabTriggerResult.REJECTED_FOR_ALLOCATION_MISMATCH;
        try {
            Optional<String> resultOpt = mDrcsClient.getTreatmentWithRecordTrigger(mWeblabName, mDirectedId, mSessionId);
            if (resultOpt != null && resultOpt.isPresent()) {
                treatment = resultOpt.get();
                triggerResult = MobileWeblabTriggerResult.SUCCESSFUL;
            }
        } catch (Exception e) {
            Log.w(TAG, "DRCS getTreatmentAndRecordTrigger failed for weblab=" + mWeblabName
                    + "; falling back to default. error=" + e.getMessage());
        }
        return new MobileWeblabTreatmentAndTriggerResult(treatment, Futures.immediateFuture(triggerResult));
    }
}
