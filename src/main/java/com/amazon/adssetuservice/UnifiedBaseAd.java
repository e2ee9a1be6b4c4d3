/*
 * Abstract base for ads carrying identifier strings, a content provider, a hierarchy root id, an
 * IngressContext, a MetricReportingInfo, a RefreshPolicy and a time-to-live in minutes. Subclasses
 * such as UnifiedAd call super.hashCode and super.equals, so these fields take part in their
 * results. Unlike the fieldless bases, this equals compares real fields, but its instanceof check
 * is only against UnifiedBaseAd, so the subclass type check happens in the subclass's own equals.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;
import com.amazon.p11.coral.definitions.IngressContext;
import com.amazon.p11.coral.definitions.RefreshPolicy;

public abstract class UnifiedBaseAd implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.UnifiedBaseAd");
    private String adId;
    private String contentId;
    private String contentProvider;
    private String hierarchyRootId;
    private IngressContext ingressContext;
    /**
     * Held by reference, so two ads given the same MetricReportingInfo instance both see later
     * changes made to it.
     */
    private MetricReportingInfo metricReportingInfo;
    private RefreshPolicy refreshPolicy;
    /**
     * Primitive int defaulting to 0, with no lower bound; a negative value passed to the setter is
     * stored unchanged.
     */
    private int ttlInMinutes;

    public String getAdId() {
        return this.adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentProvider() {
        return this.contentProvider;
    }

    public void setContentProvider(String contentProvider) {
        this.contentProvider = contentProvider;
    }

    public String getHierarchyRootId() {
        return this.hierarchyRootId;
    }

    public void setHierarchyRootId(String hierarchyRootId) {
        this.hierarchyRootId = hierarchyRootId;
    }

    public IngressContext getIngressContext() {
        return this.ingressContext;
    }

    public void setIngressContext(IngressContext ingressContext) {
        this.ingressContext = ingressContext;
    }

    public MetricReportingInfo getMetricReportingInfo() {
        return this.metricReportingInfo;
    }

    public void setMetricReportingInfo(MetricReportingInfo metricReportingInfo) {
        this.metricReportingInfo = metricReportingInfo;
    }

    public RefreshPolicy getRefreshPolicy() {
        return this.refreshPolicy;
    }

    public void setRefreshPolicy(RefreshPolicy refreshPolicy) {
        this.refreshPolicy = refreshPolicy;
    }

    public int getTtlInMinutes() {
        return this.ttlInMinutes;
    }

    public void setTtlInMinutes(int ttlInMinutes) {
        this.ttlInMinutes = ttlInMinutes;
    }

    public int hashCode() {
        // Fields are hashed in declaration order after the class-name constant; equals below
        // checks the same eight fields, so the two stay consistent.
        return Helper.hash(classNameHashCode, this.adId, this.contentId, this.contentProvider, this.hierarchyRootId, this.ingressContext, this.metricReportingInfo, this.refreshPolicy, this.ttlInMinutes);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UnifiedBaseAd)) {
            return false;
        }
        UnifiedBaseAd rhs = (UnifiedBaseAd) obj;
        // The && chain stops at the first mismatch, so later fields such as the nested
        // MetricReportingInfo are compared only when all earlier fields already match.
        return Helper.equals(this.adId, rhs.adId) && Helper.equals(this.contentId, rhs.contentId) && Helper.equals(this.contentProvider, rhs.contentProvider) && Helper.equals(this.hierarchyRootId, rhs.hierarchyRootId) && Helper.equals(this.ingressContext, rhs.ingressContext) && Helper.equals(this.metricReportingInfo, rhs.metricReportingInfo) && Helper.equals(this.refreshPolicy, rhs.refreshPolicy) && Helper.equals(Integer.valueOf(this.ttlInMinutes), Integer.valueOf(rhs.ttlInMinutes));
    }
}
