/*
 * Describes a carousel row of ads: a list of UnifiedBaseAd, a logo image, a message, a row title,
 * a position, a time-to-live in minutes, and a refresh context with its RefreshPolicy. Values are
 * set one by one through setters with no validation. The int fields start at 0, so an unset
 * position or TTL cannot be told apart from an explicit 0. equals and hashCode cover all eight
 * fields, and both must be kept in step when a field is added.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;
import com.amazon.p11.coral.definitions.RefreshPolicy;

import java.util.List;

public class AdCarousel implements ClientOutput, ClientInput {

    public List<UnifiedBaseAd> getAds() {
        return ads;
    }

    public void setAds(final List<UnifiedBaseAd> ads) {
        // The caller's list reference is stored as is, so later changes to that list show through
        // getAds and through equals and hashCode.
        this.ads = ads;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(final String logoImage) {
        this.logoImage = logoImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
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

    public int getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(final int rowPosition) {
        this.rowPosition = rowPosition;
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

    private String logoImage;

    private String message;

    private String refreshContext;

    private RefreshPolicy refreshPolicy;

    private int rowPosition;

    private String rowTitle;

    private int rowTtlInMinutes;

    @Override
    public int hashCode() {
        // The class-name constant goes in first, ahead of the fields in declaration order; equals
        // compares the same eight fields.
        return Helper.hash(AdCarousel.classNameHashCode, this.ads, this.logoImage, this.message, this.refreshContext, this.refreshPolicy, this.rowPosition, this.rowTitle, this.rowTtlInMinutes);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equals = true;
        // instanceof accepts subclasses and rejects null, and a null argument returns false before
        // any field is read.
        if (!(obj instanceof AdCarousel))
        {
            equals = false;
        } else
        {
            final AdCarousel other = (AdCarousel)obj;
            // Fields are compared in the order they are hashed, and the && chain stops calling
            // Helper.equals at the first mismatch.
            equals = equals && Helper.equals(this.ads, other.ads);
            equals = equals && Helper.equals(this.logoImage, other.logoImage);
            equals = equals && Helper.equals(this.message, other.message);
            equals = equals && Helper.equals(this.refreshContext, other.refreshContext);
            equals = equals && Helper.equals(this.refreshPolicy, other.refreshPolicy);
            equals = equals && Helper.equals(this.rowPosition, other.rowPosition);
            equals = equals && Helper.equals(this.rowTitle, other.rowTitle);
            equals = equals && Helper.equals(this.rowTtlInMinutes, other.rowTtlInMinutes);
        }
        return equals;
    }

    /**
     * Computed once at class load from a string literal, so moving or renaming the class leaves
     * this value unchanged.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.AdCarousel");
}
