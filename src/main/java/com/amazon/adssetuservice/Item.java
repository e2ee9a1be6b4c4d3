/*
 * Mutable bean tying a string id to an AdPlacement and a reporting-metadata status string, the
 * same status field name that GetScreenAdsRequest carries. Hash and equality use all three fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Item implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.Item");
    private String id;
    private AdPlacement placement;
    private String reportingMetadataStatus;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AdPlacement getPlacement() {
        return this.placement;
    }

    public void setPlacement(AdPlacement placement) {
        this.placement = placement;
    }

    public String getReportingMetadataStatus() {
        return this.reportingMetadataStatus;
    }

    public void setReportingMetadataStatus(String reportingMetadataStatus) {
        this.reportingMetadataStatus = reportingMetadataStatus;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, this.id, this.placement, this.reportingMetadataStatus);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }

        Item _other = (Item) obj;
        // The id alone does not decide equality here: the placement and the status must match too,
        // so two items with the same id but different placements are unequal.
        return Helper.equals(id, _other.id)
        && Helper.equals(placement, _other.placement)
        && Helper.equals(reportingMetadataStatus, _other.reportingMetadataStatus);
    }
}
