/*
 * Records user perceived latency for requests keyed by sequence ID. An init call creates a speech
 * or interaction mapper and stores it in a bounded LRU cache, and event callbacks look that mapper
 * up and feed it timestamps, with speech-only events reaching only speech mappers. At record time
 * a UPLRecorder is built only when both request and directive data are complete, from an intent
 * decorated by the mapper. The directive's channel then decides whether audio, visual or both
 * latency types are recorded. Every public method except decorateUplIntent is synchronized on this
 * instance.
 */
package com.amazon.vizzini.metrics.upl;

import amazon.speech.scl.model.SCLDirectiveElement;
import amazon.speech.simclient.metrics.MetricsClient;
import amazon.speech.simclient.metrics.upl.UPLRecorder;
import amazon.speech.simclient.metrics.upl.data.DirectiveData;

import android.content.Intent;
import android.util.Log;
import android.util.LruCache;

import com.amazon.vizzini.metrics.LogTag;

/**
 * The <code>VizUPLRecorder</code> class maps native representation of device and directive objects related to
 * a user speech request to UPL model objects and their respective attribute values.
 */
public class VizUPLRecorder implements IUPLRecorder {

    private static final String TAG = LogTag.forClass(VizUPLRecorder.class);
    private static final String CHANNEL_KEY = "channel";
    /**
     * Maximum number of sequence IDs tracked at once. LruCache counts each entry as one by
     * default, so the 101st init evicts the least recently used mapper, and later events for that
     * sequence are ignored.
     */
    static final int CACHE_SIZE = 100;

    private final String mProgramName;

    private MetricsClient mMetricsClient;

    private LruCache<String, RequestDataMapper> mMappers;

    public VizUPLRecorder(String programName, MetricsClient metricsClient) {
        mProgramName = programName;
        mMetricsClient = metricsClient;
        mMappers = new LruCache<>(CACHE_SIZE);
    }

    @Override
    public synchronized void initSpeechRequest(String sequenceId) {
        // Re-initializing an existing sequence ID replaces its mapper, discarding any timestamps
        // and directive data gathered for it.
        putMapper(sequenceId, new SpeechRequestDataMapper(sequenceId));
    }

    @Override
    public synchronized void initInteractionRequest(String sequenceId) {
        putMapper(sequenceId, new InteractionRequestDataMapper(sequenceId));
    }

    @Override
    public synchronized void onWakewordDetected(String sequenceId, long wakeWordTimestamp) {

        final RequestDataMapper mapper = getMapper(sequenceId);
        // instanceof is false for null, so an unknown or evicted sequence ID, or one initialized
        // as an interaction, is ignored without logging.
        if (mapper instanceof SpeechRequestDataMapper) {
            final SpeechRequestDataMapper speechMapper = (SpeechRequestDataMapper) mapper;
            speechMapper.onWakeword(wakeWordTimestamp);
        }
    }

    @Override
    public synchronized void onStartOfAudioStream(String sequenceId, long beginAudioTimestamp) {
        final RequestDataMapper mapper = getMapper(sequenceId);
        if (mapper instanceof SpeechRequestDataMapper) {
            final SpeechRequestDataMapper speechMapper = (SpeechRequestDataMapper) mapper;
            speechMapper.onAudioStreamStarted(beginAudioTimestamp);
        }
    }

    @Override
    public synchronized void onEndOfAudioStream(String sequenceId) {
        final RequestDataMapper mapper = getMapper(sequenceId);
        if (mapper instanceof SpeechRequestDataMapper) {
            final SpeechRequestDataMapper speechMapper = (SpeechRequestDataMapper) mapper;
            speechMapper.onAudioStreamEnded();
        }
    }

    @Override
    public synchronized void onParsingCompleted(final SCLDirectiveElement directiveElement) {
        final String sequenceId = findSequenceId(directiveElement);
        final RequestDataMapper mapper = getMapper(sequenceId);
    }

    @Override
    public synchronized void onDispatchDirective(final SCLDirectiveElement directiveElement) {
        final String sequenceId = findSequenceId(directiveElement);
        final RequestDataMapper mapper = getMapper(sequenceId);
    }

    @Override
    public synchronized void onRecordUPL(final String executionId, final String sequenceId) {
        // Takes the end time from the wall clock at the call, so the recorded latency includes any
        // delay before this method runs.
        onRecordUPL(executionId, sequenceId, System.currentTimeMillis());
    }

    @Override
    public synchronized void onRecordUPL(final String executionId, final String sequenceId, final long endTime) {

        try {
            // createUPLRecorder returns null unless both directive and request data are complete,
            // so an incomplete request records nothing and returns quietly.
            UPLRecorder recorder = createUPLRecorder(executionId, sequenceId);
            RequestDataMapper requestDataMapper = getMapper(sequenceId);
            if (recorder == null || requestDataMapper == null) {
                return;
            }

            DirectiveData directiveData = requestDataMapper.getDirectiveData(executionId);

            if (directiveData == null) {
                return;
            }

            // Non-null here because a non-null recorder means directiveDataIsComplete passed,
            // which checks the channel. A value other than audio, visual or both matches no case
            // and records nothing.
            final String channelType = directiveData.getChannel();

            switch (channelType) {
                case "audio": {
                    Log.i(TAG, "record audio upl");
                    recordUPL(recorder, requestDataMapper, UPLRecorder.UplType.Audio, endTime);
                    break;
                }
                case "visual": {
                    Log.i(TAG, "record visual upl");
                    recordUPL(recorder, requestDataMapper, UPLRecorder.UplType.Visual, endTime);
                    break;
                }
                // Both types share one endTime and one recorder, and each also updates the
                // matching last-directive timestamp on the mapper.
                case "both": {
                    Log.i(TAG, "record audio&visual upl");
                    recordUPL(recorder, requestDataMapper, UPLRecorder.UplType.Audio, endTime);
                    recordUPL(recorder, requestDataMapper, UPLRecorder.UplType.Visual, endTime);
                    break;
                }
            }

        } catch (final Exception e) {
            // Any exception, including one from the recorder or the metrics client, is logged and
            // not rethrown to the caller.
            Log.e(TAG, "An unexpected issue occurred while recording UPL metrics: " + e.getMessage());
        }
    }

