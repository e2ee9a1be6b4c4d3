// Stand-in for the APL renderer's parsed JSON data (com.amazon.apl.android.APLJSONData): keeps the JSON text
// after checking it parses; its size is the text's length in characters.
package com.amazon.apl.android;

import org.json.JSONException;
import org.json.JSONTokener;

public final class APLJSONData {
    private final String mJson;

    private APLJSONData(String json) {
        mJson = json;
    }

    public static APLJSONData create(String json) throws Content.ContentException {
        if (json == null) {
            throw new Content.ContentException("Null JSON data");
        }
        try {
            new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new Content.ContentException("Invalid JSON data: " + e.getMessage());
        }
        return new APLJSONData(json);
    }

    public int getSize() {
        return mJson.length();
    }

    @Override
    public String toString() {
        return mJson;
    }
}
