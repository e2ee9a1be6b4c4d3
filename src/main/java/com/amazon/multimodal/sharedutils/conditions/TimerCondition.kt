package com.amazon.multimodal.sharedutils.conditions

import android.os.Handler
import java.util.concurrent.TimeUnit

/**
 * Condition that will be met once a given amount of time has elapsed from when it was used.
 *
 * @param handler A valid handler to use for scheduling.
 * @param timeValue Number of time units used to create a time interval.
 * @param timeUnit Type of time unit used to create a time interval.
 */
class TimerCondition(
    private val mHandler: Handler,
    private val mTimeValue: Long,
    private val mTimeUnit: TimeUnit
) : Condition.SingleCondition() {
    private var mHasFired = false

    private var mTimerRunnable: Runnable = object : Runnable {
        override fun run() {
            mHasFired = true
            onConditionChanged()
        }
    }

    override fun met(): Boolean {
        return mHasFired
    }

    /**
     * Each use clears the flag and restarts the full interval, so met() stays false until it
     * elapses again.
     */
    override fun onUsed() {
        mHasFired = false
        schedule()
    }

    override fun onNotUsed() {
    }

    /**
     * Create the condition. It will use a handler to schedule internal events.
     */
    fun create() {
        // The timer starts at creation, before any use.
        schedule()
    }

    /**
     * Shut down the condition.
     */
    fun shutdown() {
        mHandler.removeCallbacks(mTimerRunnable)
    }

    /**
     * Schedule this condition to be triggered after a given period of time.
     */
    private fun schedule() {
        // Cancel any pending run first so only one run of this timer is ever queued on the
        // handler.
        mHandler.removeCallbacks(mTimerRunnable)
        // For example, 5 SECONDS posts after 5000 ms, while 500 MICROSECONDS truncates to 0 ms and
        // runs at once.
        mHandler.postDelayed(mTimerRunnable, mTimeUnit.toMillis(mTimeValue))
    }
}
