/*
 * Tracks UPL request data for a non-voice interaction. The initiation time is stamped when the
 * mapper is built. The base class collects the intent name and per-execution directive data, and
 * the result is written onto an intent through UPLDecorator.
 */
package com.amazon.vizzini.metrics.upl;

import amazon.speech.simclient.metrics.upl.UPLDecorator;
import amazon.speech.simclient.metrics.upl.data.DirectiveData;
import amazon.speech.simclient.metrics.upl.data.InteractionRequestData;

import android.content.Intent;
import android.util.Log;

import com.amazon.vizzini.metrics.LogTag;

/**
 * Adapter between a user interaction and UPL request data. User interactions are distinct from speech requests in that
 * they don't involve speaking into the device.
 */
class InteractionRequestDataMapper extends RequestDataMapper<InteractionRequestData> {

    private static final String TAG = LogTag.forClass(InteractionRequestDataMapper.class);

    /**
     * Constructor.
     *
     * @param sequenceId The event ID, which uniquely defines a request.
     */
    public InteractionRequestDataMapper(final String sequenceId) {
        super(sequenceId);
        // Runs after super(), which has already created the request data through
        // createRequestData, so the timestamp lands on a live object. A positive clock reading
        // here satisfies the initiation check in isRequestDataComplete.
        setInteractionStartTime(System.currentTimeMillis());
    }

    @Override
    public synchronized void decorateUplIntent(final String producerName, final String executionId,
            final Intent uplIntent) {

        final InteractionRequestData interactionData = getRequestData();
        final DirectiveData directiveData = getDirectiveData(executionId);
        // With no directive data for this execution ID the intent is left untouched, and the
        // caller gets no signal that nothing was added.
        if (directiveData != null) {
            UPLDecorator.decorateUplToIntent(producerName, interactionData, directiveData, uplIntent);
        }
    }

    @Override
    public synchronized boolean isRequestDataComplete() {

        boolean complete = false;

        if (isCommonRequestDataComplete()) {

            // Interaction requests add only this check to the common event ID, intent name and
            // type checks.
            if (getRequestData().getInitiationTimestamp() > 0) {
                complete = true;

            } else {
                Log.i(TAG, "Interaction request data is missing the initiation timestamp.");
            }
        }

        return complete;
    }

    @Override
    protected InteractionRequestData getRequestData() {
       return super.getRequestData();
    }

    @Override
    protected InteractionRequestData createRequestData() {
        return new InteractionRequestData();
    }

    private synchronized void setInteractionStartTime(long timeStamp) {
        getRequestData().setInitiationTimestamp(timeStamp);
    }

}
