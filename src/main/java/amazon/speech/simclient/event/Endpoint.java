/*
 * Immutable holder pairing an endpoint identifier with a string-to-string cookie map, both fixed
 * at construction.
 */
package amazon.speech.simclient.event;

import java.io.Serializable;
import java.util.Map;

public class Endpoint implements Serializable {

    private final String mEndpointId;
    private final Map<String, String> mCookie;

    public Endpoint(final String endpointId, final Map<String, String> cookie) {
        mEndpointId = endpointId;
        // The map reference is stored as passed, without a copy.
        mCookie = cookie;
    }

    public String getEndpointId() {
        return mEndpointId;
    }

    public Map<String, String> getCookie() {
        return mCookie;
    }
}
