package com.amazon.multimodal.sharedutils.conditions

import com.amazon.multimodal.sharedutils.LogUtils

/**
 * A condition that is used with a [ConditionalRunner] to automate conditional processing.
 */
abstract class Condition {
    /**
     * [Condition] implementation that is used for conditions meant to be tied to a single
     * [ConditionalRunner] at a time
     */
    abstract class SingleCondition : Condition() {
        /**
         * Holds at most one runner. A second register throws until unregister clears the slot.
         */
        private var mConditionalRunner: IConditionChangeHandler? = null

        override fun register(conditionalRunner: IConditionChangeHandler) {
            if (mConditionalRunner != null) {
                throw IllegalStateException(
                    "Attempting to register with a ConditionalRunner when already registered " +
                            "to a different ConditionalRunner"
                )
            }
            mConditionalRunner = conditionalRunner
        }

        override fun unregister(conditionalRunner: IConditionChangeHandler) {
            if (mConditionalRunner == null) {
                throw IllegalStateException(
                    "Attempting to unregister from a ConditionalRunner when not registered to " +
                            "this ConditionalRunner"
                )
            }
            // Clears whatever is held. The argument is never compared with the registered runner.
            mConditionalRunner = null
        }

        override fun onConditionChanged() {
            // A change while unregistered is only logged. It is not queued for a later runner.
            mConditionalRunner?.onChange(this) ?: LogUtils.warn(this,
                "onConditionChanged() but no ConditionalRunner registered")
        }
    }

    /**
     * A [Condition] made up of child conditions, which register with the [ConditionalRunner] themselves.
     *
     * @param mChildren The children this condition wraps.
     */
    abstract class GroupCondition(protected val mChildren: Collection<Condition>) : Condition() {
        /**
         * Groups never notify by themselves. Each child reports its own change straight to the
         * runner.
         */
        override fun onConditionChanged() {
            throw IllegalStateException("This has no need to be called")
        }

        /**
         * Called when this condition is used.
         */
        override fun onUsed() {
            for (condition in mChildren) {
                condition.onUsed()
            }
        }

        /**
         * Called when this condition is not used
         */
        override fun onNotUsed() {
            for (condition in mChildren) {
                condition.onNotUsed()
            }
        }

        /**
         * Every child registers with the same runner. If a child SingleCondition already has a
         * runner, this throws, and earlier children stay registered.
         */
        override fun register(conditionalRunner: IConditionChangeHandler) {
            for (condition in mChildren) {
                condition.register(conditionalRunner)
            }
        }

        override fun unregister(conditionalRunner: IConditionChangeHandler) {
            for (condition in mChildren) {
                condition.unregister(conditionalRunner)
            }
        }
    }

    /**
     * Register a [ConditionalRunner] with this [Condition]. It is expected that the [Condition]
     * call [IConditionChangeHandler.onChange] whenever the [Condition] changes in a way to affect the
     * parent [ConditionalRunner]
     *
     * @param conditionalRunner The [ConditionalRunner] to register.
     */
    abstract fun register(conditionalRunner: IConditionChangeHandler)
    /**
     * Unregister a [ConditionalRunner] with this [Condition]. Note it is up the [ConditionalRunner] to
     * [register] and [unregister] at appropriate times to ensure that they receive appropriate updates
     *
     * @param conditionalRunner The [ConditionalRunner] to unregister.
     */
    abstract fun unregister(conditionalRunner: IConditionChangeHandler)
    /**
     * Called when the condition is used for at least one [Runnable]. The [Condition] should, if not
     * automatically handled by another condition, reset (if it's [Condition.SingleCondition]) or recurse
     * with [onUsed] on its children.
     *
     */
    abstract fun onUsed()

    /**
     * Called when the condition is not used for any [Runnable] represented by the [ConditionalRunner] that
     * [register]ed with it. The [Condition] should, if not automatically handled by another condition,
     * reset (if it's [Condition.SingleCondition]) or recurse with [onNotUsed] on its children.
     */
    abstract fun onNotUsed()

    /**
     * Implementations call this when met() may have changed, so the runner re-evaluates.
     */
    abstract fun onConditionChanged()

    /**
     * Whether this condition is met.
     *
     * @return Whether the condition is met
     */
    abstract fun met(): Boolean

    /**
     * Combines conditions where all must match.
     * @param children the conditions to combine
     */
    class AndCondition(vararg children: Condition) : GroupCondition(children.asList()) {
        /**
         * With no children, all() returns true, so an empty AndCondition is always met.
         */
        override fun met(): Boolean {
            return mChildren.all { it.met() }
        }
    }

    /**
     * Combines conditions where at least one must match.
     * @param children the conditions to combine
     */
    class OrCondition(vararg children: Condition) : GroupCondition(children.asList()) {
        /**
         * With no children, any() returns false, so an empty OrCondition is never met.
         */
        override fun met(): Boolean {
            return mChildren.any { it.met() }
        }
    }
}
