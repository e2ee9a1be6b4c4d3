package com.amazon.multimodal.sharedutils.conditions

import android.os.Handler
import com.amazon.multimodal.sharedutils.LogUtils
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * A ConditionalRunner can be used to run logic on receiving such Conditions.
 *
 * @param mConditionAbsentPolicy      The policy to use when no condition is registered
 * @param mOnChangeExecutionPolicy The policy to use to determine how/when to run incoming onChange updates
 */
class ConditionalRunner @JvmOverloads constructor(
    private val mConditionAbsentPolicy: ConditionAbsentPolicy = ConditionAbsentPolicy.THROW_EXCEPTION_POLICY,
    private val mOnChangeExecutionPolicy: OnChangeExecutionPolicy = OnChangeExecutionPolicy.createBackgroundThreadPolicy()
) : IConditionChangeHandler {
    private var mCondition: Condition? = null
    /**
     * runWhenMet adds here on the caller's thread. The submitted check drains the list on the
     * policy's thread.
     */
    private val mRunnables = mutableListOf<Runnable>()



    /**
     * Called when a [Condition] that is registered with has had its state change in a way that might affect this
     * whether this [ConditionalRunner]'s [Condition] is met.
     *
     * @param changedCondition The Condition that changed state.
     */
    override fun onChange(changedCondition: Condition) {
        onChangeInternal(changedCondition, false)
    }

    /**
     * Called when a [Condition] that is registered with has had its state change in a way that might affect this
     * whether this [ConditionalRunner]'s [Condition] is met.
     *
     * @param changedCondition The Condition that changed state.
     * @param isOnInit Whether this is being called from [runWhenMet].
     */
    private fun onChangeInternal(changedCondition: Condition?, isOnInit: Boolean) {
        // Every check goes through the policy, so with the background default runWhenMet returns
        // before anything runs. Neither argument is read: every change re-evaluates the whole
        // condition.
        mOnChangeExecutionPolicy.submit {
            if (mCondition == null) {
                LogUtils.warn(this@ConditionalRunner, "received onChange but no condition registered")
                return@submit
            }
            if (mCondition != null && mCondition!!.met()) {
                // The copy is taken before clearing, so runnables added while this batch runs are
                // not run in it.
                val localRunnables = synchronized(mRunnables) {
                    mRunnables.toList().also { mRunnables.clear() }
                }
                LogUtils.info(this@ConditionalRunner, "$mCondition met, running ${localRunnables.size} runnables")
                // onUsed runs before the runnables, so a resetting condition is already cleared
                // when they execute.
                mCondition?.onUsed()
                for (runnable in localRunnables) {
                    runnable.run()
                }
            } else {
                // Not met: onNotUsed lets each condition decide whether its fired state survives.
                mCondition?.onNotUsed()
            }
        }
    }

    /**
     * For all [Runnable]s passed in, running them when the registered [Condition] is met. If there is no
     * registered [Condition], [mConditionAbsentPolicy] decides what happens to [runnable].
     *
     * @param runnable
     */
    fun runWhenMet(runnable: Runnable) {
        LogUtils.debug(this, "$this.runWhenMet()")
        if (mCondition == null) {
            // With no condition the runnable is never queued. The absent policy throws, or runs it
            // at once on the caller's thread, bypassing the execution policy.
            mConditionAbsentPolicy.onAbsent(runnable::run)
        } else {
            synchronized(mRunnables) {
                mRunnables.add(runnable)
            }
            // Evaluates right away, so a condition that is already met runs the runnable without
            // waiting for another change.
            onChangeInternal(null, true)
        }
    }

    /**
     * For all [Runnable]s passed in, running them when the registered [Condition] is met. If there is no
     * registered [Condition], [mConditionAbsentPolicy] decides what happens to [runnable].
     *
     * @param runnable
     */
    fun runWhenMet(runnable: () -> Unit) {
        // Adapts a Kotlin lambda to the Runnable overload.
        runWhenMet(Runnable {
            runnable()
        })
    }

    /**
     * Register a [Condition] with this [ConditionalRunner].
     *
     * @param newCondition The new [Condition] to register.
     */
    fun registerCondition(newCondition: Condition) {
        if (mCondition != null) {
            throw IllegalStateException("Attempting to register a condition when one is already registered")
        }
        mCondition = newCondition
        // mCondition is set before register, so if register throws, the condition stays assigned.
        mCondition?.register(this)
    }

    /**
     * Unregister the currently registered [Condition] and clears out all outstanding [Runnable]s,
     * which are never run.
     */
    fun unregisterCondition() {
        if (mCondition == null) {
            throw IllegalStateException("Attempting to unregister a condition that wasn't registered")
        }
        mCondition?.unregister(this)
        mCondition = null
        // Queued runnables are dropped and never run. A check already submitted finds mCondition
        // null and only logs.
        cancelOutstandingRunnables()
    }

    private fun cancelOutstandingRunnables() {
        LogUtils.debug(this, "$this.cancelOutstandingRunnables()")
        synchronized(mRunnables) {
            mRunnables.clear()
        }
    }

    /**
     * The policy of what to do if no condition is registered but runWhenMet is called.
     */
    enum class ConditionAbsentPolicy {
        /**
         * Throws an IllegalStateException.
         */
        THROW_EXCEPTION_POLICY {
            // Throws out of runWhenMet on the caller's thread, and the runnable is discarded.
            override fun onAbsent(runnable: () -> Unit) {
                LogUtils.error(ConditionalRunner::class, "No registered condition, throwing")
                throw IllegalStateException("No registered condition")
            }
        },
        /**
         * Runs the runnable immediately
         */
        RUN_IMMEDIATELY_POLICY {
            override fun onAbsent(runnable: () -> Unit) {
                LogUtils.debug(ConditionalRunner::class, "No registered condition, running now")
                runnable()
            }
        };

        abstract fun onAbsent(runnable: () -> Unit)
    }

    /**
     * The policy that determines how incoming onChange updates are executed.
     */
    abstract class OnChangeExecutionPolicy {
        /**
         * Runs one condition check. Each implementation chooses the thread.
         */
        abstract fun submit(action: () -> Unit)

        companion object {
            /**
             * Executes onChange updates on the current thread
             */
            @JvmStatic
            fun createCurrentThreadPolicy(): OnChangeExecutionPolicy {
                return object : OnChangeExecutionPolicy() {

                    override fun submit(action: () -> Unit) {
                        // Runs inline, so runnables may execute on whatever thread calls onChange
                        // or runWhenMet, including a receiver's main thread.
                        action()
                    }
                }
            }

            /**
             * Executes onChange updates on the given executor
             *
             * @param executor The executor to submit to, a new single-thread executor by default
             */
            @JvmStatic
            @JvmOverloads
            fun createBackgroundThreadPolicy(executor: ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)): OnChangeExecutionPolicy {
                return object : OnChangeExecutionPolicy() {
                    override fun submit(action: () -> Unit) {
                        // The default executor has one thread, so checks run one at a time in
                        // submission order. An exception from action stays in the discarded Future
                        // and never reaches the caller.
                        executor.submit(Runnable {
                            action()
                        })
                    }
                }
            }

            /**
             * Executes onChange updates on the given handler
             *
             * @param handler The handler to post to
             */
            @JvmStatic
            fun createHandlerPolicy(handler: Handler): OnChangeExecutionPolicy {
                return object : OnChangeExecutionPolicy() {
                    override fun submit(action: () -> Unit) {
                        // Checks run on the handler's looper thread, in the order they were
                        // posted.
                        handler.post {
                            action()
                        }
                    }
                }
            }
        }
    }
}
