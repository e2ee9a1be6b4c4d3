/*
 * Supplies a metric pivot whose key is always "Style" and whose value is the given style's name().
 */
package com.amazon.ftv.ambient.ambientphotos.metrics;

import com.amazon.ftv.ambient.ambientphotos.settings.Style;
import com.amazon.ftv.screensaver.framework.metrics.MetricPivot;

public class StylePivot implements MetricPivot {

    public static final String PIVOT_KEY_STYLE = "Style";
    private final Style style;

    public StylePivot(Style style) {
        this.style = style;
    }

    @Override
    public String getPivotValue() {
        // The constructor accepts a null style, which only fails here with NullPointerException.
        return this.style.name();
    }

    @Override
    public String getPivotKey() {
        return PIVOT_KEY_STYLE;
    }
}
