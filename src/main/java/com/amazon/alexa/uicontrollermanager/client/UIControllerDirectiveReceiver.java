/*
 * Receives directive broadcasts registered by DirectiveClient, decodes the ActionOnUIElement
 * payload with Gson and hands it to the app's DirectiveReceiver. The callback passed along routes
 * completion, cancellation and errors back to the same DirectiveClient, which forwards them to the
 * directive server. Each accepted directive is also emitted as a device event before the app sees
 * it.
 */
package com.amazon.alexa.uicontrollermanager.client;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;
import amazon.speech.util.DeviceEventEmitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.alexa.uicontrollermanager.api.directive.model.ActionOnUiElementDirective;
import com.amazon.alexa.uicontrollermanager.api.directive.model.ErrorType;
import com.amazon.alexa.uicontrollermanager.client.utils.LogTag;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

class UIControllerDirectiveReceiver extends BroadcastReceiver {

  private static final String TAG = LogTag.forClass(UIControllerDirectiveReceiver.class);
  private static final String NAMESPACE = "Alexa.UIController";
  private static final String NAME = "ActionOnUIElement";
  private static final String PKG_NAME = "UICM_DIRECTIVE_RECEIVER";
  private final DirectiveReceiver directiveReceiver;
  private final DirectiveClient directiveClient;
  private final Gson gson;

  static {
    // Tag emitted device events with the UICM receiver package name
    DeviceEventEmitter.get().setPackageName(PKG_NAME);
  }

  public UIControllerDirectiveReceiver(
      DirectiveReceiver directiveReceiver, DirectiveClient directiveClient) {
    this.directiveReceiver = directiveReceiver;
    this.directiveClient = directiveClient;
    this.gson = new Gson();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Directive directive = DirectiveIntent.fromIntent(intent);
    String directiveSourcePackage = context.getApplicationContext().getPackageName();
    // The origin tag is the receiving app's package name plus a suffix, so package a.b yields
    // a.b_UICMDirectiveReceiver; it is used only in the emitted event.
    handleDirective(directive, directiveSourcePackage + "_UICMDirectiveReceiver");
  }

  /*package*/ void handleDirective(Directive directive, String origin) {
    // Only the Alexa.UIController namespace with the name ActionOnUIElement is handled; any other
    // pair falls through to the error log below.
    if (NAMESPACE.equals(directive.getNamespace()) && NAME.equals(directive.getName())) {
      ActionOnUiElementDirective actionOnUiElementDirective;
      try {
        actionOnUiElementDirective =
            gson.fromJson(directive.getPayload(), ActionOnUiElementDirective.class);
      } catch (JsonSyntaxException e) {
        // Report as a terrible failure
        Log.wtf(TAG, "JsonSyntaxException deserializing ActionOnUiElement payload", e);
        // On a malformed payload the method stops here, so no event is emitted, the app receiver
        // is not called, and no completion reaches the server.
        return;
      }

      // emit using custom event name "uicm_client_app_directive_received"
      DeviceEventEmitter.get()
          .emitEvent(
              "uicm_client_app_directive_received",
              0,
              directive.getNamespace(),
              directive.getName(),
              directive.getDirectiveId(),
              origin);
      // The callback closes over this directive, so onComplete and onCancel report its ID; they
      // act only when the app calls them.
      directiveReceiver.actionOnUiElement(
          actionOnUiElementDirective,
          new DirectiveReceiver.CompletionCallback() {
            @Override
            public void onComplete(Map<String, String> fields) {
              directiveClient.acknowledgeDirective(directive.getDirectiveId(), fields);
            }

            @Override
            public void onCancel() {
              directiveClient.cancelDirectiveSequence(directive.getDirectiveId());
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
              // Unlike the other two paths, an error is reported with its type and message only,
              // without the directive ID.
              directiveClient.reportError(errorType, errorMsg);
            }
          });
    } else {
      Log.e(
          TAG,
          String.format(
              "directive with namespace %s and name %s not supported by UIControllerManager",
              directive.getNamespace(), directive.getName()));
    }
  }
}
