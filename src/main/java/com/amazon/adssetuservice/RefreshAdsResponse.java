/*
 * Holds the refreshed ads for one part: a list of AdDirective entries, the part id, and a refresh
 * context string. Gson fills instances while it parses the batch response list, and any key
 * missing from the JSON leaves its field null. Value equality covers all three fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

public class RefreshAdsResponse implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.RefreshAdsResponse");

    /**
     * May hold null when the response carries no ads key, so readers should check for null before
     * iterating.
     */
    private List<AdDirective> ads;
    private String partId;
    private String refreshContext;

    public List<AdDirective> getAds() {
        return this.ads;
    }

    public void setAds(List<AdDirective> ads) {
        this.ads = ads;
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

    /**
     * Class seed first, then ads, partId and refreshContext, the same fields equals compares.
     */
    public int hashCode() {
        return Helper.hash(classNameHashCode,
                           this.ads,
                           this.partId,
                           this.refreshContext);
    }

    /**
     * Rejects null and other types through instanceof, then requires all three fields to match.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof RefreshAdsResponse)) {
            return false;
        }

        RefreshAdsResponse other = (RefreshAdsResponse)obj;

        return Helper.equals(this.ads, other.ads) &&
               Helper.equals(this.partId, other.partId) &&
               Helper.equals(this.refreshContext, other.refreshContext);
    }
}
