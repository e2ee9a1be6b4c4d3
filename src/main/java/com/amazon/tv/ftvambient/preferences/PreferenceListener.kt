package com.amazon.tv.ftvambient.preferences

/**
 * Communicate feedback between a preference and its listeners. When a preference's state is
 * changed, all of that preference's listeners' [onPreferenceChanged] methods will be called.
 *
 * @param [ValueType] the type of the preference value
 */
public fun interface PreferenceListener<in ValueType> {
    /** Called when a preference's state is changed. */
    public fun onPreferenceChanged(value: ValueType)
}
