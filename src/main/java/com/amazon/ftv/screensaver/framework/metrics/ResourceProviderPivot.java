/*
 * Metric pivot keyed "ResourceProvider" whose value is meant to be one of the string constants
 * declared here, which name takeovers, toasts and their affirm or dismiss variants. The
 * constructor stores the value as given, and getPivotValue returns it unchanged.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResourceProviderPivot implements MetricPivot {

    public static final String PIVOT_KEY_RESOURCE_PROVIDER = "ResourceProvider";
    public static final String UNKNOWN = "Unknown";
    /**
     * Several providers have a base value plus Affirm and Dismiss variants formed by appending
     * those words; others, such as EmptyTakeover, have only the base value.
     */
    public static final String SIDE_OVERLAY_PRIME_TAKEOVER = "SideOverlayPrimeTakeover";
    public static final String SIDE_OVERLAY_PRIME_TAKEOVER_AFFIRM = "SideOverlayPrimeTakeoverAffirm";
    public static final String SIDE_OVERLAY_PRIME_TAKEOVER_DISMISS = "SideOverlayPrimeTakeoverDismiss";
    public static final String DEFAULT_TAKEOVER = "DefaultTakeover";
    public static final String DEFAULT_TAKEOVER_AFFIRM = "DefaultTakeoverAffirm";
    public static final String DEFAULT_TAKEOVER_DISMISS = "DefaultTakeoverDismiss";
    public static final String EMPTY_TAKEOVER = "EmptyTakeover";
    public static final String REMINDER_TAKEOVER = "ReminderTakeover";
    public static final String SEE_MORE_PHOTOS_TAKEOVER = "SeeMorePhotosTakeover";
    public static final String DATA_LOAD_ERROR_TAKEOVER = "DataLoadErrorTakeover";
    public static final String UNSUPPORTED_COLLECTION_TAKEOVER = "UnsupportedCollectionTakeover";
    public static final String UNSUPPORTED_COLLECTION_TAKEOVER_AFFIRM = "UnsupportedCollectionTakeoverAffirm";
    public static final String UNSUPPORTED_COLLECTION_TAKEOVER_DISMISS = "UnsupportedCollectionTakeoverDismiss";
    public static final String EMPTY_IMAGE_REC_COLLECTION_TAKEOVER = "EmptyImageRecCollectionTakeover";
    public static final String EMPTY_IMAGE_REC_COLLECTION_TAKEOVER_AFFIRM = "EmptyImageRecCollectionTakeoverAffirm";
    public static final String EMPTY_IMAGE_REC_COLLECTION_TAKEOVER_DISMISS = "EmptyImageRecCollectionTakeoverDismiss";
    public static final String SETUP_DAILY_MEMORIES_TAKEOVER = "SetupDailyMemoriesTakeover";
    public static final String DAILY_MEMORIES_EMPTY_TAKEOVER = "DailyMemoriesEmptyTakeover";
    public static final String PERSONALIZATION_TOAST = "PersonalizationToast";
    public static final String PERSONALIZATION_TOAST_AFFIRM = "PersonalizationToastAffirm";
    public static final String PERSONALIZATION_TOAST_DISMISS = "PersonalizationToastDismiss";

    private final String pivotValue;

    /**
     * The annotation only marks intent: nothing here checks the argument, so any string, null
     * included, is stored and reported.
     */
    public ResourceProviderPivot(@ResourceProviderType final String pivotValue) {
        this.pivotValue = pivotValue;
    }

    @Override
    public String getPivotValue() {
        return pivotValue;
    }

    @Override
    public String getPivotKey() {
        return PIVOT_KEY_RESOURCE_PROVIDER;
    }

    /**
     * SOURCE retention means the compiler discards the annotation and reflection cannot see it at
     * runtime; the annotation declares no members and lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceProviderType {
    }
}
