/*
 * Shared string keys: the provider URI and path, the request keys used in the Bundle and the
 * projection, and the cursor column names that HintsProviderUtils reads.
 */
package com.amazon.cues.commons.constant;

public final class AVTCuesConstants {

    /**
     * The private constructor stops the class from being instantiated.
     */
    private AVTCuesConstants() {
    }

    public final static String HINTS_PROVIDER_URI = "content://com.amazon.cues.hints.provider";
    public final static String GET_HINTS_PATH = "getHints";
    public final static String CUES_REQUEST = "CUES_REQUEST";
    public final static String REQUEST_ID = "REQUEST_ID";
    public final static String MAX_LIMIT = "MAX_LIMIT";
    public final static String DOMAIN = "DOMAIN";
    public final static String APPLICATION = "APPLICATION";
    public final static String EVENTS = "EVENTS";
    public final static String HINT_ID = "HINT_ID";
    public final static String CAPTION = "CAPTION";
    public final static String DESCRIPTION = "DESCRIPTION";
    public final static String LOCALE = "LOCALE";
    public final static String AVT_TITLE = "AVT_TITLE";
}
