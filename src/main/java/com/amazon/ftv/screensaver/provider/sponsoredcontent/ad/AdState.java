/*
 * Source-retained int constants for the states an ad moves through, from none to shown.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdState {
    int NONE = 0;
    int NOT_READY = 1;
    int READY = 2;
    int SHOWING = 3;
    int SHOWN = 4;
}
