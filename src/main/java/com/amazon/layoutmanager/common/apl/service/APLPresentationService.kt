/*
 * Keeps Alexa display window instances and presentations in step with what bound clients register,
 * and routes incoming directive intents to the callback each client supplied for its presentation
 * URI. Clients bind and call the binder, which forwards each call to the display or presentation
 * client. It also records windows and visible URIs so they can be replayed whenever the display
 * client reconnects. CallbackManager holds one directive callback per URI and drops it when the
 * registering client's binder dies. Directives arrive as started intents; after each one the
 * service goes to the foreground and then stops itself.
 */
package com.amazon.layoutmanager.common.apl.service

import amazon.speech.simclient.common.ServiceConnectionManager
import amazon.speech.simclient.directive.DirectiveIntent
import amazon.speech.simclient.display.AlexaDisplayClient
import amazon.speech.simclient.display.AlexaWindowInstanceUpdateCallback
import amazon.speech.simclient.display.WindowInstanceUpdateResult
import amazon.speech.simclient.presentation.AlexaPresentationClient
import amazon.speech.simclient.presentation.OnPresentationCallback
import amazon.speech.simclient.presentation.OnServiceDisconnect
import amazon.speech.simclient.presentation.Presentation
import amazon.speech.simclient.presentation.PresentationCallbackResult
import amazon.speech.simclient.presentation.Resource
import amazon.speech.simclient.presentation.ResourceType

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.IBinder
import android.os.RemoteException
import android.util.Log

import androidx.core.app.NotificationCompat

import com.amazon.layoutmanager.common.R

import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Service which maintains WindowInstance and Presentation state.
 */

