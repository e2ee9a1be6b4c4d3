/*
 * Holds the text, image and video links for an ad's mini details, read from JSON through the
 * annotated constructor with unknown JSON keys ignored. The five content fields are fixed at
 * construction; only the video fade-in delay stays mutable through its setter, so it can be
 * changed after the object is built.
 */
package com.amazon.kso.blackbird.service.ads.miniDetails;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomAdMiniDetails extends AdMiniDetails {
    private static final String PROP_HEADLINE = "headline";
    private static final String PROP_DESCRIPTION = "description";
    private static final String PROP_IMAGE_URL = "imageUrl";
    private static final String PROP_VIDEO_SOURCE_URL = "videoSourceUrl";
    private static final String PROP_VIDEO_STREAM_URL = "videoStreamUrl";
    private static final String PROP_VIDEO_FADE_IN_DELAY_MILLISECOND = "videoFadeInDelayMilliSecond";

    @Getter
    private final String headline;
    @Getter
    private final String description;
    @Getter
    private final String imageUrl;
    @Getter
    private final String videoSourceUrl;
    @Getter
    private final String videoStreamUrl;
    // Delay in milliseconds before the video fade-in starts.
    private long videoFadeInDelayMilliSecond = 1000L;

    /**
     * JSON keys missing from the input arrive here as null, so any of the five fields may be null;
     * the fade-in delay is not a creator parameter and keeps its 1000 ms default unless the setter
     * is called.
     */
    @JsonCreator
    public CustomAdMiniDetails(
            @JsonProperty(PROP_HEADLINE) String headline,
            @JsonProperty(PROP_DESCRIPTION) String description,
            @JsonProperty(PROP_IMAGE_URL) String imageUrl,
            @JsonProperty(PROP_VIDEO_SOURCE_URL) String videoSourceUrl,
            @JsonProperty(PROP_VIDEO_STREAM_URL) String videoStreamUrl

    ) {
        this.headline = headline;
        this.description = description;
        this.imageUrl = imageUrl;
        this.videoSourceUrl = videoSourceUrl;
        this.videoStreamUrl = videoStreamUrl;
    }

    /**
     * Builds an image-only ad: both video links are passed to the main constructor as null.
     */
    public CustomAdMiniDetails(String headline, String description, String imageUrl) {
        this(headline, description, imageUrl, null, null);
    }

    public void setVideoFadeInDelayMilliSecond(long videoFadeInDelayMilliSecond) {
        this.videoFadeInDelayMilliSecond = videoFadeInDelayMilliSecond;
    }

    public long getVideoFadeInDelayMilliSecond() {
        return videoFadeInDelayMilliSecond;
    }
}
