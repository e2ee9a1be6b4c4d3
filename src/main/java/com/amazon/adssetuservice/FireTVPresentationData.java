/*
 * Holds the display data for one content item. This covers text (title, subtitle, header,
 * synopsis, styled texts, call to action, accessibility text, hint phrase), image, video and
 * intent URLs, an action button list, a content type and namespace, an adult flag, a review count
 * and a star rating. Setters store values unchecked and getters return them as stored; nothing
 * here derives or converts a value. Because the class extends PresentationData, equality first
 * needs the parent's equals to hold. The hash likewise starts from the parent's hash and then adds
 * the class-name constant and all twenty-four fields declared here.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

/**
 * The fields below add to the parent's state. The parent's own fields enter this class's logic
 * only through super.hashCode() and super.equals().
 */
public class FireTVPresentationData extends PresentationData {

    // Hash of the class name, mixed into hashCode().
    private static final int classNameHashCode =
        Helper.hash("com.amazon.adssetuservice.FireTVPresentationData");

    /**
     * The textual description of the content, for screen readers.
     */
    private String accessibilityText;

    /**
     * The ActionButtons.
     */
    private List<ActionButton> actionButtons;

    /**
     * The voice hint phrase.
     */
    private String alexaHintPhrase;

    /**
     * The background image URL.
     */
    private String backgroundURL;

    /**
     * The call to action.
     */
    private String callToAction;

    /**
     * The content identifier namespace.
     */
    private String contentIdNamespace;

    /**
     * The content provider image URL.
     */
    private String contentProviderImageUrl;

    /**
     * The styled text of content's provider.
     */
    private String contentProviderStyledText;

    /**
     * The content title image URL.
     */
    private String contentTitleImageUrl;

    /**
     * The styled text of content's title.
     */
    private String contentTitleStyledText;

    /**
     * The content type.
     */
    private String contentType;

    /**
     * The header.
     */
    private String header;

    /**
     * The image URL.
     */
    private String imageUrl;

    /**
     * The intent URL.
     */
    private String intentUrl;

    /**
     * Indicate content should be treated as adult.
     */
    private boolean isAdult;

    /**
     * The logo image URL.
     */
    private String logoURL;

    /**
     * The review count.
     */
    private int reviewCount;

    /**
     * The short synopsis.
     */
    private String shortSynopsis;

    /**
     * The stars rating.
     */
    private float stars;

    /**
     * The subtitle.
     */
    private String subtitle;

    /**
     * The title.
     */
    private String title;

    /**
     * The trailer video URL.
     */
    private String trailerURL;

    /**
     * The video source URL.
     */
    private String videoSourceUrl;

    /**
     * The video stream URL.
     */
    private String videoStreamUrl;

    public String getAccessibilityText() {
        return this.accessibilityText;
    }

    /**
     * Stored as given, with no length or content check.
     */
    public  void setAccessibilityText(String accessibilityText) {
        this.accessibilityText = accessibilityText;
    }

    public List<ActionButton> getActionButtons() {
        return this.actionButtons;
    }

    /**
     * The caller's list is kept by reference, and its order is whatever that list holds. Buttons
     * added to it later are visible through getActionButtons.
     */
    public  void setActionButtons(List<ActionButton> actionButtons) {
        this.actionButtons = actionButtons;
    }

    public String getAlexaHintPhrase() {
        return this.alexaHintPhrase;
    }

    public  void setAlexaHintPhrase(String alexaHintPhrase) {
        this.alexaHintPhrase = alexaHintPhrase;
    }

    public String getBackgroundURL() {
        return this.backgroundURL;
    }

    /**
     * Like every URL field here, this is a plain string that is neither parsed nor validated.
     */
    public  void setBackgroundURL(String backgroundURL) {
        this.backgroundURL = backgroundURL;
    }

    public String getCallToAction() {
        return this.callToAction;
    }

    public  void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getContentIdNamespace() {
        return this.contentIdNamespace;
    }

    /**
     * contentIdNamespace and contentType are independent strings. Setting one does not change or
     * check the other.
     */
    public  void setContentIdNamespace(String contentIdNamespace) {
        this.contentIdNamespace = contentIdNamespace;
    }

    public String getContentProviderImageUrl() {
        return this.contentProviderImageUrl;
    }

    public  void setContentProviderImageUrl(String contentProviderImageUrl) {
        this.contentProviderImageUrl = contentProviderImageUrl;
    }

    public String getContentProviderStyledText() {
        return this.contentProviderStyledText;
    }

    public  void setContentProviderStyledText(String contentProviderStyledText) {
        this.contentProviderStyledText = contentProviderStyledText;
    }

    public String getContentTitleImageUrl() {
        return this.contentTitleImageUrl;
    }

    public  void setContentTitleImageUrl(String contentTitleImageUrl) {
        this.contentTitleImageUrl = contentTitleImageUrl;
    }

    public String getContentTitleStyledText() {
        return this.contentTitleStyledText;
    }

    /**
     * Styled text is stored verbatim; this class does not interpret any styling in it.
     */
    public  void setContentTitleStyledText(String contentTitleStyledText) {
        this.contentTitleStyledText = contentTitleStyledText;
    }

