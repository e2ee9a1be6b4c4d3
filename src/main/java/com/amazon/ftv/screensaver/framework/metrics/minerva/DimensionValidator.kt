package com.amazon.ftv.screensaver.framework.metrics.minerva

/**
 * Validator used to validate a [Pair] of dimension key and value.
 */
interface DimensionValidator {
    /**
     * Determines if a [Pair] of dimension is valid.
     *
     * @param name The dimension key.
     * @param value The dimension value.
     * @return `true`, if this is a valid dimension. Otherwise, `false`.
     */
    fun isValid(name: String, value: String): Boolean
}
