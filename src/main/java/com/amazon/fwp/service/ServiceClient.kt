/*
 * Binds an Android service found by an intent action string and turns its binder into a typed
 * instance through the supplied factory. bindService narrows the intent to exactly one service
 * package whose signature matches the caller's, then binds with the given flags. Connection,
 * binder death and disconnection are reported to the stored callback. isBound guards
 * unbindService, so unbinding only happens after a successful bind.
 */
package com.amazon.fwp.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.DeadObjectException
import android.os.IBinder
import android.util.Log

import com.amazon.fwp.service.callback.ServiceConnectionCallback

import java.lang.ref.WeakReference

abstract class ServiceClient<T>(
        context: Context,
        private val launchIntentString: String,
        private val instanceFactory: (IBinder) -> T,
        private val bindingFlags: Int
) : ServiceConnection {

    /**
     * Held weakly so the client does not keep the context alive; once it is collected, bindService
     * returns false and unbindService only logs.
     */
    private val contextRef: WeakReference<Context>
    private var isBound: Boolean = false

    var connectResultCallback: ServiceConnectionCallback? = null
    var binderInstance: T? = null

    init {
        this.contextRef = WeakReference(context)
    }

    @Synchronized
    fun bindService(connectResultCallback: ServiceConnectionCallback?): Boolean {
        // Reset first so that a failed lookup or a missing context reports false rather than an
        // earlier true.
        isBound = false
        contextRef.get()?.apply {
            // Stored before binding because onServiceConnected calls it later.
            this@ServiceClient.connectResultCallback = connectResultCallback
            val intent = Intent(launchIntentString)
            if (setPackageForServiceAction(this, intent)) {
                // Inside apply this resolves to Context.bindService, with this client as the
                // connection.
                isBound = bindService(intent, this@ServiceClient, bindingFlags)
            }
        }
        return isBound
    }

    @Synchronized
    fun unbindService() {
        if (isBound) {
            // Cleared before the call so that a throwing unbind still leaves the client marked
            // unbound.
            isBound = false
            try {
                contextRef.get()?.apply {
                    unbindService(this@ServiceClient)
                    Log.d(TAG, "Service unbound successfully")
                } ?: Log.w(TAG, "Context is null, cannot unbind service")
            } catch (t: Throwable) {
                Log.wtf(TAG, "Service failed to unbind, assuming not bound")
            }
            // The binder is dropped whether or not the unbind succeeded.
            binderInstance = null
        }
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // Built before onConnect so that the callback can already read binderInstance.
        binderInstance = instanceFactory(service)
        connectResultCallback?.onConnect()
        try {
            // A binder that dies later, or is already dead when linked, is reported as a
            // disconnection.
            service.linkToDeath(object : IBinder.DeathRecipient {
                override fun binderDied() {
                    Log.i(TAG, "Binder to service died")
                    connectResultCallback?.onServiceDisconnected()
                }
            }, 0)
        } catch (e1: DeadObjectException) {
            Log.e(TAG, "Binder is already dead")
            connectResultCallback?.onServiceDisconnected()
        }
        Log.i(TAG, "Service connected successfully")
    }

    override fun onServiceDisconnected(name: ComponentName) {
        connectResultCallback?.onServiceDisconnected()
        Log.i(TAG, "Service disconnected successfully")
    }

    companion object {
        private val TAG = ServiceClient::class.java.simpleName

        fun setPackageForServiceAction(context: Context, intent: Intent): Boolean {
            val packageManager = context.packageManager
            var flags = PackageManager.GET_SIGNATURES
            var resolveInfos = packageManager.queryIntentServices(intent, flags)
            // For example, two matches lead to a retry limited to the caller's package; if that
            // finds zero or two, a fixed fallback package is tried.
            if (resolveInfos.size > 1) {
                Log.e(TAG, " Multiple intent services found, trying again by restricting to current package only (${context.packageName})")
                intent.`package` = context.packageName
                resolveInfos = packageManager.queryIntentServices(intent, flags)
                if (resolveInfos.size != 1) {
                    Log.e(TAG, " Still found multiple intent services, trying again by restricting to default of com.amazon.paladin")
                    intent.`package` = "com.amazon.paladin"
                    resolveInfos = packageManager.queryIntentServices(intent, flags)
                }
            }
            // This also rejects zero matches from the first query, which skips the retries.
            if (resolveInfos.size != 1) {
                Log.e(TAG, " Returning early as there is no unique service that can match the given intent with resolveInfos.size=${resolveInfos.size}")
                return false
            }
            val serviceInfo = resolveInfos[0].serviceInfo
            if (serviceInfo == null || serviceInfo.packageName == null) {
                Log.e(TAG, " Returning early. There is no service info or package name")
                return false
            }
            // The caller's own package skips the check, and any other package must have matching
            // signatures.
            if (serviceInfo.packageName != context.packageName &&
                    packageManager.checkSignatures(context.packageName, serviceInfo.packageName) != PackageManager.SIGNATURE_MATCH) {
                Log.e(TAG, " Returning early. Service package signature does not match the current package")
                return false
            }
            // Pins the intent to the resolved package so the bind targets that service.
            intent.`package` = resolveInfos[0].serviceInfo.packageName
            return true
        }
    }
}