    private synchronized void recordUPL(
            UPLRecorder recorder,
            RequestDataMapper requestDataMapper,
            UPLRecorder.UplType uplType,
            final long endTime) {

        recorder.recordUserPerceivedLatency(endTime, uplType);
        // Stores the same end time as the mapper's last audio or visual directive timestamp; a
        // non-positive endTime is dropped by the mapper's setter.
        setLastDirectiveTimestamp(endTime, requestDataMapper, uplType);
    }

    @Override
    public synchronized void onRecordDPS(final String segmentName, final String executionId, final String sequenceId) {

        try {
            final UPLRecorder recorder = createUPLRecorder(executionId, sequenceId);
            RequestDataMapper requestDataMapper = getMapper(sequenceId);
            if (recorder == null || requestDataMapper == null) {
                return;
            }

            DirectiveData directiveData = requestDataMapper.getDirectiveData(executionId);

            if (directiveData == null) {
                return;
            }

            final String channelType = directiveData.getChannel();
            switch (channelType) {
                case "audio": {
                    Log.i(TAG, "record audio upl");
                    // Unlike onRecordUPL, each DPS call reads the clock itself, so in the both
                    // case the audio and visual segments can carry slightly different end times.
                    recorder.recordDeviceProcessingSegment(segmentName, System.currentTimeMillis(), UPLRecorder.UplType.Audio);
                    break;
                }
                case "visual": {
                    Log.i(TAG, "record visual upl");
                    recorder.recordDeviceProcessingSegment(segmentName, System.currentTimeMillis(), UPLRecorder.UplType.Visual);
                    break;
                }
                case "both": {
                    Log.i(TAG, "record audio&visual DPS");
                    recorder.recordDeviceProcessingSegment(segmentName, System.currentTimeMillis(), UPLRecorder.UplType.Audio);
                    recorder.recordDeviceProcessingSegment(segmentName, System.currentTimeMillis(), UPLRecorder.UplType.Visual);
                    break;
                }
            }
        } catch (final Exception exception) {
            Log.e(TAG, "An unexpected issue occurred while recording UPL metrics: " + exception.getMessage());
        }
    }

    @Override
    public void decorateUplIntent(String sequenceId, String executionId, Intent uplIntent) {

        final RequestDataMapper mapper = getMapper(sequenceId);
        if (mapper != null) {
            // Passes the program name as the producer name; an unknown sequence ID or missing
            // directive data leaves the intent unchanged.
            mapper.decorateUplIntent(mProgramName, executionId, uplIntent);
        }
    }

    private synchronized void setLastDirectiveTimestamp(final long endTimestamp, final RequestDataMapper mapper,
                                                        final UPLRecorder.UplType channel) {
        // Any type other than Audio goes to the visual timestamp.
        if (channel == UPLRecorder.UplType.Audio) {
            mapper.setLastAudioDirectiveTimestamp(endTimestamp);
        } else {
            mapper.setLastVisualDirectiveTimestamp(endTimestamp);
        }
    }

    private synchronized String findSequenceId(SCLDirectiveElement directive) {
        // Directives are not yet mapped to a sequence ID.
        return null;
    }

    private synchronized void putMapper(String sequenceId, RequestDataMapper mapper) {
        // Null sequence IDs are skipped here as well as in getMapper, since LruCache rejects null
        // keys.
        if (sequenceId != null && mapper != null) {
            mMappers.put(sequenceId, mapper);
        }
    }

    private synchronized RequestDataMapper getMapper(String sequenceId) {
        if (sequenceId == null) {
            return null;
        }

        // LruCache.get also marks the entry as most recently used, so each event on a sequence
        // keeps it from eviction.
        final RequestDataMapper mapper = mMappers.get(sequenceId);
        if (mapper == null) {
            return null;
        }

        return mapper;
    }

    private synchronized boolean dataIsComplete(final String executionId, final String sequenceId) {
        boolean complete = false;

        RequestDataMapper requestDataMapper = getMapper(sequenceId);
        if (requestDataMapper == null) {
            return false;
        }

        // Directive data is checked first; when it fails, isRequestDataComplete is never called,
        // so only the directive gap is logged.
        if (requestDataMapper.directiveDataIsComplete(executionId)) {
            if (requestDataMapper.isRequestDataComplete()) {
                complete = true;
            }
        }

        return complete;
    }

    synchronized UPLRecorder createUPLRecorder(final String executionId, final String sequenceId) {

        if (dataIsComplete(executionId, sequenceId)) {
            Log.i(TAG, "Data is complete, creating recorder");

            final RequestDataMapper mapper = getMapper(sequenceId);
            if (mapper != null) {
                // A fresh intent, decorated with the program name, carries request and directive
                // data into UPLRecorder.createRecorder.
                Intent intent = new Intent();
                mapper.decorateUplIntent(mProgramName, executionId, intent);
                return UPLRecorder.createRecorder(intent, mMetricsClient);

            } else {
                Log.e(TAG, "Data was complete, but no mapper for this sequence");
            }
        }

        return null;
    }

    void setMapper(LruCache<String, RequestDataMapper> mapper) {
        // Replaces the whole cache, so every mapper tracked before is dropped and events for those
        // sequences are ignored.
        mMappers = mapper;
    }
}
