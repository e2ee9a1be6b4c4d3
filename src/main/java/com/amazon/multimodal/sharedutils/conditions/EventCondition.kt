/*
 * Makes a callback event into a condition: a listener marks a value as set and notifies the
 * runner, and met() passes the event's current value and that flag to a subclass test. Listening
 * lasts only between registerEventListener and unregisterEventListener.
 */
package com.amazon.multimodal.sharedutils.conditions

import com.amazon.multimodal.sharedutils.CallbackEvent
import com.amazon.multimodal.sharedutils.EventListener
import com.amazon.multimodal.sharedutils.LogUtils

abstract class EventCondition<T>(
    protected val mEvent: CallbackEvent<T>,
    private val mResetWhenUsed: Boolean,
    private val mResetWhenNotUsed: Boolean,
) : Condition.SingleCondition() {
    private var mValueIsSet = false
    private val mEventListener: EventListener<T>

    init {

        // The delivered value is ignored; met() reads mEvent.value afresh.
        mEventListener = EventListener { value ->
            mValueIsSet = true
            onConditionChanged()
        }
    }

    protected abstract fun met(value: T, valueIsSet: Boolean): Boolean

    fun registerEventListener() {
        mEvent.register(mEventListener)
    }

    fun unregisterEventListener() {
        mEvent.unregister(mEventListener)
    }

    override fun onUsed() {
        // Clearing the flag here means a later met() sees valueIsSet false until the event fires
        // again.
        if (mResetWhenUsed) {
            mValueIsSet = false
        }
    }

    override fun onNotUsed() {
        if (mResetWhenNotUsed) {
            mValueIsSet = false
        }
    }

    override fun met(): Boolean {
        val value = mEvent.value
        val isMet = met(value, mValueIsSet)
        LogUtils.debug(this, "met() value: $value, valueIsSet: $mValueIsSet -> $isMet")
        return isMet
    }
}
