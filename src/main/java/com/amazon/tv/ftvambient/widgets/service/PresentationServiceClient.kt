/*
 * Wraps binding to PresentationService and forwards presentation, window, visibility and
 * interaction calls to its IPresentationService proxy. Each public call checks isBound. When
 * bound, the call goes straight to the service; otherwise it is wrapped in a Message and pushed
 * onto messageQueue. connect() asks the context to bind, and the ServiceConnection then sets
 * service and isBound and replays the queue through processQueuedMessages. Each replayed Message
 * calls the same client method again, which now takes the bound path. Losing the connection or
 * calling disconnect() clears the service, the bound flag and any queued calls.
 */
package com.amazon.tv.ftvambient.widgets.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder

import java.util.LinkedList

import timber.log.Timber

/**
 * The client interface for the PresentationService. Calls made while the service is not bound
 * are queued and replayed once the connection is established.
 */
class PresentationServiceClient @JvmOverloads constructor(
    private var context: Context?,
    private var service: IPresentationService? = null,
    private var isBound: Boolean = false,
    private val binder: Binder = Binder(),
    val messageQueue: LinkedList<Message> = LinkedList()
) {
    /**
     * Set as soon as bindService has been requested, before any connection arrives, so
     * disconnect() still unbinds a bind that is pending but not yet connected.
     */
    private var bindRequested = false

    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            service = IPresentationService.Stub.asInterface(binder)
            isBound = true

            Timber.d("Service connected")

            // Replay runs only after service and isBound are set, so the replayed calls go to the
            // service instead of being queued again.
            processQueuedMessages()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            service = null
            isBound = false

            Timber.d("Service disconnected")

            // Calls queued before the disconnect are dropped rather than kept for a later
            // reconnect.
            messageQueue.clear()
        }
    }

    /**
     * A deferred client call; call() reruns the matching public method, so the call is queued
     * again if the client is still unbound.
     */
    interface Message {
        fun call()
    }

    class RegisterPresentationMessage(
        private val client: PresentationServiceClient,
        private val presentationUri: String,
        private val callback: PresentationDirectiveCallback
    ) :
        Message {
        override fun call() {
            client.registerPresentation(presentationUri, callback)
        }
    }

    class DeregisterPresentationMessage(
        private val client: PresentationServiceClient,
        private val presentationUri: String
    ) : Message {
        override fun call() {
            client.deregisterPresentation(presentationUri)
        }
    }

    class RegisterWindowMessage(private val client: PresentationServiceClient,
                                private val window: Window) : Message {
        override fun call() {
            client.registerWindow(window)
        }
    }

    class DeregisterWindowMessage(
        private val client: PresentationServiceClient,
        private val presentationUri: String
    ) : Message {
        override fun call() {
            client.deregisterWindow(presentationUri)
        }
    }

    class SetVisibilityMessage(
        private val client: PresentationServiceClient,
        private val presentationUri: String,
        private val visible: Boolean
    ) : Message {
        override fun call() {
            client.setVisible(presentationUri, visible)
        }
    }

    class RegisterInteractionMessage(
        private val client: PresentationServiceClient,
        private val presentationUri: String
    ) : Message {
        override fun call() {
            client.registerInteraction(presentationUri)
        }
    }

    fun connect() {
        if (connected()) {
            Timber.d("Already bound, ignoring connect request.")
            return
        }

        // With a null context, such as after disconnect(), no bind is requested and bindRequested
        // stays false.
        this.context?.also {
            Intent(it, PresentationService::class.java).also { intent ->
                intent.action = IPresentationService::class.java.name
                it.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
                bindRequested = true
            }
        }
        Timber.d("Binding service connection")
    }

    fun processQueuedMessages() {
        if (!connected()) {
            Timber.d("Attempted to process queue on unbound connection, ignoring.")
            return
        }

        if (messageQueue.size == 0) {
            Timber.d("No enqueued messages to process.")
            return
        }

        Timber.d("Processing enqueued messages")
        while (!messageQueue.isEmpty()) {
            // push adds to the head, so taking from the tail replays calls in the order they were
            // made. Calls A then B leave the list as [B, A], and removeLast returns A first, then
            // B.
            val message = messageQueue.removeLast()

            Timber.d(message.toString())
            message.call()
        }
    }

    // Tear down remote resources
    fun disconnect() {
        // This check passes if a bind was requested, even though onServiceConnected has not yet
        // run.
        if (!connected() && !bindRequested) {
            Timber.d("Not bound, ignoring disconnect request.")
            return
        }

        // The service is shared by every widget client, so one client does not tear down its
        // display and presentation clients; the service does that itself when the last client
        // unbinds.
        context?.unbindService(mConnection)
        bindRequested = false
        service = null
        isBound = false
        // After this the client holds no context, so a later connect() on this instance requests
        // no bind.
        context = null
        messageQueue.clear()
        Timber.d("Unbinding service connection")
    }

    fun connected(): Boolean {
        return isBound
    }

    fun registerPresentation(presentationUri: String, callback: PresentationDirectiveCallback) {
        if (!connected()) {
            Timber.w("registerPresentation call enqueued")
            messageQueue.push(
                RegisterPresentationMessage(
                    this,
                    presentationUri,
                    callback
                )
            )
            return
        }

        // The same binder instance is passed to both registerPresentation and
        // deregisterPresentation, so the service receives one object per client for both calls. If
        // service is null while isBound is true, the call does nothing.
        service?.registerPresentation(binder, presentationUri, callback)
    }

    fun deregisterPresentation(presentationUri: String) {
        if (!connected()) {
            Timber.w("deregisterPresentation call enqueued")
            messageQueue.push(DeregisterPresentationMessage(this, presentationUri))
            return
        }

        service?.deregisterPresentation(binder, presentationUri)
    }

    fun registerWindow(window: Window) {
        if (!connected()) {
            Timber.w("registerWindow call enqueued")
            messageQueue.push(RegisterWindowMessage(this, window))
            return
        }

        service?.registerWindow(window)
    }

    fun deregisterWindow(presentationUri: String) {
        if (!connected()) {
            Timber.w("deregisterWindow call enqueued")
            messageQueue.push(DeregisterWindowMessage(this, presentationUri))
            return
        }

        service?.deregisterWindow(presentationUri)
    }

    fun setVisible(presentationUri: String, visible: Boolean) {
        if (!connected()) {
            Timber.w("setVisible call enqueued")
            messageQueue.push(SetVisibilityMessage(this, presentationUri, visible))
            return
        }

        service?.setVisible(presentationUri, visible)
    }

    fun registerInteraction(presentationUri: String) {
        if (!connected()) {
            Timber.w("registerInteraction call enqueued")
            messageQueue.push(RegisterInteractionMessage(this, presentationUri))
            return
        }

        service?.registerInteraction(presentationUri)
    }

    /**
     * Sets only the bound flag and leaves service untouched, so later calls skip the queue even
     * when no proxy has been set.
     */
    fun setIsBound(bound: Boolean) {
        isBound = bound
    }
}
