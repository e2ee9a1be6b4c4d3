package com.amazon.multimodal.sharedutils.conditions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.amazon.multimodal.sharedutils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Condition is met when a broadcast is received. When the condition is used, fired state is cleared.
 *
 * @param broadcastAction    The broadcast action with which to construct an intent filter.
 * @param mBroadcastPermission The permission string to use when registering/unregistering as a broadcast receiver
 */
class BroadcastReceiverResettingCondition(broadcastAction: String, private val mBroadcastPermission: String?) :
    Condition.SingleCondition() {
    private val mFilter: IntentFilter
    private val mReceiver: BroadcastReceiver
    /**
     * Atomic because onReceive runs on the main thread, while met() and onUsed() may run on the
     * runner's execution thread.
     */
    private val mHasBeenFired: AtomicBoolean = AtomicBoolean(false)

    init {
        mFilter = IntentFilter(broadcastAction)

        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                mHasBeenFired.set(true)
                onConditionChanged()
            }
        }
    }

    override fun met(): Boolean {
        return mHasBeenFired.get()
    }

    override fun onUsed() {
        // When we're used,reset firedState
        mHasBeenFired.set(false)
    }

    /**
     * Kept so a broadcast received while a group was still unmet still counts once the rest is
     * met.
     */
    override fun onNotUsed() {
        // DON'T reset firedState when we're not used.
    }

    /**
     * Start listening for broadcasts.
     * @param context Context
     */
    fun create(context: Context) {
        LogUtils.debug(this, "start()")
        // A null scheduler delivers onReceive on the main thread. A null mBroadcastPermission
        // means senders need no permission.
        context.registerReceiver(mReceiver, mFilter, mBroadcastPermission, null)
    }

    /**
     * Shutdown broadcast receiver.
     * @param context Context
     */
    fun shutdown(context: Context) {
        LogUtils.debug(this, "stop()")
        // unregisterReceiver throws IllegalArgumentException if create was never called or
        // shutdown already ran.
        context.unregisterReceiver(mReceiver)
    }
}
