/*
 * Concrete PresentationData with display text, identifiers, an intent URL, a logo URL, an adult
 * flag, a review count and a star rating. Instances are plain field holders exchanged as client
 * data, with no validation in any setter. hashCode and equals cover all eleven fields plus the
 * parent's constant contribution.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class TabletPresentationData extends PresentationData {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.TabletPresentationData");
    private String accessibilityText;
    private String contentIdNamespace;
    private String contentType;
    private String intentUrl;
    /**
     * Primitive, so it defaults to false and can never be null, unlike the String fields.
     */
    private boolean isAdult;
    private String itemId;
    private String logoURL;
    /**
     * Defaults to 0; the setter accepts any int, including negative values.
     */
    private int reviewCount;
    /**
     * Defaults to 0.0f; there is no range check, so any float value is stored as given.
     */
    private float stars;
    private String templateId;
    private String title;

    public String getAccessibilityText() {
        return this.accessibilityText;
    }

    public void setAccessibilityText(String accessibilityText) {
        this.accessibilityText = accessibilityText;
    }

    public String getContentIdNamespace() {
        return this.contentIdNamespace;
    }

    public void setContentIdNamespace(String contentIdNamespace) {
        this.contentIdNamespace = contentIdNamespace;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getIntentUrl() {
        return this.intentUrl;
    }

    public void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }

    public boolean isIsAdult() {
        return this.isAdult;
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLogoURL() {
        return this.logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public int getReviewCount() {
        return this.reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public float getStars() {
        return this.stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int hashCode() {
        // The primitive fields are passed alongside the object fields, so a changed review count
        // or star value changes the hash just as a changed title does.
        return Helper.hash(super.hashCode(), classNameHashCode, this.accessibilityText, this.contentIdNamespace, this.contentType, this.intentUrl, this.isAdult, this.itemId, this.logoURL, this.reviewCount, this.stars, this.templateId, this.title);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TabletPresentationData)) {
            return false;
        }
        TabletPresentationData rhs = (TabletPresentationData) obj;
        // Primitives are boxed so they go through the same Helper.equals call as the reference
        // fields; super.equals adds no field check, since PresentationData has none.
        return super.equals(obj) && Helper.equals(this.accessibilityText, rhs.accessibilityText) && Helper.equals(this.contentIdNamespace, rhs.contentIdNamespace) && Helper.equals(this.contentType, rhs.contentType) && Helper.equals(this.intentUrl, rhs.intentUrl) && Helper.equals(Boolean.valueOf(this.isAdult), Boolean.valueOf(rhs.isAdult)) && Helper.equals(this.itemId, rhs.itemId) && Helper.equals(this.logoURL, rhs.logoURL) && Helper.equals(Integer.valueOf(this.reviewCount), Integer.valueOf(rhs.reviewCount)) && Helper.equals(Float.valueOf(this.stars), Float.valueOf(rhs.stars)) && Helper.equals(this.templateId, rhs.templateId) && Helper.equals(this.title, rhs.title);
    }
}
