/*
 * Holds per-ad reporting data that is exchanged as both client input and output: free-form bid
 * attributes and metric maps, a nested ReportingUrls object, a list of per-provider string maps,
 * and an identifier string. Setters store the given references unchanged, so callers keep sharing
 * any maps or list they pass in. Equality and hashing cover the same five fields, so the two stay
 * consistent with each other.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;
import java.util.Map;

public class MetricReportingInfo implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.MetricReportingInfo");
    private Map<String, String> bidAttributes;
    private Map<String, String> metricReportingInfoMap;
    private ReportingUrls reportingUrls;
    private List<Map<String, String>> threePProviders;
    private String uUID;

    public Map<String, String> getBidAttributes() {
        return this.bidAttributes;
    }

    public void setBidAttributes(Map<String, String> bidAttributes) {
        this.bidAttributes = bidAttributes;
    }

    public Map<String, String> getMetricReportingInfoMap() {
        return this.metricReportingInfoMap;
    }

    public void setMetricReportingInfoMap(Map<String, String> metricReportingInfoMap) {
        this.metricReportingInfoMap = metricReportingInfoMap;
    }

    public ReportingUrls getReportingUrls() {
        return this.reportingUrls;
    }

    public void setReportingUrls(ReportingUrls reportingUrls) {
        this.reportingUrls = reportingUrls;
    }

    public List<Map<String, String>> getThreePProviders() {
        return this.threePProviders;
    }

    public void setThreePProviders(List<Map<String, String>> threePProviders) {
        this.threePProviders = threePProviders;
    }

    public String getUUID() {
        return this.uUID;
    }

    public void setUUID(String uUID) {
        this.uUID = uUID;
    }

    /**
     * Mixes a constant derived from the class name with all five fields, so changing any field
     * after the object is placed in a hash-based collection changes this value and can leave the
     * entry unreachable.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode, this.bidAttributes, this.metricReportingInfoMap, this.reportingUrls, this.threePProviders, this.uUID);
    }

    public boolean equals(Object obj) {
        // A null argument fails the instanceof check and yields false.
        if (!(obj instanceof MetricReportingInfo)) {
            return false;
        }
        MetricReportingInfo rhs = (MetricReportingInfo) obj;
        return Helper.equals(this.bidAttributes, rhs.bidAttributes) && Helper.equals(this.metricReportingInfoMap, rhs.metricReportingInfoMap) && Helper.equals(this.reportingUrls, rhs.reportingUrls) && Helper.equals(this.threePProviders, rhs.threePProviders) && Helper.equals(this.uUID, rhs.uUID);
    }
}
