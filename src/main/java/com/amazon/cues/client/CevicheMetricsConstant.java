package com.amazon.cues.client;

/**
 * Java file having all constants for ceviche metric
 */
public final class CevicheMetricsConstant {

    private CevicheMetricsConstant() { }

    // name for hint info events
    public static final String HINT_INFO = "hintInfo";

    // keys for ceviche event
    public static final String HINT_ID = "hintId";
    /**
     * Key for the string map holding hintId and hintText that is attached to every hintInfo event.
     */
    public static final String CUES_CLICKSTREAM_DATA = "clickstreamData";
    public static final String DEFAULT_HINT_ID = "defaultHintId";
    public static final String HINT_TEXT = "hintText";

}
