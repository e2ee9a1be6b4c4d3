package com.amazon.kso.blackbird.service.events.ads;

import androidx.annotation.Keep;

/**
 * The kind of user interaction a UserInteractionReportEvent reports. No caller names a value yet.
 */
@Keep
public enum UserInteractionType {
}