class APLPresentationService(
    val callbackManager: CallbackManager = CallbackManager(),
    @SuppressLint("LongLogTag")
    val alexaWindowInstanceUpdateCallback: AlexaWindowInstanceUpdateCallback = WindowInstanceUpdateLogger,
    val alexaPresentationUpdateCallback: OnPresentationCallback = PresentationUpdateLogger,
    var alexaDisplayClient: AlexaDisplayClient? = null,
    var alexaPresentationClient: AlexaPresentationClient? = null
) : Service() {
    private val binder: APLPresentationServiceBinder = APLPresentationServiceBinder()
    private lateinit var notification: Notification
    private var notificationManager: NotificationManager? = null
    private var iconNotification: Bitmap? = null
    /**
     * Keyed by windowInstanceId in registration order, which is the order of the replay;
     * registering an id again replaces its entry.
     */
    private val registeredWindows: LinkedHashMap<String, Window> = LinkedHashMap()
    /**
     * Insertion-ordered set, so adding the same URI twice stores it once.
     */
    private val visiblePresentationUris: LinkedHashSet<String> = LinkedHashSet()

    private val alexaDisplayClientConnectionCallback = object : ServiceConnectionManager.Callback {
        override fun onServiceConnected() {
            synchronized(binder) {
                Log.i(TAG, "Registering ${registeredWindows.size} windows that are already stored.")
                registeredWindows.entries.forEach { (_, window) ->
                    binder.registerWindow(window)
                }
                visiblePresentationUris.forEach { id ->
                    binder.setVisible(id, true)
                }
            }
        }
    }

    /**
     * Only the window and visibility methods are synchronized; the presentation methods rely on
     * CallbackManager's own locking.
     */
    inner class APLPresentationServiceBinder: IAplPresentationService.Stub() {
        override fun registerPresentation(
            token: IBinder,
            presentationUri: String,
            callback: PresentationDirectiveCallback
        ) {

            // The presentation has a single WINDOW resource whose id is the presentation URI
            // itself.
            val resource = Resource(
                presentationUri,
                ResourceType.WINDOW,
                listOf()
            )
            val presentation = Presentation(
                presentationUri,
                listOf(resource)
            )
            Log.i(TAG, "Putting presentation $presentationUri")
            // If no presentation client is connected, the put is skipped, but the callback below
            // is still registered, so directives can still reach the caller.
            alexaPresentationClient?.putPresentation(presentation, alexaPresentationUpdateCallback)
            // Only the first callback for a URI is kept; later registrations for the same URI are
            // ignored.
            callbackManager.addDirectiveCallback(token, presentationUri, callback)
        }

        override fun deregisterPresentation(
            token: IBinder,
            presentationUri: String
        ) {
            Log.i(TAG, "Removing window presentation $presentationUri")
            alexaPresentationClient?.removePresentation(presentationUri, alexaPresentationUpdateCallback)
            // The callback is only removed when this token matches the one it was registered with.
            callbackManager.removeDirectiveCallback(token, presentationUri)
        }

        @Synchronized
        override fun registerWindow(window: Window) {
            Log.i(TAG, "Putting window instance ${window.windowInstanceId}")
            // The window is stored even when no display client exists, so the local record and the
            // server can differ.
            alexaDisplayClient?.windowInstancePut(window.windowInstanceId, window.createWindowInstance(), alexaWindowInstanceUpdateCallback)
            registeredWindows[window.windowInstanceId] = window
        }

        @Synchronized
        override fun deregisterWindow(presentationUri: String?) {
            Log.i(TAG, "Removing window instance $presentationUri")
            // The local record is removed using the same string passed to the server.
            alexaDisplayClient?.windowInstanceRemove(presentationUri, alexaWindowInstanceUpdateCallback)
            registeredWindows.remove(presentationUri)
        }

        @Synchronized
        override fun setVisible(
            presentationUri: String,
            visible: Boolean
        ) {
            Log.i(TAG, "Setting instance visibility for $presentationUri to $visible")
            if (visible) {
                alexaDisplayClient?.windowInstanceShow(presentationUri, null, alexaWindowInstanceUpdateCallback)
                // Recorded so the reconnect replay shows the URI again; hiding it removes it, so a
                // hidden URI is never re-shown.
                visiblePresentationUris.add(presentationUri)
            } else if (!visible) {
                alexaDisplayClient?.windowInstanceHide(presentationUri, alexaWindowInstanceUpdateCallback)
                visiblePresentationUris.remove(presentationUri)
            }
        }

        /**
         * Interactions are not recorded, so they are not replayed on reconnect.
         */
        override fun registerInteraction(presentationUri: String) {
            Log.i(TAG, "Registering last interaction for $presentationUri")
            alexaDisplayClient?.windowInstanceRegisterInteraction(presentationUri, alexaWindowInstanceUpdateCallback)
        }

        /**
         * Lets in-process holders of the binder reach the service instance.
         */
        val service: APLPresentationService
            get() = this@APLPresentationService
    }

    class CallbackManager {
        private val callbacks: ConcurrentHashMap<String, WatchedCallback> = ConcurrentHashMap()

        @Synchronized
        @Throws(RemoteException::class)
        fun addDirectiveCallback(token: IBinder, presentationUri: String, callback: PresentationDirectiveCallback) {
                // The wrapper is built before the check and discarded if the URI is already taken.
                val watchedCallback = WatchedCallback(presentationUri, token, callback)
            if (callbacks[presentationUri] == null) {
                Log.i(TAG, "Added presentation ${presentationUri} for directive routing")
                // linkToDeath throws RemoteException if the client's process has already died; in
                // that case the callback is not stored.
                token.linkToDeath(watchedCallback, 0)
                // The check and the put run under the manager lock, so two concurrent
                // registrations cannot both link for one URI.
                callbacks.putIfAbsent(presentationUri, watchedCallback)
            }
        }

        @Synchronized
        fun removeDirectiveCallback(token: IBinder, presentationUri: String) {
            // Only the token given at registration removes the callback and unlinks its death
            // recipient.
            val callback = callbacks[presentationUri]
            if (callback != null && callback.token == token) {
                callbacks.remove(presentationUri)
                token.unlinkToDeath(callback, 0)
            } else {
                Log.e(TAG, "Attempted to remove a presentation ${presentationUri} that is not present")
            }
        }

        /**
         * The lookup happens under the lock, but the client callback runs outside it, so a slow or
         * blocking client does not stall registration.
         */
        fun sendDirectiveToPresentation(presentationUri: String, directive: Intent) {
            // Synchronize inside this block so that we minimize the time spent holding this lock
            val callback = synchronized(this) {
                callbacks[presentationUri]?.presentationDirectiveCallback
            }

            callback?.let {
                // The callback runs on the caller's thread, here the onStartCommand thread.
                callback.onDirectiveIntent(directive)
                Log.i(TAG, "Sending directive to presentation: $presentationUri")
            } ?: Log.e(TAG, "Failed to send directive to unknown presentation: $presentationUri" )
        }

        /**
         * Inner, so binderDied can reach the manager's map. It runs on a binder thread without the
         * manager lock, which the concurrent map tolerates.
         */
        private inner class WatchedCallback(val id: String, val token: IBinder, val presentationDirectiveCallback: PresentationDirectiveCallback): IBinder.DeathRecipient {
            override fun binderDied() {
                callbacks.remove(id)
            }
        }
    }

    /**
     * Every client receives the same binder instance.
     */
    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the callback keeps a destroyed service from replaying windows on a later
        // reconnect.
        alexaDisplayClient?.serviceConnectionManager?.removeCallback(alexaDisplayClientConnectionCallback)
    }

    override fun onCreate() {
        super.onCreate()
        // The clients are connected here, so binder calls that arrive before a client exists are
        // skipped by the null-safe calls.
        connectToDisplayClient(this)
        connectToPresentationClient(this)
    }

    private fun connectToDisplayClient(context: Context){
        // Injected clients are kept; a client is only created when none was given and its server
        // reports as available.
        if (alexaDisplayClient == null) {
            alexaDisplayClient = when {
                AlexaDisplayClient.isAlexaDisplayServerAvailable(context) -> {
                    AlexaDisplayClient(context)
                }
                else -> {
                    Log.e(TAG, "AlexaDisplayClient is unavailable")
                    null
                }
            }
        }
        // The replay callback is attached to injected clients too.
        alexaDisplayClient?.serviceConnectionManager?.addCallback(alexaDisplayClientConnectionCallback)
    }

    private fun connectToPresentationClient(context: Context){
        if (alexaPresentationClient == null) {
            alexaPresentationClient = when {
                AlexaPresentationClient.isAlexaPresentationServerAvailable(context) -> {
                    AlexaPresentationClient(
                        context,
                        object : OnServiceDisconnect {
                            // On disconnect the client is dropped and rebuilt, and the new
                            // instance gets its own disconnect listener. If the server is
                            // unavailable at that moment, the client stays null and later
                            // presentation calls do nothing.
                            override fun onDisconnect() {
                                Log.w(TAG, "Lost client connections, reconnecting")
                                alexaPresentationClient = null
                                connectToPresentationClient(context)
                            }
                        }
                    )
                }
                else -> {
                    Log.e(TAG, "AlexaPresentationClient is unavailable")
                    null
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

       when (intent?.action) {
           "com.amazon.presentation.PROCESS_DIRECTIVE" -> {

               // A non-null action implies a non-null intent, so the assertion cannot fail in this
               // branch.
               val directive = DirectiveIntent.fromIntent(intent!!)
               val presentationUri = directive?.presentationUri

               // Extract presentation uri and send to presentation then move to foreground
               if (directive == null || presentationUri == null) {
                   Log.e(TAG, "Failed to extract presentation ID from $directive")
               } else {
                   Log.i(TAG, "Processing directive ${directive.namespace}_${directive.name} for $presentationUri")
                   // The original intent is forwarded, not the parsed DirectiveIntent.
                   callbackManager.sendDirectiveToPresentation(presentationUri, intent)
               }
           }
           null -> {
               Log.e(TAG, "Received an intent with a null action, dropping")
           }
           else -> {
               Log.e(TAG, "Received an intent with unknown action: ${intent?.action}")
           }
       }

        // The service moves to the foreground for every intent, including dropped or unknown ones,
        // before calling stopSelf.
        moveServiceForeground()
        // Always stop service
        stopSelf()
        return START_STICKY
    }

    /**
     * Builds a silent, ongoing notification on a minimal-importance channel and promotes the
     * service with it. It is called once per started intent.
     */
    fun moveServiceForeground() {

        val notificationIntent = Intent(this, APLPresentationService::class.java)

        // The request code is 0 with no flags, so repeated calls describe the same service intent.
        val pendingIntent = PendingIntent.getService(
            this,
            0,
            notificationIntent, 0
        )

        iconNotification = BitmapFactory.decodeResource(
            this.resources,
            R.drawable.ic_alexa_fg_notification
        )

        // The manager is fetched once and cached for later calls.
        if (notificationManager == null) {
            notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        // The group and channel are recreated on every call; the platform treats a repeated id as
        // the existing group or channel.
        notificationManager?.createNotificationChannelGroup(
            NotificationChannelGroup(
                getString(R.string.notification_channel_group_id),
                getString(R.string.notification_channel_group_name)
            )
        )

        // Minimum importance, no lights and a secret lockscreen visibility keep the notification
        // as unobtrusive as the platform allows for a foreground service.
        val channel = NotificationChannel(
            getString(R.string.fwp_notification_channel_id),
            getString(R.string.fwp_notification_channel_name),
            NotificationManager.IMPORTANCE_MIN
        )
        channel.enableLights(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET

        notificationManager?.createNotificationChannel(channel)

        val builder = NotificationCompat.Builder(
            this, getString(R.string.fwp_notification_channel_id)
        )

        builder.setContentTitle(getString(R.string.app_name))
            .setTicker(getString(R.string.app_name))
            .setContentText(getString(R.string.app_name))
            .setSmallIcon(R.drawable.ic_alexa_fg_notification)
            .setPriority(NotificationCompat.PRIORITY_LOW).setWhen(0)
            .setOnlyAlertOnce(true)
            .setContentIntent(pendingIntent).setOngoing(true)

        // decodeResource can return null, for example for a vector drawable; then no large icon is
        // set. Otherwise the bitmap is scaled to 128x128 without filtering.
        iconNotification?.let {
            builder.setLargeIcon(
                Bitmap.createScaledBitmap(
                    it,
                    128,
                    128,
                    false
                )
            )
        }
        builder.setColor(
            resources.getColor(
                R.color.design_default_color_primary
            )
        )

        notification = builder.build()
        // The notification id comes from an integer resource, so every call reuses the same
        // notification slot.
        startForeground(
            resources.getInteger(R.integer.fwp_notification_id),
            notification
        )
    }

    /**
     * Treats any result other than SUCCESS, including null, as an error.
     */
    private object WindowInstanceUpdateLogger: AlexaWindowInstanceUpdateCallback {

        override fun onResult(result: WindowInstanceUpdateResult?) {
            when (result) {
                WindowInstanceUpdateResult.SUCCESS -> {
                    Log.d(TAG, "Window state update success $result")
                }
                else -> {
                    Log.e(TAG, "Window state update error $result")
                }
            }
        }
    }

    /**
     * Same as the window logger: null and every non-SUCCESS result are logged as errors.
     */
    private object PresentationUpdateLogger: OnPresentationCallback {
        override fun onResult(result: PresentationCallbackResult?) {
            when (result) {
                PresentationCallbackResult.SUCCESS -> {
                    Log.d(TAG, "Window presentation update success $result")
                }
                else -> {
                    Log.e(TAG, "Window presentation update error $result")
                }
            }
        }

    }

    companion object {
        private const val TAG = "[com.amazon.widgets]PresentationService"
    }
}
