/*
 * Describes the refresh of one part inside a batch: the part id, the ids that have expired, a
 * refresh context string, a reporting metadata status string and a StructuredSearchContext for row
 * targeting. Instances travel in RefreshAdsBatchRequest's list and are serialized along with it by
 * Gson. RefreshAdsResponse also carries partId and refreshContext fields, which lets a caller set
 * results beside the requests they came from.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class RefreshAdsRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.RefreshAdsRequest");

    /**
     * Kept by reference through the setter; null and an empty list are different values for equals
     * and hashCode.
     */
    private List<String> expiredIds;
    private String partId;
    private String refreshContext;
    private String reportingMetadataStatus;
    /**
     * Serialized under the field name rowTargetingContext, since Gson takes JSON keys from field
     * names unless told otherwise.
     */
    private StructuredSearchContext rowTargetingContext;

    public List<String> getExpiredIds() {
        return this.expiredIds;
    }

    public void setExpiredIds(List<String> expiredIds) {
        this.expiredIds = expiredIds;
    }

    public String getPartId() {
        return this.partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getRefreshContext() {
        return this.refreshContext;
    }

    public void setRefreshContext(String refreshContext) {
        this.refreshContext = refreshContext;
    }

    public String getReportingMetadataStatus() {
        return this.reportingMetadataStatus;
    }

    public void setReportingMetadataStatus(String reportingMetadataStatus) {
        this.reportingMetadataStatus = reportingMetadataStatus;
    }

    public StructuredSearchContext getRowTargetingContext() {
        return this.rowTargetingContext;
    }

    public void setRowTargetingContext(StructuredSearchContext rowTargetingContext) {
        this.rowTargetingContext = rowTargetingContext;
    }

    /**
     * Folds the class seed and then all five fields in declaration order; a new field must be
     * added here and in equals together.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode,
                           this.expiredIds,
                           this.partId,
                           this.refreshContext,
                           this.reportingMetadataStatus,
                           this.rowTargetingContext);
    }

    /**
     * A null argument or another type returns false; otherwise the five fields are compared in
     * order and the first mismatch ends the check.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RefreshAdsRequest)) {
            return false;
        }

        RefreshAdsRequest other = (RefreshAdsRequest)obj;

        return Helper.equals(this.expiredIds, other.expiredIds) &&
               Helper.equals(this.partId, other.partId) &&
               Helper.equals(this.refreshContext, other.refreshContext) &&
               Helper.equals(this.reportingMetadataStatus, other.reportingMetadataStatus) &&
               Helper.equals(this.rowTargetingContext, other.rowTargetingContext);
    }
}
