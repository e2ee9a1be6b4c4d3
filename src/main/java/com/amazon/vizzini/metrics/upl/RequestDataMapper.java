package com.amazon.vizzini.metrics.upl;

import amazon.speech.simclient.metrics.upl.data.DirectiveData;
import amazon.speech.simclient.metrics.upl.data.RequestData;

import android.content.Intent;
import android.util.Log;

import com.amazon.vizzini.metrics.LogTag;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts event data to UPL request (i.e., speech request or interaction request) data.
 */
abstract class RequestDataMapper<T extends RequestData> {

    private static final String TAG = LogTag.forClass(RequestDataMapper.class);

    /**
     * One request (sequence ID) can carry several directives, each keyed by its execution ID.
     * Entries are never removed, so they live as long as this mapper.
     */
    private final Map<String, DirectiveData> mDirectiveDataMap = new HashMap<>();

    private final T mRequestData;

    /**
     * Constructor.
     *
     * @param sequenceId The event ID, which uniquely defines a request.
     */
    public RequestDataMapper(String sequenceId) {
        // createRequestData runs during base construction, before any subclass field is
        // initialized, so overrides must not read subclass fields.
        mRequestData = createRequestData();
        mRequestData.setEventId(sequenceId);
    }

    /**
     * Sets the Alexa intent name, which correlates to the user's utterance.
     *
     * @param intentName The Alexa intent name.
     */
    public synchronized void setAlexaIntentName(String intentName) {
        // Null or empty names are ignored and any earlier value is kept, so a blank name never
        // satisfies isCommonRequestDataComplete.
        if (!isEmpty(intentName)) {
            getRequestData().setAlexaIntentName(intentName);
        }
    }

    /**
     * Sets the timestamp, in milliseconds, of the last audio directive received when handling a user request.
     *
     * @param timestamp The timestamp, in milliseconds, of the last audio directive.
     */
    public synchronized void setLastAudioDirectiveTimestamp(long timestamp) {
        // Zero and negative times are dropped; completeness checks treat zero as unset.
        if (timestamp > 0) {
            getRequestData().setLastAudioDirectiveTimestamp(timestamp);
        }
    }

    /**
     * Sets the timestamp, in milliseconds, of the last visual directive received when handling a user request.
     *
     * @param timestamp The timestamp, in milliseconds, of the last visual directive.
     */
    public synchronized void setLastVisualDirectiveTimestamp(long timestamp) {
        if (timestamp > 0) {
            getRequestData().setLastVisualDirectiveTimestamp(timestamp);
        }
    }

    /**
     * Sets the timestamp, in milliseconds, of the first byte of audio we receive as a result of sending a user's
     * request.
     *
     * @param executionId  The execution ID of the audio data.
     * @param timestamp The timestamp, in milliseconds, of the first byte of audio received.
     */
    public synchronized void setFirstByte(String executionId, long timestamp) {
        // The directive entry is created even when the timestamp is rejected, so getDirectiveData
        // can return an entry that is still incomplete.
        if (!isEmpty(executionId)) {
            final DirectiveData data = getOrCreateDirectiveData(executionId);
            if (timestamp > 0) {
                data.setFirstByteTimestamp(timestamp);
            }
        }
    }

    /**
     * Sets the namespace bound for this request's response.
     *
     * @param executionId The execution ID for the directive.
     * @param namespace   The namespace of the directive.
     */
    public synchronized void setDirectiveNamespace(String executionId, String namespace) {
        if (!isEmpty(executionId) && !isEmpty(namespace)) {
            DirectiveData data = getOrCreateDirectiveData(executionId);
            data.setNamespace(namespace);
        }
    }

    /**
     * Sets the name bound for this request's response.
     *
     * @param executionId The execution ID for the directive.
     * @param name        The name of the directive.
     */
    public synchronized void setDirectiveName(String executionId, String name) {
        if (!isEmpty(executionId) && !isEmpty(name)) {
            DirectiveData data = getOrCreateDirectiveData(executionId);
            data.setName(name);
        }
    }

    /**
     * Sets the channel bound for this request's response.
     *
     * @param executionId The execution ID for the directive.
     * @param channel     The channel of the directive.
     */
    public synchronized void setChannel(String executionId, String channel) {
        if (!isEmpty(executionId) && !isEmpty(channel)) {
            DirectiveData data = getOrCreateDirectiveData(executionId);
            data.setChannel(channel);
        }
    }

