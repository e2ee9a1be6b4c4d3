/*
 * Wraps a bound Android service connection so callers can issue presentation and window calls at
 * any time. Calls made while `isBound` is false are stored as `Message` objects in `messageQueue`.
 * They are replayed in call order once `onServiceConnected` sets the service proxy. `connect()`
 * starts the asynchronous bind, and the connection callbacks set `service` and `isBound`. Each
 * call method either forwards to `service` or enqueues itself. Calling `disconnect()` or losing
 * the service clears the queue, so pending calls are dropped.
 */
package com.amazon.layoutmanager.common.apl.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.amazon.layoutmanager.common.annotations.MockableForTesting
import java.util.LinkedList

@MockableForTesting
class AplPresentationServiceClient @JvmOverloads constructor(
    private val context: Context,
    private var service: IAplPresentationService? = null,
    private var isBound: Boolean = false,
    private var binder: Binder = Binder(),
    val messageQueue: LinkedList<Message> = LinkedList()
) {

    /**
     * A deferred call; `call()` re-invokes the matching client method, which forwards it if
     * connected by then or enqueues it again otherwise.
     */
    interface Message {
        fun call()
    }

    /**
     * Each message class captures the arguments of exactly one client method so it can be replayed
     * unchanged.
     */
    class RegisterPresentationMessage(val client: AplPresentationServiceClient, val presentationUri: String, val callback: PresentationDirectiveCallback) :
        Message {
        override fun call() {
            client.registerPresentation(presentationUri, callback)
        }
    }

    class DeregisterPresentationMessage(val client: AplPresentationServiceClient, val presentationUri: String) :
        Message {
        override fun call() {
            client.deregisterPresentation(presentationUri)
        }
    }

    class RegisterWindowMessage(val client: AplPresentationServiceClient, val window: Window) :
        Message {
        override fun call() {
            client.registerWindow(window)
        }
    }

    class DeregisterWindowMessage(val client: AplPresentationServiceClient, val presentationUri: String) :
        Message {
        override fun call() {
            client.deregisterWindow(presentationUri)
        }
    }

    class SetVisibilityMessage(val client: AplPresentationServiceClient, val presentationUri: String, val visible: Boolean) :
        Message {
        override fun call() {
            client.setVisible(presentationUri, visible)
        }
    }

    class RegisterInteractionMessage(val client: AplPresentationServiceClient, val presentationUri: String) :
        Message {
        override fun call() {
            client.registerInteraction(presentationUri)
        }
    }

    /**
     * Set as soon as bindService is requested, before any connection exists, so `disconnect()` can
     * still unbind a bind that has not connected yet.
     */
    private var bindRequested: Boolean = false

    /**
     * The same instance must be passed to bindService and unbindService for the unbind to match
     * the binding.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            service = IAplPresentationService.Stub.asInterface(binder)
            isBound = true

            Log.d("[com.amazon.widgets]PresentationService", "Service connected")
            // Runs only after `isBound` is true; otherwise `processQueuedMessages` returns early
            // and each replayed message would just re-enqueue itself.
            processQueuedMessages()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            service = null
            isBound = false

            Log.d("[com.amazon.widgets]PresentationService", "Service disconnected")
            // After an unexpected disconnect, queued calls are discarded while `bindRequested`
            // stays true, so a later `disconnect()` still unbinds.
            messageQueue.clear()
        }
    }

    fun connect() {
        if(connected()) {
            Log.d("[com.amazon.widgets]PresentationService", "Already bound, ignoring connect request.")
            return
        }

        val intent = Intent(context, APLPresentationService::class.java)
        intent.action = IAplPresentationService::class.java.name
        // BIND_AUTO_CREATE starts the service if needed; the connection arrives later through
        // `mConnection`, and calls made meanwhile are queued.
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        bindRequested = true
        Log.d("[com.amazon.widgets]PresentationService", "Binding service connection")
    }

    fun processQueuedMessages() {
        if(!connected()) {
            Log.d("[com.amazon.widgets]PresentationService", "Attempted to process queue on unbound connection, ignoring.")
            return
        }

        if(messageQueue.size == 0) {
            Log.d("[com.amazon.widgets]PresentationService", "No enqueued messages to process.")
            return
        }

        Log.d("[com.amazon.widgets]PresentationService", "Processing enqueued messages")
        // Messages are pushed at the head, so taking from the tail replays them in call order
        while(!messageQueue.isEmpty()) {
            // For example, registerWindow then setVisible while unbound leaves the queue as
            // [setVisible, registerWindow]; removeLast returns registerWindow first.
            val message = messageQueue.removeLast()
            Log.d("[com.amazon.widgets]PresentationService", "${message}")
            // While connected, `call()` forwards straight to the service rather than pushing back
            // onto the queue, so the loop ends.
            message.call()
        }
    }

    fun disconnect() {
        Log.d("[com.amazon.widgets]PresentationService", "Unbinding service connection")

        // Unbinding is needed if connected or if a bind is still pending.
        if (!connected() && !bindRequested) {
            Log.d("[com.amazon.widgets]PresentationService", "Not bound, ignoring disconnect request.")
            return
        }
        try {
            context.unbindService(mConnection)
        } catch (e: IllegalArgumentException) {
            Log.d("[com.amazon.widgets]PresentationService", "Service not bound, ignoring disconnect request.")
        }
        bindRequested = false
        isBound = false
        service = null
        messageQueue.clear()
    }

    fun connected(): Boolean {
        return isBound
    }

    /**
     * Changes only `isBound`, not `service`; if set true while `service` is null, calls below are
     * neither sent nor queued.
     */
    fun setIsBound(bound: Boolean) {
        isBound = bound
    }

    fun registerPresentation(presentationUri: String, callback: PresentationDirectiveCallback) {
        if(!connected()) {
            Log.w("[com.amazon.widgets]PresentationService", "registerPresentation call enqueued")
            // push inserts at the head of the list, which `processQueuedMessages` relies on when
            // it takes from the tail.
            messageQueue.push(RegisterPresentationMessage(this, presentationUri, callback))
            return
        }

        // The safe call means that if `service` is null despite `isBound`, the call is silently
        // skipped.
        service?.registerPresentation(binder, presentationUri, callback)
    }

    fun deregisterPresentation(presentationUri: String) {
        if(!connected()) {
            Log.w("[com.amazon.widgets]PresentationService", "deregisterPresentation call enqueued")
            messageQueue.push(DeregisterPresentationMessage(this, presentationUri))
            return
        }

        service?.deregisterPresentation(binder, presentationUri)
    }

    fun registerWindow(window: Window) {
        if(!connected()) {
            Log.w("[com.amazon.widgets]PresentationService", "registerWindow call enqueued")
            messageQueue.push(RegisterWindowMessage(this, window))
            return
        }

        service?.registerWindow(window);
    }

    fun deregisterWindow(presentationUri: String) {
        if(!connected()) {
            Log.w("[com.amazon.widgets]PresentationService", "deregisterWindow call enqueued")
            messageQueue.push(DeregisterWindowMessage(this, presentationUri))
            return
        }

        service?.deregisterWindow(presentationUri)
    }

    fun setVisible(presentationUri: String, visible: Boolean) {
        if(!connected()) {
            Log.w("[com.amazon.widgets]PresentationService", "setVisible call enqueued")
            messageQueue.push(SetVisibilityMessage(this, presentationUri, visible))
            return
        }

        service?.setVisible(presentationUri, visible)
    }

    fun registerInteraction(presentationUri: String) {
        if(!connected()) {
            Log.w("[com.amazon.widgets]PresentationService", "registerInteraction call enqueued")
            messageQueue.push(RegisterInteractionMessage(this, presentationUri))
            return
        }

        service?.registerInteraction(presentationUri)
    }

    companion object {
        private const val TAG = "[com.amazon.widgets]PresentationService"
    }
}
