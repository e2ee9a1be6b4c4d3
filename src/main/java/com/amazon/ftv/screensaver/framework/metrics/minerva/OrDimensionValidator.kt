/*
 * Combines validators so a dimension passes when any one of them accepts it. A validator that
 * throws is logged and treated as rejecting, and with no validators every dimension is rejected.
 */
package com.amazon.ftv.screensaver.framework.metrics.minerva

import com.amazon.ftv.screensaver.framework.log.Logger

class OrDimensionValidator(
        private val logger: Logger,
        vararg dimensionValidators: DimensionValidator
) : DimensionValidator {

    private companion object {
        const val TAG = "OrDimensionValidator"
    }

    private val validators: List<DimensionValidator> = dimensionValidators.filterNotNull()

    /**
     * any stops at the first acceptance, so later validators are not called for that dimension.
     */
    override fun isValid(name: String, value: String): Boolean =
            validators.any { testValidity(it, name, value) }

    private fun testValidity(validator: DimensionValidator, name: String, value: String): Boolean {
        return try {
            validator.isValid(name, value)
        } catch (e: Exception) {
            logger.w(TAG, "Error applying validator", e)
            false
        }
    }

}
