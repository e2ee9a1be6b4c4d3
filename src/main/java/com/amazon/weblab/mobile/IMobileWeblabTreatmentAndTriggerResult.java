package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;

/**
 * A treatment together with the outcome of the trigger recorded for it.
 */
public interface IMobileWeblabTreatmentAndTriggerResult {

    String getTreatment();

    Future<MobileWeblabTriggerResult> getFutureMobileWeblabTrigger();
}
