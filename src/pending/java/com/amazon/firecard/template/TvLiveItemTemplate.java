package com.amazon.firecard.template;

import android.net.Uri;

import com.amazon.firecard.template.utils.ValidationException;
import com.amazon.firecard.template.utils.ValidationUtils;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

/**
 * TvItemTemplate containing information about a live TV content item.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class TvLiveItemTemplate extends TvItemTemplate {

    /**
     * Indicates the title of the content.
     */
    public static final String DYNAMIC_KEY_TITLE = "title";

    /**
     * Indicates the subtitle of the content.
     */
    public static final String DYNAMIC_KEY_SUBTITLE = "subtitle";

    /**
     * Indicates the rating of the content.
     */
    public static final String DYNAMIC_KEY_RATING = "rating";

    /**
     * Indicates the description of the content.
     */
    public static final String DYNAMIC_KEY_DESCRIPTION = "description";

    /**
     * Indicates the release date of the content.
     */
    public static final String DYNAMIC_KEY_RELEASE_DATE = "releaseDate";

    /**
     * Indicates the season number.
     */
    public static final String DYNAMIC_KEY_SEASON_NUMBER = "seasonNumber";

    /**
     * Indicates the episode number.
     */
    public static final String DYNAMIC_KEY_EPISODE_NUMBER = "episodeNumber";

    /**
     * Indicates the start time of the content.
     */
    public static final String DYNAMIC_KEY_START_TIME = "startTime";

    /**
     * Indicates the end time of the content.
     */
    public static final String DYNAMIC_KEY_END_TIME = "endTime";

    /**
     * Indicates the time that determines when the contents of the card are no longer valid.  Can be ignored.
     */
    public static final String DYNAMIC_KEY_STALE_TIME = "staleTime";

    /**
     * Indicates the image of the channel.
     */
    public static final String DYNAMIC_KEY_IMAGE = "image";

    /**
     * Indicates the provider (possibly a network) associated with the program.
     */
    public static final String DYNAMIC_KEY_PROVIDER_LOGO_URL = "providerLogoUrl";

    /**
     * Indicates the background image for the program card.
     */
    public static final String DYNAMIC_KEY_BACKGROUND_IMAGE = "backgroundImage";

    /**
     * Indicates whether or not the program is a new release.
     */
    public static final String DYNAMIC_KEY_IS_NEW = "isNew";

    /**
     * Indicates whether or not the program is currently live.
     */
    public static final String DYNAMIC_KEY_IS_LIVE = "isLive";

    /**
     * Indicates whether or not the program is added to favorites.
     */
    public static final String DYNAMIC_KEY_FAVORITE = "favorite";

    /**
     * Indicates whether or not the program is HD.
     */
    public static final String DYNAMIC_KEY_IS_HD = "isHD";

    /**
     * Indicates whether or not the program is closed captioned.
     */
    public static final String DYNAMIC_KEY_HAS_CC = "hasCC";

    /**
     * Indicates whether or not the program has stereo audio.
     */
    public static final String DYNAMIC_KEY_HAS_STEREO = "hasStereo";

    /**
     * Indicates whether or not the program has sign language.
     */
    public static final String DYNAMIC_KEY_IS_SIGNED = "isSigned";

    /**
     * Indicates whether or not the program has audio description.
     */
    public static final String DYNAMIC_KEY_IS_AUDIO_DESCRIBED = "isAudioDescribed";

    /**
     * Indicates whether to hide/show the record context menu item.
     */
    public static final String DYNAMIC_KEY_SHOW_RECORD = "showRecord";

    /**
     * Indicates whether to hide/show the record series context menu item.
     */
    public static final String DYNAMIC_KEY_SHOW_RECORD_SERIES = "showRecordSeries";

    /**
     * Indicates whether to hide/show the recording options context menu item.
     */
    public static final String DYNAMIC_KEY_SHOW_RECORDING_OPTIONS = "showRecordingOptions";

    /**
     * Indicates whether to hide/show the cancel scheduled recording context menu item.
     */
    public static final String DYNAMIC_KEY_SHOW_CANCEL_RECORDING = "showCancelRecording";

    /**
     * Indicates whether to hide/show the recording in process icon.
     */
    public static final String DYNAMIC_KEY_SHOW_RECORDING_BADGE = "showRecordingBadge";

    /**
     * Indicates whether to hide/show the scheduled icon.
     */
    public static final String DYNAMIC_KEY_SHOW_SCHEDULED_RECORDING_BADGE =
            "showScheduledRecordingBadge";

    /**
     * Indicates whether to hide/show the recording icon.
     */
    public static final String DYNAMIC_KEY_RECORDING = "recording";

    /**
     * Indicates the url for the image for the badge.
     */
    public static final String DYNAMIC_KEY_BADGE_LOGO = "badgeLogo";

    private final String liveItemId;

    private final String contentAuthority;

    private final String tifProviderId;

    private final String tifChannelUri;

    public enum RecordingStatus{
        SINGLE_EPISODE_IS_RECORDING ("SINGLE_EPISODE_IS_RECORDING"),
        SERIES_IS_RECORDING ("SERIES_IS_RECORDING"),
        INDIVIDUAL_PROGRAM_IS_RECORDING ("INDIVIDUAL_PROGRAM_IS_RECORDING"),
        PROGRAM_IS_RECORDING_NO_RECORDING_RULE ("PROGRAM_IS_RECORDING_NO_RECORDING_RULE"),
        NO_PROGRAM_IS_RECORDING("NO_PROGRAM_IS_RECORDING"),
        DISABLE_RECORDING("DISABLE_RECORDING");

        private final String mRecordingStatus;

        RecordingStatus(String recordingStatus) {
            mRecordingStatus = recordingStatus;
        }

        @Override
        public String toString() {
            return mRecordingStatus;
        }
    }
    public enum ContextMenuMessage{
        RECORD("RECORD"),
        RECORD_SERIES("RECORD_SERIES"),
        RECORDING_OPTIONS("RECORDING_OPTIONS"),
        CANCEL_RECORDING("CANCEL_RECORDING");

        private final String mContextMenuMessage;

        ContextMenuMessage(String contextMenuMessage) {
            mContextMenuMessage = contextMenuMessage;
        }

        @Override
        public String toString() {
            return mContextMenuMessage;
        }
    }

    TvLiveItemTemplate() {
        this.liveItemId = null;
        this.contentAuthority = null;
        this.tifProviderId = null;
        this.tifChannelUri = null;
    }

    TvLiveItemTemplate(final Builder builder) {
        super(builder);

        this.liveItemId = builder.liveItemId;
        this.contentAuthority = builder.contentAuthority;
        this.tifProviderId = builder.tifProviderId;
        this.tifChannelUri = builder.tifChannelUri;
    }

    TvLiveItemTemplate(final TvLiveItemTemplate template) {
        super(template);

        this.liveItemId = template.liveItemId;
        this.contentAuthority = template.contentAuthority;
        this.tifProviderId = template.tifProviderId;
        this.tifChannelUri = template.tifChannelUri;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TvLiveItemTemplate)) {
            return false;
        }

        TvLiveItemTemplate otherTvCard = (TvLiveItemTemplate) other;
        return (liveItemId.equals(otherTvCard.liveItemId))
                && (contentAuthority.equals(otherTvCard.contentAuthority))
                && (Objects.equals(tifProviderId, otherTvCard.tifProviderId))
                && (Objects.equals(tifChannelUri, otherTvCard.tifChannelUri))
                && (super.equals(other));
    }

    /**
     * Gets the item id of this card.
     *
     * @return the item id of this card.
     */
    public String getLiveItemId() {
        return liveItemId;
    }

    /**
     * Gets the content authority of this card.
     *
     * @return the content authority of this card.
     */
    public String getQueryContentAuthority() {
        return contentAuthority;
    }

    /**
     * Returns the content authority to be registered as observer.
     *
     * @return the observer content authority.
     */
    public String getUpdateContentAuthority() {
        return "com.amazon.tv.livetv.cardmanagement";
    }

    /**
     * Generates the observer uri to register.
     *
     * @return the content provider observer uri.
     */
    public Uri getContentProviderObserverUri() {
        // The live TV card management authority is observed on the channel uri, any other authority on the item id.
        boolean isAmazonCmp = "com.amazon.tv.livetv.cardmanagement".equals(getQueryContentAuthority());
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme("content")
                .authority(getQueryContentAuthority());
        if(isAmazonCmp){
            uriBuilder.path(getTifChannelUri());
        } else {
            uriBuilder.path(getLiveItemId());
        }
        return uriBuilder.build();
    }

    /**
     * Gets the tif provider id of this card.
     *
     * @return the tif provider id of this card.
     */
    public String getTifProviderId() {
        return tifProviderId;
    }

    /**
     * Gets the tif channel uri of this card.
     *
     * @return the tif channel uri of this card.
     */
    public String getTifChannelUri() {
        return tifChannelUri;
    }

    @Override
    public int getTemplateId() {
        return TemplateIds.TvLiveItemTemplate.ordinal();
    }

    @Override
    public Template copy() {
        return new TvLiveItemTemplate(this);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        result += liveItemId.hashCode() + contentAuthority.hashCode();
        result += (tifProviderId == null) ? 0 : tifProviderId.hashCode();
        result += (tifChannelUri == null) ? 0 : tifChannelUri.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TvLiveItemTemplate{" +
                "liveItemId='" + liveItemId + '\'' +
                ", contentAuthority='" + contentAuthority + '\'' +
                ", tifProviderId='" + tifProviderId + '\'' +
                ", tifChannelUri='" + tifChannelUri + '\'' +
                '}';
    }

    public static class Builder extends TvItemTemplate.Builder<TvLiveItemTemplate, Builder> {

        private String liveItemId;

        private String contentAuthority;

        private String tifProviderId;

        private String tifChannelUri;

        /**
         * Sets the item id of the card.
         *
         * @param liveItemId the item id of the card.
         * @return the builder.
         */
        public Builder withLiveItemId(final String liveItemId) {
            this.liveItemId = liveItemId; return this;
        }

        /**
         * Sets the content authority of the card.
         *
         * @param contentAuthority the content authority of the card.
         * @return the builder.
         */
        public Builder withContentAuthority(final String contentAuthority) {
            this.contentAuthority = contentAuthority; return this;
        }

        /**
         * Sets the cards image url.
         *
         * @param imageURL the cards image url.
         * @return the builder.
         */
        @Deprecated
        public Builder withImageURL(final String imageURL) {
            this.imageUrl = imageURL; return this;
        }

        /**
         * Sets the tif provider id of the card.
         *
         * @param tifProviderId the tif provider id of the card.
         * @return the builder.
         */
        public Builder withTifProviderId(final String tifProviderId) {
            this.tifProviderId = tifProviderId; return this;
        }

        /**
         * Sets the tif channel uri of the card.
         *
         * @param tifChannelUri the tif channel uri of the card.
         * @return the builder.
         */
        public Builder withTifChannelUri(final String tifChannelUri) {
            this.tifChannelUri = tifChannelUri; return this;
        }

        @Override
        protected TvLiveItemTemplate create() {
            return new TvLiveItemTemplate(this);
        }

        @Override
        protected void validate(TvLiveItemTemplate tvLiveItemTemplate) throws ValidationException {
            ValidationUtils.checkNotEmpty(tvLiveItemTemplate.getLiveItemId(), "liveItemId");
            ValidationUtils.checkNotEmpty(tvLiveItemTemplate.getQueryContentAuthority(), "contentAuthority");
        }

        @Override
        protected Builder getBuilder() {
            return this;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "liveItemId='" + liveItemId + '\'' +
                    ", contentAuthority='" + contentAuthority + '\'' +
                    ", tifProviderId='" + tifProviderId + '\'' +
                    ", tifChannelUri='" + tifChannelUri + '\'' +
                    '}';
        }
    }
}
