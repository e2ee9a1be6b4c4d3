/*
 * Abstraction that hands out a complete DefaultValuesConfig on each call.
 */
package com.amazon.tv.ftvambient.preferences

interface DefaultValuesConfigProvider {
    fun get(): DefaultValuesConfig
}
