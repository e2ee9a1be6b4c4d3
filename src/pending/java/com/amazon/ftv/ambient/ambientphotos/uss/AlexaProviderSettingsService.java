/*
 * Runs queued work in the background. enqueueWork puts a JSON string into an intent extra, and
 * onHandleWork parses it as a set-active-provider directive. When parsing succeeds, it broadcasts
 * a background-update intent to this app only, then reports the directive's provider id, if it has
 * one, through the shared ambient component's handler. A missing payload, a JSON syntax error or a
 * missing component ends the work early.
 */
package com.amazon.ftv.ambient.ambientphotos.uss;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent;
import com.amazon.ftv.ambient.ambientphotos.directive.SetActiveProviderIdDirective;
import com.amazon.ftv.ambient.ambientphotos.utils.JsonUtil;
import com.google.gson.JsonSyntaxException;

public class AlexaProviderSettingsService extends JobIntentService {
  private static final String TAG = "AlexaProviderSettingsService";
  /**
   * Every enqueue for this service uses this same fixed job id, as JobIntentService expects one id
   * per service class.
   */
  private static final int JOB_ID = 2397;

  public static void enqueueWork(Context context, String payload) {
    Intent intent = new Intent();
    // The "payload" key must match the one read back in onHandleWork.
    intent.putExtra("payload", payload);
    enqueueWork(context, AlexaProviderSettingsService.class, JOB_ID, intent);
  }

  @Override
  protected void onHandleWork(@NonNull Intent intent) {
    String payload = intent.getStringExtra("payload");
    if (payload == null) {
      return;
    }
    SetActiveProviderIdDirective directive = parseSetActiveProviderIdDirective(payload);
    if (directive != null) {
      String payloadProviderId = directive.getActiveProviderId();
      Log.d(TAG, "broadcast background update intent");
      Intent broadcastIntent =
          new Intent("com.amazon.tv.ftvambient.background.update");
      // Setting the package limits delivery to receivers inside this app.
      broadcastIntent.setPackage(getApplicationContext().getPackageName());
      getApplicationContext().sendBroadcast(broadcastIntent);
      // The broadcast is sent even without a provider id; only the report needs one.
      if (payloadProviderId != null) {
        sendActiveProviderIdReport(payloadProviderId);
      }
    }
  }

  private
  @Nullable SetActiveProviderIdDirective parseSetActiveProviderIdDirective(String payload) {
    SetActiveProviderIdDirective setActiveProviderIdDirective;
    try {
      setActiveProviderIdDirective = JsonUtil.deserialize(payload, SetActiveProviderIdDirective.class);
    } catch (JsonSyntaxException e) {
      Log.e(TAG, "Failed to deserialize directive json", e);
      // Returning null makes onHandleWork skip both the broadcast and the report.
      return null;
    }
    return setActiveProviderIdDirective;
  }

  private void sendActiveProviderIdReport(String providerId) {
    AmbientComponent ambientComponent = AmbientLibrary.getAmbientComponent();
    // With no ambient component, the report is dropped without logging.
    if (ambientComponent == null) {
      return;
    }
    ambientComponent.getAlexaProviderSettingsEventHandler().sendActiveProviderIdReport(providerId);
  }
}
