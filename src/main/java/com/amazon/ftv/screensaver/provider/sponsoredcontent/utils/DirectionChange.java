/*
 * Int codes 0 to 4 name the outcome of a direction update. The annotation exists only in source.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DirectionChange {
    int IDLE = 0;
    int CHANGED_SHOWING = 1;
    int CHANGED_NOT_SHOWING = 2;
    int NOT_CHANGED_SHOWING = 3;
    int NOT_CHANGED_NOT_SHOWING = 4;
}
