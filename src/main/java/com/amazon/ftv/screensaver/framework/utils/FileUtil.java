package com.amazon.ftv.screensaver.framework.utils;

import android.content.res.AssetManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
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
        try (InputStream inputStream = assetManager.open(fileName)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return new JSONObject(new String(outputStream.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
