package com.amazon.vizzini.metrics.upl;

import amazon.speech.simclient.metrics.upl.UPLDecorator;
import amazon.speech.simclient.metrics.upl.data.DirectiveData;
import amazon.speech.simclient.metrics.upl.data.SpeechRequestData;

import android.content.Intent;
import android.util.Log;

import com.amazon.vizzini.metrics.LogTag;

/**
 * Adapter between a user speech request and UPL request data.
 */
class SpeechRequestDataMapper extends RequestDataMapper<SpeechRequestData> {

    private static final String TAG = LogTag.forClass(SpeechRequestDataMapper.class);

    /**
     * -1 means no audio stream has started; setEndOfSpeech refuses to compute while this is zero
     * or below.
     */
    private long mStartRecordingTime = -1;

    /**
     * Constructor.
     *
     * @param sequenceId The event ID, which uniquely defines a request.
     */
    public SpeechRequestDataMapper(final String sequenceId) {
        super(sequenceId);
    }

    /**
     * Sets the timestamp, in milliseconds, of when the wakeword was detected.
     * Should be set if the wakeword was detected.
     *
     * @param timestamp The timestamp, in milliseconds, of when the wakeword was detected.
     */
    public synchronized void onWakeword(long timestamp) {
        // Stored as given, without the positive check other setters apply; a value of zero or
        // below leaves isRequestDataComplete false.
        getRequestData().setWakewordTimestamp(timestamp);
    }

    /**
     * Sets the timestamp, in milliseconds, of when the audio stream started.
     *
     * @param timestamp The timestamp, in milliseconds, when the audio stream started.
     */
    public synchronized void onAudioStreamStarted(long timestamp) {
        // Held here, not in the request data; it serves only as the base for the end-of-speech
        // time.
        mStartRecordingTime = timestamp;
    }

    /**
     * Sets the timestamp, in milliseconds, of when the audio stream ended for the utterance.
     */
    public synchronized void onAudioStreamEnded() {
        // The endpoint is stamped from the clock at the call, not from a caller-supplied time.
        getRequestData().setEndPointTimestamp(System.currentTimeMillis());
    }

    /**
     * Sets the timestamp, in milliseconds, of the end of speech for the utterance.
     *
     * @param endSpeechOffset The timestamp, in milliseconds, offset from start recording timestamp.
     */
    public synchronized void setEndOfSpeech(long endSpeechOffset) {

        final long startRecordingTime = mStartRecordingTime;
        // A start of 1,000,500 ms and an offset of 1,200 ms give an end of speech of 1,001,700.
        // With no start, nothing is stored and the request never completes.
        if (startRecordingTime <= 0) {
            Log.i(TAG, "Start recording timestamp has not been set. Cannot calculate the end of speech timestamp.");

        } else {
            getRequestData().setEndOfSpeechTimestamp(startRecordingTime + endSpeechOffset);
        }
    }

    @Override
    public synchronized void decorateUplIntent(final String producerName, final String executionId, final Intent uplIntent) {
        final SpeechRequestData speechData = getRequestData();
        final DirectiveData directiveData = getDirectiveData(executionId);
        if (directiveData != null) {
            UPLDecorator.decorateUplToIntent(producerName, speechData, directiveData, uplIntent);
        }
    }

    @Override
    public synchronized boolean isRequestDataComplete() {

        boolean complete = false;

        if (isCommonRequestDataComplete()) {

            final SpeechRequestData speechRequestData = getRequestData();
            // A speech request also needs wakeword, end-of-speech and endpoint times above zero,
            // so one without a wakeword never completes.
            if (speechRequestData.getWakewordTimestamp() > 0) {
                if (speechRequestData.getEndOfSpeechTimestamp() > 0) {
                    if (speechRequestData.getEndPointTimestamp() > 0) {
                        complete = true;

                    } else {
                        Log.i(TAG, "Speech request data is missing the endpoint timestamp.");
                    }

                } else {
                    Log.i(TAG, "Speech request data is missing the end of speech timestamp.");
                }

            } else {
                Log.i(TAG, "Speech request data is missing the wake word timestamp.");
            }
        }

        return complete;
    }

    @Override
    protected SpeechRequestData getRequestData() {
        return super.getRequestData();
    }

    @Override
    protected SpeechRequestData createRequestData() {
        return new SpeechRequestData();
    }

}
