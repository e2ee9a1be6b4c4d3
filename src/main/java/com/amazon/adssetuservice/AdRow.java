/*
 * Describes one row of ads: the ads themselves, a placement type, a row id, a title, an image URL,
 * a position, a row range list, a TTL in minutes, and a refresh context with its RefreshPolicy. It
 * is a mutable holder: setters store values without checks, lists are kept by reference, and both
 * int fields start at 0. equals and hashCode each cover all ten fields in the same order, and the
 * hash puts a class-name constant first.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;
import com.amazon.p11.coral.definitions.RefreshPolicy;

import java.util.List;

public class AdRow implements ClientOutput, ClientInput {

    public List<UnifiedBaseAd> getAds() {
        return ads;
    }

    public void setAds(final List<UnifiedBaseAd> ads) {
        // No copy is made, so the row shares this list with the caller.
        this.ads = ads;
    }

    public String getPlacementType() {
        return placementType;
    }

    public void setPlacementType(final String placementType) {
        this.placementType = placementType;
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

    public String getRowId() {
        return rowId;
    }

    public void setRowId(final String rowId) {
        this.rowId = rowId;
    }

    public String getRowImageURL() {
        return rowImageURL;
    }

    public void setRowImageURL(final String rowImageURL) {
        this.rowImageURL = rowImageURL;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(final int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public List<Integer> getRowRange() {
        return rowRange;
    }

    public void setRowRange(final List<Integer> rowRange) {
        // rowRange is an Integer list of any length, and nothing here checks its size or order.
        this.rowRange = rowRange;
    }

    public String getRowTitle() {
        return rowTitle;
    }

    public void setRowTitle(final String rowTitle) {
        this.rowTitle = rowTitle;
    }

    public int getRowTtlInMinutes() {
        return rowTtlInMinutes;
    }

    public void setRowTtlInMinutes(final int rowTtlInMinutes) {
        this.rowTtlInMinutes = rowTtlInMinutes;
    }

    private List<UnifiedBaseAd> ads;

    private String placementType;

    private String refreshContext;

    private RefreshPolicy refreshPolicy;

    private String rowId;

    private String rowImageURL;

    private int rowPosition;

    private List<Integer> rowRange;

    private String rowTitle;

    private int rowTtlInMinutes;

    @Override
    public int hashCode() {
        // A field added to equals but not here would let two equal rows hash differently, so keep
        // this list matched with the equals chain.
        return Helper.hash(AdRow.classNameHashCode, this.ads, this.placementType, this.refreshContext, this.refreshPolicy, this.rowId, this.rowImageURL, this.rowPosition, this.rowRange, this.rowTitle, this.rowTtlInMinutes);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        if (!(obj instanceof AdRow))
        {
            equals = false;
        } else
        {
            final AdRow other = (AdRow)obj;
            // Fields are compared in declaration order, and each step runs only while every
            // earlier field matched.
            equals = equals && Helper.equals(this.ads, other.ads);
            equals = equals && Helper.equals(this.placementType, other.placementType);
            equals = equals && Helper.equals(this.refreshContext, other.refreshContext);
            equals = equals && Helper.equals(this.refreshPolicy, other.refreshPolicy);
            equals = equals && Helper.equals(this.rowId, other.rowId);
            equals = equals && Helper.equals(this.rowImageURL, other.rowImageURL);
            equals = equals && Helper.equals(this.rowPosition, other.rowPosition);
            equals = equals && Helper.equals(this.rowRange, other.rowRange);
            equals = equals && Helper.equals(this.rowTitle, other.rowTitle);
            equals = equals && Helper.equals(this.rowTtlInMinutes, other.rowTtlInMinutes);
        }
        return equals;
    }

    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdRow");
}
