package com.amazon.multimodal.sharedutils.conditions

/**
 * Interface to be implemented and registered to an [AggregateCondition] to receive notification
 * of condition change.
 */
interface IConditionChangeHandler {
    /**
     * Called with the specific condition that changed; its new state is read from met().
     */
    fun onChange(changedCondition: Condition)
}
