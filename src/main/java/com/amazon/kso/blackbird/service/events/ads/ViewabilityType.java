package com.amazon.kso.blackbird.service.events.ads;

import androidx.annotation.Keep;

/**
 * The viewability standard a viewability event was measured against.
 */
@Keep
public enum ViewabilityType {
    MRC,
    GROUPM
}
