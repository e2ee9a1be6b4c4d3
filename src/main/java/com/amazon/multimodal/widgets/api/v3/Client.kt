package com.amazon.multimodal.widgets.api.v3

import android.os.DeadObjectException
import android.os.Handler
import android.os.HandlerThread
import android.os.RemoteException
import com.amazon.fwp.service.ServiceClient
import com.amazon.fwp.service.callback.ServiceConnectionCallback
import com.amazon.multimodal.sharedutils.LogUtils

/**
 * Represents a client for a service.
 *
 * This takes in a ServiceConnectionCallback to register for service lifecycle events.  Upon
 * binding to the service, the onConnect method will be called, and by ensuring a callback is passed
 * in, your callback will be notified of this event.
 *
 * @see ClientConnector
 */
open class Client<T>(private val serviceClient: ServiceClient<T>) : ServiceConnectionCallback {
    companion object {
        private const val REMOTE_EXCEPTION_MESSAGE =
            "Remote exception occurred while performing '%s' operation"
        private const val SERVICE_CONNECTION_ERROR = "Error during service connection"
        private const val CONNECTION_INITIALIZED_ERROR = "A connection has not been initialized"
    }

    // Set by connect(); receives the service lifecycle events forwarded by this client.
    private var serviceConnectionCallback: ServiceConnectionCallback? = null

    /**
     * One thread per Client, started at construction. The async runWithBinder runs its actions
     * here, one at a time and in the order they were posted. disconnect() ends it.
     */
    private val thread = HandlerThread(this::class.java.simpleName).apply {
        start()
    }

    private val handler = Handler(thread.looper)

    private val binderInstance: T?
        get() = serviceClient.binderInstance

    /**
     * Initiates a request to bind to the service.
     */
    fun connect(serviceConnectionCallback: ServiceConnectionCallback) {
        this.serviceConnectionCallback = serviceConnectionCallback
        // When bindService returns false, the failure goes straight to the caller's callback, not
        // through this.onFailure.
        if (!serviceClient.bindService(this)) {
            serviceConnectionCallback.onFailure(
                "Error while binding the service"
            )
        }
    }

    /**
     * The ServiceConnectionCallback#onConnect callback method.
     */
    override fun onConnect() {
        // Events that arrive before connect() has set a callback are only logged.
        serviceConnectionCallback?.let {
            try {
                // A RemoteException or IllegalArgumentException thrown by the listener is reported
                // back to that same listener as a failure.
                it.onConnect()
            } catch (error: RemoteException) {
                it.onFailure(SERVICE_CONNECTION_ERROR)
                LogUtils.error(this, String.format(REMOTE_EXCEPTION_MESSAGE, "connect"), error)
            } catch (error: IllegalArgumentException) {
                val errorMessage = "$SERVICE_CONNECTION_ERROR:${error.message}"
                it.onFailure(errorMessage)
                LogUtils.error(this, errorMessage)
            }
        } ?: LogUtils.error(this, CONNECTION_INITIALIZED_ERROR)
    }

    /**
     * The ServiceConnectionCallback#onServiceDisconnected callback method.
     */
    override fun onServiceDisconnected() {
        serviceConnectionCallback?.let {
            it.onServiceDisconnected()
            LogUtils.error(this, "FWP service disconnected")
        } ?: LogUtils.error(this, CONNECTION_INITIALIZED_ERROR)
    }

    /**
     * The ServiceConnectionCallback#onFailure callback method.
     */
    override fun onFailure(errorMessage: String) {
        serviceConnectionCallback?.let {
            it.onFailure(errorMessage)
            LogUtils.error(this, "Encountered error with service connection: $errorMessage")
        } ?: LogUtils.error(this, CONNECTION_INITIALIZED_ERROR)
    }

    /**
     * Wrapper around DeadObjectException for binder calls.
     */
    fun <S> runWithBinder(f: (T) -> S, failureValue: S): S {
        // Runs on the caller's thread. It returns failureValue when no binder is bound or the
        // remote process has died. Any other exception reaches the caller.
        binderInstance?.let {
            return try {
                f(it)
            } catch (_: DeadObjectException) {
                LogUtils.warn(this, "Binder is not available")
                failureValue
            }
        } ?: run {
            LogUtils.warn(this, "Could not run action because binder instance is null")
        }
        return failureValue
    }

    /**
     * Wrapper around DeadObjectException for binder calls.  This function runs the call on the
     * handler thread and does not return the result of the binder call.
     */
    fun runWithBinder(f: (T) -> Unit) {
        // The result is dropped. After disconnect() has quit the looper, posted actions no longer
        // run.
        handler.post {
            binderInstance?.let {
                try {
                    f(it)
                } catch (_: DeadObjectException) {
                    LogUtils.error(this, "Binder is not available")
                }
            } ?: run {
                LogUtils.error(this, "Could not run action because binder instance is null")
            }
        }
    }

    /**
     * Unbinds from the service.
     */
    fun disconnect() {
        serviceClient.unbindService()
        // quitSafely still runs messages that are already due. The thread cannot be restarted, so
        // this Client cannot run async actions again.
        thread.quitSafely()
    }
}
