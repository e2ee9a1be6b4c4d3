package com.amazon.vizzini.metrics.upl;

import amazon.speech.scl.model.SCLDirectiveElement;

import android.content.Intent;

/**
 * Defines methods for recording user perceived latency (UPL) metrics.
 */
public interface IUPLRecorder {

    /**
     * Initializes the recorder for a speech interaction, wherein a user spoke into the device to generate the voice
     * request.
     *
     * @param sequenceId The sequence ID for the request.
     */
    void initSpeechRequest(String sequenceId);

    /**
     * Initializes the recorder for an interaction, wherein a user issued an Alexa command that does not use voice
     * (e.g., an interaction with a UI element).
     *
     * @param sequenceId The sequence ID for the interaction.
     */
    void initInteractionRequest(String sequenceId);

    /**
     * Records when a wakeword is detected.
     *
     * @param sequenceId         The event ID for the request.
     * @param wakewordTimestamp The timestamp, in milliseconds, of when the wakeword was detected.
     */
    void onWakewordDetected(String sequenceId, long wakewordTimestamp);

    /**
     * Records when an audio stream is started for an utterance.
     *
     * @param sequenceId  The event ID for the request.
     * @param startOfAudio The timestamp, in milliseconds, on which the audio started.
     */
    void onStartOfAudioStream(String sequenceId, long startOfAudio);

    /**
     * Records when an utterance's audio stream has ended.
     *
     * @param sequenceId The event ID for the request.
     */
    void onEndOfAudioStream(String sequenceId);

    /**
     * Records when parsing of a directive has completed.
     *
     * @param directive The parsed directive.
     */
    void onParsingCompleted(SCLDirectiveElement directive);

    /**
     * Records when a directive is dispatched.
     *
     * @param directive The dispatched directive.
     */
    void onDispatchDirective(SCLDirectiveElement directive);

    /**
     * Records when a UPL is complete.
     *
     * @param executionId The execution ID for the request.
     * @param sequenceId The event ID for the request.
     * @param endTime The UPL's calculated end time.
     */
    void onRecordUPL(String executionId, String sequenceId, long endTime);

    /**
     * Records when a UPL is complete, using the current time as the end time.
     *
     * @param executionId The execution ID for the request.
     * @param sequenceId The event ID for the request.
     */
    void onRecordUPL(String executionId, String sequenceId);

    /**
     * Records when a DPS is complete, using the current time as the end time.
     *
     * @param segmentName The name of the device processing segment (DPS) being recorded.
     * @param executionId The execution ID for the request.
     * @param sequenceId  The event ID for the request.
     */
    void onRecordDPS(String segmentName, String executionId, String sequenceId);

    /**
     * Decorates the specified intent with UPL metric data.
     *
     * @param sequenceId  The event ID for the request.
     * @param executionId The execution ID for the request.
     * @param uplIntent   The intent to decorate.
     */
    void decorateUplIntent(String sequenceId, String executionId, Intent uplIntent);
}