    /**
     * Sets the timestamp, in milliseconds, of when a directive was dispatched.
     *
     * @param executionId The execution ID for the directive.
     */
    public synchronized void setDispatch(String executionId) {
        // Dispatch time comes from the clock at the call; a repeat call overwrites it.
        if (!isEmpty(executionId)) {
            DirectiveData data = getOrCreateDirectiveData(executionId);
            data.setDispatchTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Sets the timestamp, in milliseconds, of when directive parsing was completed.
     *
     * @param executionId The execution ID for the directive.
     */
    public synchronized void setParseComplete(String executionId) {
        // Like dispatch, the parse time is read from the clock, and a later call overwrites an
        // earlier one.
        if (!isEmpty(executionId)) {
            DirectiveData data = getOrCreateDirectiveData(executionId);
            data.setParseCompleteTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Decorates the specified intent with UPL request and directive data.
     *
     * @param producerName The producer of the UPL metrics.
     * @param executionId  The execution ID for the directive.
     * @param uplIntent    The intent to decorate.
     */
    public abstract void decorateUplIntent(final String producerName, final String executionId, final Intent uplIntent);

    /**
     * Checks if the request data is complete and ready to be used to record UPL.
     *
     * @return <code>true</code> if the request data is complete and ready to be used to record UPL; otherwise
     * <code>false</code>.
     */
    public abstract boolean isRequestDataComplete();

    /**
     * Returns null for an unknown execution ID and never creates an entry.
     */
    public synchronized DirectiveData getDirectiveData(String executionId) {

        DirectiveData data = getDirectiveDataMap().get(executionId);
        if (data == null) {
            return null;
        }

        return data;
    }

    /**
     * Creates and stores an empty entry on first use, so every setter for the same execution ID
     * fills the same DirectiveData.
     */
    public synchronized DirectiveData getOrCreateDirectiveData(String executionId) {

        DirectiveData data = getDirectiveData(executionId);
        if (data == null) {
            data = new DirectiveData();
            getDirectiveDataMap().put(executionId, data);
        }
        return data;
    }

    /**
     * Checks if the directive data for the specified execution ID is complete and ready to be used to record UPL.
     *
     * @param executionId The execution ID for the directive.
     * @return <code>true</code> if the directive data is complete and ready to be used to record UPL; otherwise
     * <code>false</code>.
     */
    public synchronized boolean directiveDataIsComplete(String executionId) {

        boolean complete = false;

        // All three timestamps must be positive and channel, namespace and name non-null. Only the
        // first missing field is logged.
        final DirectiveData directiveData = getDirectiveData(executionId);
        if (directiveData != null) {
            if (directiveData.getFirstByteTimestamp() > 0) {
                if (directiveData.getParseCompleteTimestamp() > 0) {
                    if (directiveData.getDispatchTimestamp() > 0) {
                        if (directiveData.getChannel() != null) {
                            if (directiveData.getNamespace() != null) {
                                if (directiveData.getName() != null) {
                                    Log.i(TAG, "Directive Data is Complete");
                                    complete = true;

                                } else {
                                    Log.i(TAG, "Directive data is missing name");
                                }

                            } else {
                                Log.i(TAG, "Directive data is missing namespace");
                            }

                        } else {
                            Log.i(TAG, "Directive data is missing the channel.");
                        }

                    } else {
                        Log.i(TAG, "Directive data is missing the dispatch timestamp.");
                    }

                } else {
                    Log.i(TAG, "Directive data is missing the parse complete timestamp.");
                }

            } else {
                Log.i(TAG, "Directive data is missing the first byte timestamp.");
            }

        } else {
            Log.i(TAG, "No directive data for ID " + executionId);
        }

        return complete;
    }

    /**
     * Subclasses override this only to narrow the return type to their own request data class.
     */
    protected synchronized T getRequestData() {
        return mRequestData;
    }

    /**
     * Checks the fields shared by speech and interaction requests; subclasses add their own checks
     * after this passes.
     */
    protected synchronized boolean isCommonRequestDataComplete() {

        boolean complete = false;

        if (getRequestData().getEventId() != null) {
            if (getRequestData().getAlexaIntentName() != null) {
                if (getRequestData().getType() != null) {
                    complete = true;

                } else {
                    Log.i(TAG, "Request data is missing the type.");
                }

            } else {
                Log.i(TAG, "Request data is missing the Alexa intent name.");
            }

        } else {
            Log.i(TAG, "Request data is missing the event ID (AKA sequence ID).");
        }

        return complete;
    }

    private Map<String, DirectiveData> getDirectiveDataMap() {
        return mDirectiveDataMap;
    }

    /**
     * Null and "" are both treated as absent.
     */
    private boolean isEmpty(String someString) {
        return (someString == null) || someString.isEmpty();
    }

    protected abstract T createRequestData();
}
