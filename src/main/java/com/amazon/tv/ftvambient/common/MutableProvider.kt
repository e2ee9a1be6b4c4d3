package com.amazon.tv.ftvambient.common

/**
 * A [Provider] whose value is set later by its owner, e.g. once the object it holds is built.
 * Reading the value before it is set throws.
 */
class MutableProvider<T> : Provider<T> {
    private var current: T? = null
    private var isSet = false

    override val value: T
        get() {
            check(isSet) { "Provider value read before it was set" }
            @Suppress("UNCHECKED_CAST")
            return current as T
        }

    fun setValue(value: T) {
        current = value
        isSet = true
    }
}
