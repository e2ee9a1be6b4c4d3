/*
 * Extends TargetPlacement with row details: a reporting metadata status, a row group, a row index
 * held as a string, a StructuredSearchContext for targeting, a screen id and a list of slot
 * strings. Equality and hashing layer these six fields on top of what TargetPlacement compares and
 * hashes, so the parent's fields count too.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class AdRowPlacement extends TargetPlacement {

    public String getReportingMetadataStatus() {
        return reportingMetadataStatus;
    }

    public void setReportingMetadataStatus(final String reportingMetadataStatus) {
        this.reportingMetadataStatus = reportingMetadataStatus;
    }

    public String getRowGroup() {
        return rowGroup;
    }

    public void setRowGroup(final String rowGroup) {
        this.rowGroup = rowGroup;
    }

    public String getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(final String rowIndex) {
        this.rowIndex = rowIndex;
    }

    public StructuredSearchContext getRowTargetingContext() {
        return rowTargetingContext;
    }

    public void setRowTargetingContext(final StructuredSearchContext rowTargetingContext) {
        this.rowTargetingContext = rowTargetingContext;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(final String screenId) {
        this.screenId = screenId;
    }

    public List<String> getSlots() {
        return slots;
    }

    public void setSlots(final List<String> slots) {
        this.slots = slots;
    }
    private String reportingMetadataStatus;

    private String rowGroup;

    private String rowIndex;

    private StructuredSearchContext rowTargetingContext;

    private String screenId;

    private List<String> slots;

    @Override
    public int hashCode() {
        // The parent's hash is the first input, followed by this class's constant and its own
        // fields.
        return Helper.hash(super.hashCode(), AdRowPlacement.classNameHashCode, this.reportingMetadataStatus, this.rowGroup, this.rowIndex, this.rowTargetingContext, this.screenId, this.slots);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        // The type check comes before super.equals, so the cast below cannot fail.
        if (!(obj instanceof AdRowPlacement))
        {
            equals = false;
        } else
        {
            // Parent fields are compared first, and if they differ the && chain skips the checks
            // on this class's own fields.
            equals = equals && super.equals(obj);
            final AdRowPlacement other = (AdRowPlacement)obj;
            equals = equals && Helper.equals(this.reportingMetadataStatus, other.reportingMetadataStatus);
            equals = equals && Helper.equals(this.rowGroup, other.rowGroup);
            equals = equals && Helper.equals(this.rowIndex, other.rowIndex);
            equals = equals && Helper.equals(this.rowTargetingContext, other.rowTargetingContext);
            equals = equals && Helper.equals(this.screenId, other.screenId);
            equals = equals && Helper.equals(this.slots, other.slots);
        }
        return equals;
    }

    /**
     * The constant comes from a literal, so it is not tied to the runtime class name.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdRowPlacement");
}
