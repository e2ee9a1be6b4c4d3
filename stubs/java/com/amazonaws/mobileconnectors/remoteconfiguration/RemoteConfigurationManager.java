/*
 * Stand-in for the remote configuration service client. The configuration starts from the default
 * the caller gives (its bundled raw resource or asset) and is stored in SharedPreferences
 * "stub_remote_configuration" per app id. sync() stands for the service: it reads the settings
 * file <files dir>/remote_configuration/<last part of the app id>.json (a JSON object); when that
 * file holds another configuration than the stored one it is stored and reported modified, else
 * unmodified; an unreadable file is a failure.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.mobileconnectors.remoteconfiguration.exceptions.ConfigurationNotFoundException;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

public class RemoteConfigurationManager {
    private static final String PREFERENCES = "stub_remote_configuration";

    private final Context context;
    private final String appId;
    private final Attributes attributes = new Attributes();

    RemoteConfigurationManager(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public static Builder forAppId(Context context, String appId) {
        return new Builder(context, appId);
    }

    public Attributes openAttributes() {
        return attributes;
    }

    public Configuration openConfiguration() {
        SharedPreferences preferences = preferences();
        String json = preferences.getString(appId, null);
        if (json == null) {
            throw new ConfigurationNotFoundException("No configuration stored for " + appId);
        }
        return new Configuration(json, new Date(preferences.getLong(appId + ".timestamp", 0)));
    }

    public void overwriteConfiguration(JSONObject configuration) {
        Log.i("Stub", "RemoteConfigurationManager.overwriteConfiguration " + appId);
        store(configuration.toString());
    }

    public void sync(ConfigurationSyncCallback callback) {
        File file = getSyncFile();
        Log.i("Stub", "RemoteConfigurationManager.sync " + appId + " from " + file + " " + attributes.getAllAttributes());
        try {
            if (!file.exists()) {
                callback.onConfigurationUnmodified(openConfiguration());
                return;
            }
            String json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).toString();
            if (json.equals(preferences().getString(appId, null))) {
                callback.onConfigurationUnmodified(openConfiguration());
            } else {
                store(json);
                callback.onConfigurationModified(openConfiguration());
            }
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /** The settings file sync() reads. */
    public File getSyncFile() {
        return new File(new File(context.getFilesDir(), "remote_configuration"),
                appId.substring(appId.lastIndexOf(':') + 1) + ".json");
    }

    private void store(String json) {
        preferences().edit().putString(appId, json).putLong(appId + ".timestamp", System.currentTimeMillis()).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static class Builder {
        private final Context context;
        private final String appId;
        private JSONObject defaultConfiguration;

        Builder(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public Builder withDefaultConfiguration(JSONObject defaultConfiguration) {
            this.defaultConfiguration = defaultConfiguration;
            return this;
        }

        public RemoteConfigurationManager createOrGet() {
            RemoteConfigurationManager manager = new RemoteConfigurationManager(context, appId);
            if (defaultConfiguration != null && !manager.preferences().contains(appId)) {
                manager.store(defaultConfiguration.toString());
            }
            return manager;
        }
    }
}
