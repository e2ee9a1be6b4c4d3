package com.amazon.tv.ftvambient.preferences

/**
 * A token returned by a preference when its listener is registered. The token can be used to
 * remove the preference listener at the owner's convenience.
 */
public interface PreferenceListenerToken {
    /** Unregister this preference's listener. */
    public fun unregister()
}
