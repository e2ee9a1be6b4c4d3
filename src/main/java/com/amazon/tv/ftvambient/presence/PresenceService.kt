/*
 * Android service that creates and registers a SensorListener in onCreate and unregisters it in
 * onDestroy; binding is unsupported because onBind returns null.
 */
package com.amazon.tv.ftvambient.presence

import android.app.Service
import android.content.Intent
import android.os.IBinder
import timber.log.Timber

class PresenceService : Service() {
  /**
   * Assigned in onCreate; onDestroy depends on that, since reading an uninitialized lateinit
   * throws.
   */
  private lateinit var sensorListener: SensorListener

  companion object {
    /**
     * Prefix used for derived intent actions.
     */
    private const val INTENT_BASE = "com.amazon.tv.ftvambient.presence"

    /**
     * Intent action for a presence event.
     */
    const val INTENT_PRESENCE_EVENT = "$INTENT_BASE.PRESENCE_EVENT"
  }

  override fun onCreate() {
    super.onCreate()
    sensorListener = SensorListener(applicationContext).also { it.register() }
  }

  override fun onBind(intent: Intent?): IBinder? {
    Timber.d("onBind - intent is $intent")

    return null
  }

  override fun onDestroy() {
    // Unregisters before super.onDestroy so listening stops while the service is still alive.
    sensorListener.unregister()
    super.onDestroy()
  }
}
