/*
 * Holds package-private string constants: the size ids that WidgetSize switches on, a version
 * string, and a second set of size labels, with separate 1.1 variants for medium and extra-large.
 */
package com.amazon.layoutmanager.common.model;

/**
 * WidgetSize constants
 */
final class WidgetSizeConstants {
    /**
     * Each id must stay distinct, because WidgetSize.fromSizeId uses them as switch case labels
     * and duplicate labels would not compile.
     */
    static final String EXTRA_SMALL = "AmbientWidgetExtraSmallSize";
    static final String SMALL = "IndicatorWidgetSmallSize";
    static final String MEDIUM = "MultimodalWidgetMediumSize";
    static final String EXTRA_LARGE = "MultimodalWidgetXLargeSize";
    static final String EXTRA_EXTRA_LARGE = "MultimodalWidgetXXLargeSize";
    static final String RESIZABLE = "MultimodalWidgetResizableSize";
    static final String OVERLAY = "MultimodalWidgetOverlaySize";

    static final String PACKAGE_VERSION_1_1 = "1.1";

    static final String EXTRA_SMALL_IN_DOCUMENT = "WIDGET_XS";
    static final String SMALL_IN_DOCUMENT = "S";
    static final String MEDIUM_IN_DOCUMENT = "WIDGET_M";
    static final String MEDIUM_IN_DOCUMENT_1_1 = "M";
    static final String EXTRA_LARGE_IN_DOCUMENT = "WIDGET_XL";
    static final String EXTRA_LARGE_IN_DOCUMENT_1_1 = "XL";

    private WidgetSizeConstants() {
    }
}
