/*
 * Describes a single tile ad as a DisplayAd extended with fourteen fields: slot numbers,
 * background, logo and intent URL strings, content identifiers, an adult flag, rating data, text
 * and a string map. Every field is plain get/set state with no validation, so unset numbers read
 * 0, the unset flag reads false and unset references stay null. hashCode starts from the
 * superclass hash and then mixes in this class's name hash and all fourteen fields. equals first
 * defers to the superclass and then compares the same fourteen fields, which keeps the two methods
 * in step.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.Map;

public class ContextualTileAd extends DisplayAd implements ClientOutput, ClientInput {
    private static final int classNameHashCode = Helper.hash("com.amazon.adssetuservice.ContextualTileAd");

    private int aaxSlotId;
    private String backgroundURL;
    private String contentId;
    private String contentIdNamespace;
    /**
     * Separate from the ext map held by DisplayAd; both maps count toward equality, because
     * super.equals compares DisplayAd's ext.
     */
    private Map<String, String> contextualTileAdExt;
    private String intentURL;
    private boolean isAdult;
    private String logoURL;
    private String placementName;
    private int reviewCount;
    private String shortSynopsis;
    private int slotIndex;
    private float stars;
    private String title;

    public int getAaxSlotId() {
        return aaxSlotId;
    }

    public void setAaxSlotId(int aaxSlotId) {
        this.aaxSlotId = aaxSlotId;
    }

    public String getBackgroundURL() {
        return backgroundURL;
    }

    public void setBackgroundURL(String backgroundURL) {
        this.backgroundURL = backgroundURL;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentIdNamespace() {
        return contentIdNamespace;
    }

    public void setContentIdNamespace(String contentIdNamespace) {
        this.contentIdNamespace = contentIdNamespace;
    }

    public Map<String, String> getContextualTileAdExt() {
        return contextualTileAdExt;
    }

    public void setContextualTileAdExt(Map<String, String> contextualTileAdExt) {
        this.contextualTileAdExt = contextualTileAdExt;
    }

    public String getIntentURL() {
        return intentURL;
    }

    public void setIntentURL(String intentURL) {
        this.intentURL = intentURL;
    }

    public boolean isIsAdult() {
        return isAdult;
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getShortSynopsis() {
        return shortSynopsis;
    }

    public void setShortSynopsis(String shortSynopsis) {
        this.shortSynopsis = shortSynopsis;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int hashCode() {
        // The field list here matches the equals chain. A new field has to be added to both, or
        // objects that compare equal could hash differently.
        return Helper.hash(super.hashCode(), classNameHashCode, aaxSlotId, backgroundURL, contentId, contentIdNamespace, contextualTileAdExt, intentURL, isAdult, logoURL, placementName, reviewCount, shortSynopsis, slotIndex, stars, title);
    }

    public boolean equals(Object that) {
        // Also rejects null, since null is not an instance of any type, so the cast below cannot
        // fail.
        if (!(that instanceof ContextualTileAd)) {
            return false;
        }

        ContextualTileAd typedThat = (ContextualTileAd)that;
        // super.equals runs first, so DisplayAd's accessibilityText and ext, plus whatever its own
        // superclass compares, must match before any field here is checked. The && chain stops at
        // the first mismatch.
        return
            super.equals(that) &&
            Helper.equals(aaxSlotId, typedThat.aaxSlotId)
            && Helper.equals(backgroundURL, typedThat.backgroundURL)
            && Helper.equals(contentId, typedThat.contentId)
            && Helper.equals(contentIdNamespace, typedThat.contentIdNamespace)
            && Helper.equals(contextualTileAdExt, typedThat.contextualTileAdExt)
            && Helper.equals(intentURL, typedThat.intentURL)
            && Helper.equals(isAdult, typedThat.isAdult)
            && Helper.equals(logoURL, typedThat.logoURL)
            && Helper.equals(placementName, typedThat.placementName)
            && Helper.equals(reviewCount, typedThat.reviewCount)
            && Helper.equals(shortSynopsis, typedThat.shortSynopsis)
            && Helper.equals(slotIndex, typedThat.slotIndex)
            && Helper.equals(stars, typedThat.stars)
            && Helper.equals(title, typedThat.title);
    }
}
