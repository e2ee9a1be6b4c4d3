package com.amazon.ftv.ambient.ambientphotos.event;

/**
 * Enum representing the ambient events.
 */
public enum AmbientEvent {
    /**
     * Declaration order fixes ordinal() values, so append new constants at the end.
     */
    THERMAL_STATE_CHANGE,
    USS_COLLECTION_CHANGE,
    USS_PROVIDER_CHANGE;
}
