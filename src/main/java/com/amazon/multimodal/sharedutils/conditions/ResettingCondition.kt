/*
 * Acts as a one-shot flag: trigger() sets it met and calls onConditionChanged(), and onUsed()
 * clears it, so each trigger is consumed by one use.
 */
package com.amazon.multimodal.sharedutils.conditions

import com.amazon.multimodal.sharedutils.LogUtils

class ResettingCondition : Condition.SingleCondition() {

    private var mTriggered = false

    override fun met(): Boolean = mTriggered

    override fun onUsed() {
        // Must automatically reset itself when used.
        mTriggered = false
    }

    override fun onNotUsed() {
        // No-op
    }

    /**
     * Trigger the condition.
     */
    fun trigger() {
        LogUtils.debug(this, "trigger()")
        // Set before onConditionChanged() so anything reading met() in response already sees true.
        mTriggered = true
        onConditionChanged()
    }
}
