/*
 * Defines the ad UX experience names as string constants. As a source-retained StringDef
 * annotation, it lets lint flag an annotated String parameter or field that receives any other
 * value.
 */
package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Type definition for Ad Ux improvements
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({
               AdUxType.FRONTLOADING,
               AdUxType.DELAYED_FRONTLOADING,
               AdUxType.INTERSPERSING,
               AdUxType.AD_DISABLED
           })
public @interface AdUxType {
    String FRONTLOADING = "Frontloading";

    String DELAYED_FRONTLOADING = "DelayedFrontloading";

    String INTERSPERSING = "Interspersing";

    String AD_DISABLED = "AdExperienceDisabled";
}
