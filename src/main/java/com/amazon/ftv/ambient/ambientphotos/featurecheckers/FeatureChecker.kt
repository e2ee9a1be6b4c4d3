/*
 * Implementations cache remote state in sync() and read it in isEnabled().
 */
package com.amazon.ftv.ambient.ambientphotos.featurecheckers

interface FeatureChecker {
    fun sync()

    fun isEnabled(): Boolean
}
