package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * One registered weblab of a client: its treatment, with or without recording a trigger.
 */
public interface IMobileWeblab {

    String getName();

    String getTreatmentAssignment();

    Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException;

    IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger()
            throws RejectedExecutionException;
}