    public String getContentType() {
        return this.contentType;
    }

    public  void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getHeader() {
        return this.header;
    }

    public  void setHeader(String header) {
        this.header = header;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Stored as a plain string; nothing here checks that it forms a valid URL.
     */
    public  void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIntentUrl() {
        return this.intentUrl;
    }

    /**
     * Held as a plain string and never parsed or resolved in this class.
     */
    public  void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }

    /**
     * The getter takes its name from the field isAdult. Being a primitive, it returns false until
     * setIsAdult(true) is called, never null.
     */
    public boolean isIsAdult() {
        return this.isAdult;
    }

    public  void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public String getLogoURL() {
        return this.logoURL;
    }

    public  void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public int getReviewCount() {
        return this.reviewCount;
    }

    /**
     * Any int is accepted, including zero and negative values. The count reads 0 until it is set.
     */
    public  void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getShortSynopsis() {
        return this.shortSynopsis;
    }

    public  void setShortSynopsis(String shortSynopsis) {
        this.shortSynopsis = shortSynopsis;
    }

    public float getStars() {
        return this.stars;
    }

    /**
     * Any float is accepted, including NaN or values outside whatever rating scale callers use. It
     * reads 0.0 until it is set.
     */
    public  void setStars(float stars) {
        this.stars = stars;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public  void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Stored unchecked, so a null or empty title is kept as given.
     */
    public  void setTitle(String title) {
        this.title = title;
    }

    public String getTrailerURL() {
        return this.trailerURL;
    }

    public  void setTrailerURL(String trailerURL) {
        this.trailerURL = trailerURL;
    }

    public String getVideoSourceUrl() {
        return this.videoSourceUrl;
    }

    public  void setVideoSourceUrl(String videoSourceUrl) {
        this.videoSourceUrl = videoSourceUrl;
    }

    public String getVideoStreamUrl() {
        return this.videoStreamUrl;
    }

    /**
     * videoSourceUrl and videoStreamUrl are separate fields. Setting one leaves the other
     * unchanged.
     */
    public  void setVideoStreamUrl(String videoStreamUrl) {
        this.videoStreamUrl = videoStreamUrl;
    }

    /**
     * Starts from the parent's hash and then mixes in the class-name constant and the twenty-four
     * fields in the order equals checks them. A field added here belongs in both places so that
     * equal objects keep equal hashes.
     */
    @Override
    public int hashCode() {
        return Helper.hash(super.hashCode(),classNameHashCode, accessibilityText, actionButtons, alexaHintPhrase, backgroundURL, callToAction, contentIdNamespace, contentProviderImageUrl, contentProviderStyledText, contentTitleImageUrl, contentTitleStyledText, contentType, header, imageUrl, intentUrl, isAdult, logoURL, reviewCount, shortSynopsis, stars, subtitle, title, trailerURL, videoSourceUrl, videoStreamUrl);
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof and returns false. Instances of further subclasses pass
        // this check.
        if (!(other instanceof FireTVPresentationData)) {
            return false;
        }

        FireTVPresentationData _theOther = (FireTVPresentationData)other;
        // super.equals gets the original argument and runs first. If any parent field differs,
        // none of the twenty-four fields below are compared, and the && chain also stops at the
        // first local mismatch.
        return super.equals(other)
            && Helper.equals(accessibilityText, _theOther.accessibilityText)
            && Helper.equals(actionButtons, _theOther.actionButtons)
            && Helper.equals(alexaHintPhrase, _theOther.alexaHintPhrase)
            && Helper.equals(backgroundURL, _theOther.backgroundURL)
            && Helper.equals(callToAction, _theOther.callToAction)
            && Helper.equals(contentIdNamespace, _theOther.contentIdNamespace)
            && Helper.equals(contentProviderImageUrl, _theOther.contentProviderImageUrl)
            && Helper.equals(contentProviderStyledText, _theOther.contentProviderStyledText)
            && Helper.equals(contentTitleImageUrl, _theOther.contentTitleImageUrl)
            && Helper.equals(contentTitleStyledText, _theOther.contentTitleStyledText)
            && Helper.equals(contentType, _theOther.contentType)
            && Helper.equals(header, _theOther.header)
            && Helper.equals(imageUrl, _theOther.imageUrl)
            && Helper.equals(intentUrl, _theOther.intentUrl)
            && Helper.equals(isAdult, _theOther.isAdult)
            && Helper.equals(logoURL, _theOther.logoURL)
            && Helper.equals(reviewCount, _theOther.reviewCount)
            && Helper.equals(shortSynopsis, _theOther.shortSynopsis)
            && Helper.equals(stars, _theOther.stars)
            && Helper.equals(subtitle, _theOther.subtitle)
            && Helper.equals(title, _theOther.title)
            && Helper.equals(trailerURL, _theOther.trailerURL)
            && Helper.equals(videoSourceUrl, _theOther.videoSourceUrl)
            && Helper.equals(videoStreamUrl, _theOther.videoStreamUrl)
        ;
    }
}
