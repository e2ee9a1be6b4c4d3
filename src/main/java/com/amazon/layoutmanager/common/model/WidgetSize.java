/*
 * Maps each widget size to a string size id and back; fromSizeId reverses getSizeId and returns
 * null for an unknown id.
 */
package com.amazon.layoutmanager.common.model;

/**
 * WidgetSize enumeration
 */
public enum WidgetSize {
    ExtraSmall(WidgetSizeConstants.EXTRA_SMALL),
    Small(WidgetSizeConstants.SMALL),
    Medium(WidgetSizeConstants.MEDIUM),
    ExtraLarge(WidgetSizeConstants.EXTRA_LARGE),
    ExtraExtraLarge(WidgetSizeConstants.EXTRA_EXTRA_LARGE),
    Resizable(WidgetSizeConstants.RESIZABLE),
    Overlay(WidgetSizeConstants.OVERLAY),;

    private final String mSizeId;

    WidgetSize(final String sizeId) {
        mSizeId = sizeId;
    }

    public String getSizeId() {
        return mSizeId;
    }

    /**
     * This is an instance method, so any constant can call it:
     * Small.fromSizeId(WidgetSizeConstants.MEDIUM) returns Medium. A null sizeId throws
     * NullPointerException because a switch on a String dereferences it, and any unmatched string
     * returns null.
     */
    public WidgetSize fromSizeId(final String sizeId) {
        switch (sizeId) {
            case WidgetSizeConstants.EXTRA_SMALL:
                return ExtraSmall;
            case WidgetSizeConstants.SMALL:
                return Small;
            case WidgetSizeConstants.MEDIUM:
                return Medium;
            case WidgetSizeConstants.EXTRA_LARGE:
                return ExtraLarge;
            case WidgetSizeConstants.EXTRA_EXTRA_LARGE:
                return ExtraExtraLarge;
            case WidgetSizeConstants.RESIZABLE:
                return Resizable;
            case WidgetSizeConstants.OVERLAY:
                return Overlay;
            default:
                return null;
        }
    }
}
