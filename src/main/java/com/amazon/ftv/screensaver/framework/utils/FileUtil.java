/*
 * Loads JSON from the app's assets, reading the text as UTF-8 and parsing it with org.json.
 */
package com.amazon.ftv.screensaver.framework.utils;

import android.content.res.AssetManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Reads an asset file holding one JSON object.
     */
    public JSONObject readJsonFile(AssetManager assetManager, String fileName) throws IOException, JSONException {
        // The stream closes on success and on failure. A missing asset throws IOException, and
        // text that is not a JSON object throws JSONException.
        try (InputStream inputStream = assetManager.open(fileName)) {
            return new JSONObject(org.apache.commons.io.IOUtils.toString(inputStream, StandardCharsets.UTF_8));
        }
    }
}
