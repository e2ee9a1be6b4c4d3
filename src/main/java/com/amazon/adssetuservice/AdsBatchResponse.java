/*
 * Answers one part of a batch with a list of AdDirective, each pairing an ad with a slot index. It
 * also carries a part id, a list of dedupe item strings, a TTL in minutes that defaults to 0, and
 * a refresh context with its RefreshPolicy. It has a partId like AdsBatchRequest, though nothing
 * here links the two. equals and hashCode both use all six fields, so adding a field means
 * updating both.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;
import com.amazon.p11.coral.definitions.RefreshPolicy;

import java.util.List;

public class AdsBatchResponse implements ClientOutput, ClientInput {

    public List<AdDirective> getAds() {
        return ads;
    }

    public void setAds(final List<AdDirective> ads) {
        // The list is stored by reference, so later changes by the caller show through this
        // response.
        this.ads = ads;
    }

    public List<String> getDedupeItems() {
        return dedupeItems;
    }

    public void setDedupeItems(final List<String> dedupeItems) {
        // Kept by reference as well; nothing here checks its contents.
        this.dedupeItems = dedupeItems;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(final String partId) {
        this.partId = partId;
    }

    public String getRefreshContext() {
        return refreshContext;
    }

    public void setRefreshContext(final String refreshContext) {
        this.refreshContext = refreshContext;
    }

    public RefreshPolicy getRefreshPolicy() {
        return refreshPolicy;
    }

    public void setRefreshPolicy(final RefreshPolicy refreshPolicy) {
        this.refreshPolicy = refreshPolicy;
    }

    public int getRowTtlInMinutes() {
        return rowTtlInMinutes;
    }

    public void setRowTtlInMinutes(final int rowTtlInMinutes) {
        this.rowTtlInMinutes = rowTtlInMinutes;
    }
    private List<AdDirective> ads;

    private List<String> dedupeItems;

    private String partId;

    private String refreshContext;

    private RefreshPolicy refreshPolicy;

    private int rowTtlInMinutes;

    @Override
    public int hashCode() {
        return Helper.hash(AdsBatchResponse.classNameHashCode, this.ads, this.dedupeItems, this.partId, this.refreshContext, this.refreshPolicy, this.rowTtlInMinutes);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        if (!(obj instanceof AdsBatchResponse))
        {
            equals = false;
        } else
        {
            final AdsBatchResponse other = (AdsBatchResponse)obj;
            // Fields are checked in hash order, and the chain stops at the first mismatch.
            equals = equals && Helper.equals(this.ads, other.ads);
            equals = equals && Helper.equals(this.dedupeItems, other.dedupeItems);
            equals = equals && Helper.equals(this.partId, other.partId);
            equals = equals && Helper.equals(this.refreshContext, other.refreshContext);
            equals = equals && Helper.equals(this.refreshPolicy, other.refreshPolicy);
            equals = equals && Helper.equals(this.rowTtlInMinutes, other.rowTtlInMinutes);
        }
        return equals;
    }

    /**
     * The literal name keeps this constant separate from the other response and request types.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdsBatchResponse");
}
