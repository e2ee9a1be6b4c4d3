/*
 * Android service that forwards Alexa directive intents to widget presentations and hands bound
 * clients a binder for registering windows and presentations. On create, the binder connects its
 * Alexa clients using the injected context, falling back to the application context. On destroy,
 * the binder tears those clients down. Each start command is routed by its action, and the service
 * then asks to stop.
 */
package com.amazon.tv.ftvambient.widgets.service

import amazon.speech.simclient.directive.DirectiveIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import timber.log.Timber

/** Service that proxies window registrations and directives for widget clients */
class PresentationService(private val binder: PresentationServiceBinder =
                                  PresentationServiceBinder(),
                          /** Optional injected context. Otherwise, the application's context is
                           * used. */
                          private var context: Context? = null) : Service() {

  override fun onBind(intent: Intent): IBinder = binder

  override fun onCreate() {
    super.onCreate()

    // An injected context takes precedence, and the application context is used only when none was
    // given.
    context?.apply { binder.setupClients(this) } ?: binder.setupClients(applicationContext)
  }

  override fun onDestroy() {
    super.onDestroy()
    binder.cleanup()
    context = null
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    when (intent?.action) {
      "com.amazon.presentation.PROCESS_DIRECTIVE" -> {
        val directive = DirectiveIntent.fromIntent(intent)
        val presentationUri = directive?.presentationUri
        if (directive != null && presentationUri != null) {
          Timber.i("Processing directive ${directive.namespace}_${directive.name} for " +
              presentationUri)
          // This branch is reached only when intent?.action matched a string, so intent is
          // non-null here and the !! cannot fail.
          binder.sendDirectiveToPresentation(presentationUri, intent!!)
        } else {
          Timber.e("Failed to extract presentation ID from " + directive)
        }
      }
      null -> {
        Timber.e("Received an intent with a null action, dropping")
      }
      else -> {
        Timber.e("Received an intent with unknown action: " + intent!!.action)
      }
    }
    // The service stops after every command, handled or not. By Android rules it stays alive while
    // clients remain bound.
    stopSelf()

    return Service.START_STICKY
  }
}
