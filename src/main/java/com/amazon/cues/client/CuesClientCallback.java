package com.amazon.cues.client;

import com.amazon.cues.commons.HintInfo;

import java.util.List;

/**
 * Callback receiving the results of CuesClient requests.
 */
public interface CuesClientCallback {

    /**
     * invoked when CuesClient has results for the request
     *
     * @param requestId Unique request Id
     * @param results List of HintInfo results
     */
    void onHintsResponse(int requestId, List<HintInfo> results);

    /**
     * invoked when CuesClient encounters exception while processing request
     *
     * @param requestId Unique request Id
     * @param error string representing the exception occurred
     */
    void onHintsError(int requestId, String error);
}
