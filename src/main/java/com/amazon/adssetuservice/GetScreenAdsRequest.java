/*
 * Mutable request bean for ads on one screen. It names the screen by id and carries the ad source,
 * CustomerMetadata, a processor id, a reporting-metadata status string, a list of refresh
 * contexts, a list of targeting Attribute values and a string extension map. Every field is
 * reference-typed and starts null; unlike the carousel and batch requests, it has no primitive
 * flag. hashCode and equals both walk all eight fields in declaration order, so a new field has to
 * be added to both methods to keep them consistent.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

public class GetScreenAdsRequest implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.GetScreenAdsRequest");
    private String adSource;
    private CustomerMetadata customerMetadata;
    /**
     * The getter returns this same map, so entries added through getExt land in the request and
     * change its hash.
     */
    private Map<String, String> ext;
    private String processorId;
    /**
     * Stored as given, like targetingAttributes; neither list is copied on set or get.
     */
    private List<String> refreshContexts;
    private String reportingMetadataStatus;
    private String screenId;
    private List<Attribute> targetingAttributes;

    public String getAdSource() {
        return this.adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public CustomerMetadata getCustomerMetadata() {
        return this.customerMetadata;
    }

    public void setCustomerMetadata(CustomerMetadata customerMetadata) {
        this.customerMetadata = customerMetadata;
    }

    public Map<String, String> getExt() {
        return this.ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public String getProcessorId() {
        return this.processorId;
    }

    public void setProcessorId(String processorId) {
        this.processorId = processorId;
    }

    public List<String> getRefreshContexts() {
        return this.refreshContexts;
    }

    public void setRefreshContexts(List<String> refreshContexts) {
        this.refreshContexts = refreshContexts;
    }

    public String getReportingMetadataStatus() {
        return this.reportingMetadataStatus;
    }

    public void setReportingMetadataStatus(String reportingMetadataStatus) {
        this.reportingMetadataStatus = reportingMetadataStatus;
    }

    public String getScreenId() {
        return this.screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public List<Attribute> getTargetingAttributes() {
        return this.targetingAttributes;
    }

    public void setTargetingAttributes(List<Attribute> targetingAttributes) {
        this.targetingAttributes = targetingAttributes;
    }

    public int hashCode() {
        return Helper.hash(classNameHashCode, this.adSource, this.customerMetadata, this.ext, this.processorId, this.refreshContexts, this.reportingMetadataStatus, this.screenId, this.targetingAttributes);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GetScreenAdsRequest)) {
            return false;
        }

        GetScreenAdsRequest _other = (GetScreenAdsRequest) obj;
        // A difference in any one of the eight fields makes the requests unequal; the && chain
        // returns at the first difference.
        return Helper.equals(adSource, _other.adSource)
        && Helper.equals(customerMetadata, _other.customerMetadata)
        && Helper.equals(ext, _other.ext)
        && Helper.equals(processorId, _other.processorId)
        && Helper.equals(refreshContexts, _other.refreshContexts)
        && Helper.equals(reportingMetadataStatus, _other.reportingMetadataStatus)
        && Helper.equals(screenId, _other.screenId)
        && Helper.equals(targetingAttributes, _other.targetingAttributes);
    }
}
