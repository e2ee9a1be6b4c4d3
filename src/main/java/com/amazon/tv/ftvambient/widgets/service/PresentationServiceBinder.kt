/*
 * Binder that lets widget clients register windows and presentations with the Alexa display and
 * presentation clients, and routes directives back to those clients. setupClients must run first;
 * until then both client fields are null, and every SDK call is skipped through ?. while local
 * bookkeeping still changes. Registered windows and visible URIs are kept in concurrent
 * collections so the display connection callback can replay them on each (re)connection.
 * CallbackManager maps each presentation URI to one client callback. That entry is linked to the
 * client's binder death, so it disappears when the client process dies. cleanup tears down both
 * clients and nulls them, so a later setupClients builds fresh ones.
 */
package com.amazon.tv.ftvambient.widgets.service

import amazon.speech.simclient.common.ServiceConnectionManager
import amazon.speech.simclient.display.AlexaDisplayClient
import amazon.speech.simclient.display.AlexaWindowInstanceUpdateCallback
import amazon.speech.simclient.display.WindowInstanceUpdateResult
import amazon.speech.simclient.presentation.AlexaPresentationClient
import amazon.speech.simclient.presentation.OnPresentationCallback
import amazon.speech.simclient.presentation.Presentation
import amazon.speech.simclient.presentation.PresentationCallbackResult
import amazon.speech.simclient.presentation.Resource
import amazon.speech.simclient.presentation.ResourceType
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/** Implementation of the presentation service for all widget clients */
class PresentationServiceBinder(
  private val callbackManager: CallbackManager = CallbackManager(),
  private val alexaWindowInstanceUpdateCallback: AlexaWindowInstanceUpdateCallback =
    AlexaWindowInstanceUpdateCallback { updateState ->
      if (updateState == WindowInstanceUpdateResult.SUCCESS) {
        Timber.d("Window state update success $updateState")
      } else {
        Timber.e("Window state update error $updateState")
      }
    },
  private val alexaPresentationUpdateCallback: OnPresentationCallback =
    OnPresentationCallback { updateState ->
      if (updateState == PresentationCallbackResult.SUCCESS) {
        Timber.d("Window presentation update success $updateState")
      } else {
        Timber.e("Window presentation update error $updateState")
      }
    },
  private var alexaDisplayClient: AlexaDisplayClient? = null,
  private var alexaPresentationClient: AlexaPresentationClient? = null)
  : IPresentationService.Stub() {
  /** Sets up all the clients connections */
  fun setupClients(context: Context) {
    connectToDisplayClient(context)
    connectToPresentationClient(context)
  }

  /** Connect a client to the AlexaDisplay, reusing an existing one */
  private fun connectToDisplayClient(context: Context) {
    // An existing client, injected or from an earlier call, is reused. A new one is built only
    // when the server is available; otherwise the field stays null and all display calls become
    // no-ops.
    alexaDisplayClient = alexaDisplayClient
      ?: if (AlexaDisplayClient.isAlexaDisplayServerAvailable(context)) {
        AlexaDisplayClient(context)
      } else {
        Timber.e("AlexaDisplayClient is unavailable")
        null
      }
    // The connection callback replays stored windows and visibility whenever this client
    // (re)connects.
    alexaDisplayClient?.serviceConnectionManager?.addCallback(alexaDisplayClientConnectionCallback)
  }

  /** Connect a client to AlexaPresentation, reusing an existing one */
  private fun connectToPresentationClient(context: Context) {
    alexaPresentationClient = alexaPresentationClient
      ?: if (AlexaPresentationClient.isAlexaPresentationServerAvailable(context)) {
        // The trailing lambda tears down the current client, clears the field and calls this
        // method again. A fresh client is therefore built only if the server is still available,
        // and the field stays null otherwise.
        AlexaPresentationClient(context) {
          Timber.w("Lost client connections, reconnecting")
          alexaPresentationClient?.teardown()
          alexaPresentationClient = null
          connectToPresentationClient(context)
        }
      } else {
        Timber.e("AlexaPresentationClient is unavailable")
        null
      }
  }

  /** Send a directive to a presentation */
  fun sendDirectiveToPresentation(presentationUri: String, directive: Intent) {
    callbackManager.sendDirectiveToPresentation(presentationUri, directive)
  }

  @Throws(RemoteException::class)
  override fun registerPresentation(
    token: IBinder,
    presentationUri: String,
    callback: PresentationDirectiveCallback) {

    // Each presentation is described by a single WINDOW resource whose id is the presentation URI
    // itself, with an empty list.
    val resources = listOf(Resource(presentationUri, ResourceType.WINDOW, listOf()))
    val presentation = Presentation(presentationUri, resources)

    Timber.i("Putting presentation $presentationUri")
    alexaPresentationClient?.putPresentation(presentation, alexaPresentationUpdateCallback)
    // The routing callback is recorded even when no presentation client exists, so directive
    // delivery does not depend on the SDK connection.
    callbackManager.addDirectiveCallback(token, presentationUri, callback)
  }

  override fun deregisterPresentation(token: IBinder, presentationUri: String) {
    Timber.i("Removing window presentation $presentationUri")
    alexaPresentationClient?.removePresentation(presentationUri, alexaPresentationUpdateCallback)
    callbackManager.removeDirectiveCallback(token, presentationUri)
  }

  override fun registerWindow(window: Window) {
    Timber.i("Putting window instance ${window.windowInstanceId}")
    alexaDisplayClient?.windowInstancePut(window.windowInstanceId, window.asWindowInstance(),
      alexaWindowInstanceUpdateCallback)
    // Keyed by window instance id, so registering the same id again overwrites the entry instead
    // of duplicating it.
    registeredWindows[window.windowInstanceId] = window
  }

  override fun deregisterWindow(presentationUri: String?) {
    Timber.i("Removing window instance $presentationUri")
    alexaDisplayClient?.windowInstanceRemove(presentationUri, alexaWindowInstanceUpdateCallback)
    registeredWindows.remove(presentationUri)
  }

  override fun setVisible(presentationUri: String, visible: Boolean) {
    Timber.i("Setting instance visibility for $presentationUri to $visible")
    when {
      visible -> {
        alexaDisplayClient?.windowInstanceShow(presentationUri, null,
          alexaWindowInstanceUpdateCallback)
        // Remembered so onServiceConnected can show the window again after a reconnect; hiding
        // removes it from this set.
        visiblePresentationUris.add(presentationUri)
      }
      !visible -> {
        alexaDisplayClient?.windowInstanceHide(presentationUri,
          alexaWindowInstanceUpdateCallback)
        visiblePresentationUris.remove(presentationUri)
      }
    }
  }

  override fun registerInteraction(presentationUri: String) {
    Timber.i("Registering last interaction for $presentationUri")
    alexaDisplayClient?.windowInstanceRegisterInteraction(presentationUri,
      alexaWindowInstanceUpdateCallback)
  }

  // The connection callback is removed before teardown. Stored windows and visible URIs are not
  // cleared here, so a later setupClients and reconnection replays them.
  override fun cleanup() {
    alexaDisplayClient?.serviceConnectionManager
      ?.removeCallback(alexaDisplayClientConnectionCallback)
    alexaDisplayClient?.teardown()
    alexaDisplayClient = null

    alexaPresentationClient?.teardown()
    alexaPresentationClient = null
  }

  /** DisplaySDK client connection callback. Upon (re)connection, all stored windows are put on the
   * server again and visible presentations are shown again */
  private val alexaDisplayClientConnectionCallback = object : ServiceConnectionManager.Callback {
    // Replaying through registerWindow and setVisible writes the same keys back into the map and
    // set being iterated. ConcurrentHashMap iterators tolerate this, and the collections do not
    // grow.
    override fun onServiceConnected() {
      Timber.i("Registering ${registeredWindows.size} windows that are already stored.")
      for ((_, window) in registeredWindows) {
        registerWindow(window)
      }
      for (presentationUri in visiblePresentationUris) {
        setVisible(presentationUri, true)
      }
    }
  }

  /** Registered windows of clients. After the AlexaDisplayClient connection has been re-established
   * we need to re-register the windows for all clients again */
  private val registeredWindows: MutableMap<String, Window> = ConcurrentHashMap<String, Window>()
  /** All visible presentation URIs. Upon reconnection, we need to set all visible presentations
   * back to visible. */
  private val visiblePresentationUris: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

  /** Keeps track of clients who have IPresentationService callbacks open to avoid any unexpected
   * memory leaks */
  class CallbackManager {
    private val lock = Object()
    private val callbacks = ConcurrentHashMap<String, WatchedCallback>()

    @Throws(RemoteException::class)
    fun addDirectiveCallback(token: IBinder, presentationUri: String,
                             callback: PresentationDirectiveCallback) = synchronized(lock) {
      // Wraps the URI, the client's token and its callback. The same object serves as the death
      // recipient for that token.
      val callback = WatchedCallback(presentationUri, token, callback)
      // Only the first registration for a URI is stored and linked; later ones are dropped. For
      // example, if two clients register the same URI, directives keep going to the first.
      // linkToDeath runs before storing, so if it throws RemoteException for a dead token, nothing
      // is kept. Because all writes hold the lock, putIfAbsent always finds the key absent here.
      val previousCallback = callbacks[presentationUri] ?: run {
        Timber.i("Added presentation $presentationUri for directive routing")
        token.linkToDeath(callback, 0)
        callbacks.putIfAbsent(presentationUri, callback) ?: callback
      }
    }

    fun removeDirectiveCallback(token: IBinder, presentationUri: String): Unit = synchronized(lock) {
      // Only the token given at registration removes the callback and unlinks it.
      val removedCallback = callbacks[presentationUri]?.takeIf { it.token == token }
      removedCallback?.apply {
        callbacks.remove(presentationUri)
        // Unlinking stops binderDied from later removing an entry under this URI that may by then
        // belong to a new registration.
        token.unlinkToDeath(this, 0)
      } ?: Timber.e("Attempted to remove a presentation $presentationUri that is not present")
    }

    private inner class WatchedCallback(
      val id: String,
      val token: IBinder,
      val presentationDirectiveCallback: PresentationDirectiveCallback)
      : IBinder.DeathRecipient {
      override fun binderDied() {
        // Runs on a binder thread without the lock. The ConcurrentHashMap removal is atomic on its
        // own.
        callbacks.remove(id)
      }
    }

    fun sendDirectiveToPresentation(presentationUri: String, directive: Intent) {
      // Only the lookup holds the lock. The client call below runs outside it, so a slow client
      // cannot block registrations or removals.
      val presentationDirectiveCallback = synchronized(lock) {
        callbacks[presentationUri]?.presentationDirectiveCallback
      }
      presentationDirectiveCallback?.apply {
        // If the client's callback throws, the log line below is skipped and the exception
        // propagates to sendDirectiveToPresentation's caller.
        onDirectiveIntent(directive)
        Timber.i("Sending directive to presentation: $presentationUri")
      } ?: Timber.e("Failed to send directive to unknown presentation: $presentationUri")
    }
  }
}
