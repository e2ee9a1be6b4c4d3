/*
 * Metric pivot keyed "CollectionSelection" whose value is an event tag that
 * CollectionEventTagHelper computes once, at construction, from a collection selection and a
 * random-click flag; Lombok equality compares that stored tag.
 */
package com.amazon.ftv.screensaver.framework.metrics;

import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelection;
import com.amazon.ftv.screensaver.framework.helpers.CollectionEventTagHelper;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class CollectionSelectionPivot implements MetricPivot {
    public static final String PIVOT_KEY = "CollectionSelection";

    private final String pivotValue;

    public CollectionSelectionPivot(ScreensaverCollectionSelection screensaverCollectionSelection) {
        // Treats the selection as not made by random click.
        this(screensaverCollectionSelection, false);
    }

    public CollectionSelectionPivot(ScreensaverCollectionSelection screensaverCollectionSelection, boolean byRandomClick) {
        CollectionEventTagHelper tagHelper = new CollectionEventTagHelper();
        // The tag is fixed as a String here, so later changes to the selection object do not
        // change the pivot value.
        pivotValue = tagHelper.getCollectionTypeAsEventTag(screensaverCollectionSelection, byRandomClick);
    }

    @Override
    public String getPivotValue() {
        return pivotValue;
    }

    @Override
    public String getPivotKey() {
        return PIVOT_KEY;
    }
}
