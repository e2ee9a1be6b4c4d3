/*
 * Broadcast receiver that forwards presence-event intents to a callback as true and logs any other
 * action; setPresenceEventStateListener must run before the first matching broadcast.
 */
package com.amazon.tv.ftvambient.presence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

class PresenceIntentReceiver : BroadcastReceiver() {

  /**
   * lateinit: a matching broadcast before the listener is set throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var callbackPresenceEventIntent: (Boolean) -> Unit

  fun setPresenceEventStateListener(callback: (Boolean) -> Unit) {
    Timber.d("setPresenceEventStateListener - callback function set to $callback")

    callbackPresenceEventIntent = callback
  }

  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      // Intent extras are not read, so this action always reports true.
      PresenceService.INTENT_PRESENCE_EVENT -> callbackPresenceEventIntent(true)
      else -> Timber.w("onReceive - ignoring unhandled intent $intent")
    }
  }

}
