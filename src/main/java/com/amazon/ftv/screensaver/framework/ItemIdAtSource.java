package com.amazon.ftv.screensaver.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identifier for a screensaver item, as specified by the
 * {@link ScreensaverItem} implementation provider.
 */
public interface ItemIdAtSource {

    /**
     * Callers must handle JSONException when building the JSON form.
     */
    JSONObject asJson() throws JSONException;
}
