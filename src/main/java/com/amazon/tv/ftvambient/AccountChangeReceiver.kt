/*
 * Reacts to an account-removal broadcast in two steps. It first empties Glide's in-memory image
 * cache on the calling thread. It then launches an IO coroutine that runs a package-manager shell
 * command to clear this app's data. The scope is a replaceable field so tests can supply their
 * own.
 */
package com.amazon.tv.ftvambient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Used to handle account related broadcasts.
 * Will clear caches and app data if an account removal occurs.
 */
internal class AccountChangeReceiver : BroadcastReceiver() {
    @VisibleForTesting
    internal var coroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        when (intent.action) {
            INTENT_ACTION_ACCOUNT_REMOVED -> {
                Timber.w("Clearing Ambient cache in response to account removal event.")
                // Runs before the background clear is launched, so the memory cache is already
                // empty whatever happens to the command.
                Glide.get(context).clearMemory()
                clearData(context)
            }
        }
    }

    private fun clearData(context: Context) {
        coroutineScope.launch {
            // exec starts the command without waiting for it to finish, so the log below records
            // only that it was started.
            Runtime.getRuntime().exec("pm clear ${context.applicationContext.packageName}")
            Timber.i("Cleared data of ${context.applicationContext.packageName}")
        }
    }

    companion object {
        @VisibleForTesting
        internal const val INTENT_ACTION_ACCOUNT_REMOVED = "com.amazon.dcp.sso.action.account.removed"
    }
}
