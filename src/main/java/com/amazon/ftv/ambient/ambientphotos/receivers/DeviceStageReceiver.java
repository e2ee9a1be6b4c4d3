/*
 * Handles the device stage broadcast by reading a device stage and two custom URLs from extras and
 * storing them in SettingsPreferences taken from the ambient component. Each extra is optional and
 * applied on its own; an absent extra leaves the stored value unchanged. For both URLs, an empty
 * string or "CLEAR" stores null instead, so a sender can reset them. If the component or its
 * preferences are unavailable, nothing is stored and an error is logged.
 */
package com.amazon.ftv.ambient.ambientphotos.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;

import timber.log.Timber;

/**
 * Listener for device stage directive intent.  Triggers handling of device stage directives sent from the device.
 */
public class DeviceStageReceiver extends BroadcastReceiver {

    private static final String TAG = "DeviceStageReceiver";
    /**
     * Only intents with exactly this action are processed; null intents and any other action
     * return at once.
     */
    private static final String ACTION_DEVICE_STAGE = "com.amazon.tv.ftvambient.deviceStage";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null || !ACTION_DEVICE_STAGE.equals(intent.getAction())) {
            return;
        }

        // Each extra is null when absent, which the checks below treat as "leave as is".
        String deviceStage = intent.getStringExtra("device_stage");
        String customPhotoUploadUrl = intent.getStringExtra("custom_photo_upload_url");
        String customTokenUrl = intent.getStringExtra("custom_token_url");

        Timber.d("Received intent :" + intent.getAction() +
                " Device stage: " + deviceStage +
                " Custom photo upload URL: " + customPhotoUploadUrl +
                " Custom Token URL: " + customTokenUrl);
                
        // A null component leaves settingsPref null, so the else branch logs the error instead of
        // throwing.
        AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
        SettingsPreferences settingsPref = ambientComponent != null ? ambientComponent.getSettingsPreferences() : null;
        if (settingsPref != null) {
            // Unlike the URLs, the stage has no clear keyword, so an empty string is stored as
            // given.
            if (deviceStage != null) {
                settingsPref.setDeviceStage(deviceStage);
            }
            
            if (customPhotoUploadUrl != null) {
                // Check if this is a clear command
                if (customPhotoUploadUrl.isEmpty() || "CLEAR".equals(customPhotoUploadUrl)) {
                    settingsPref.setCustomRRAPhotoUploadUrl(null);
                    Timber.d("Cleared custom photo upload URL");
                } else {
                    settingsPref.setCustomRRAPhotoUploadUrl(customPhotoUploadUrl);
                    Timber.d("Set custom photo upload URL");
                }
            }
            
            if (customTokenUrl != null) {
                // Check if this is a clear command
                if (customTokenUrl.isEmpty() || "CLEAR".equals(customTokenUrl)) {
                    settingsPref.setCustomRRATokenUrl(null);
                    Timber.d("Cleared custom token generation URL");
                } else {
                    settingsPref.setCustomRRATokenUrl(customTokenUrl);
                    Timber.d("Set custom token generation URL");
                }
            }
        } else {
            Timber.e("SettingsPref is null - failed to set device stage or custom URL");
        }
    }
}
