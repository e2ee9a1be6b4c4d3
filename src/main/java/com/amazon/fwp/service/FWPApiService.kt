/*
 * Bound service that returns one FWPApiServiceInstance binder to every client, built lazily from
 * the application context on first bind; onUnbind returning true requests onRebind on later binds.
 */
package com.amazon.fwp.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

class FWPApiService : Service() {

    companion object {
        private val TAG = FWPApiService::class.java.simpleName
    }

    private val fwpServiceInstance by lazy {
        FWPApiServiceInstance(applicationContext)
    }

    override fun onBind(intent: Intent): IBinder {
        Log.i(TAG, "onBind")
        return fwpServiceInstance
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.i(TAG, "onUnbind")
        return true
    }
}
