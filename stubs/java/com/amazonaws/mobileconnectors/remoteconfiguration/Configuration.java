/*
 * Stand-in for the remote configuration service client: one stored configuration and when it was
 * stored.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class Configuration {
    private final String json;
    private final Date timestamp;

    Configuration(String json, Date timestamp) {
        this.json = json;
        this.timestamp = timestamp;
    }

    public JSONObject getAsJsonObject() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAsString() {
        return json;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
