package com.amazon.kso.blackbird.service.events.miniDetails;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * This event is used to report error occurring in mini video player.
 */
@Keep
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoErrorReportEvent extends BaseEvent {
    private static final String PROP_ERROR_TYPE = "errorType";

    private final ErrorType errorType;

    /**
     * A missing errorType leaves the field null. With Jackson's defaults, a string matching no
     * ErrorType value fails deserialization.
     */
    @JsonCreator
    public VideoErrorReportEvent(
            @JsonProperty("ad") BlackbirdAd ad,
            @JsonProperty(PROP_ERROR_TYPE) ErrorType errorType) {
        super(ad);
        this.errorType = errorType;
    }

    /**
     * * INVALID_URL: The video URL is invalid.
     * * NETWORK_DISCONNECTED: The network is disconnected.
     * * RENDERER_ERROR: An error occurred while trying to render the video.
     * * UNEXPECTED: An unexpected error occurred.
     */
    public enum ErrorType {
        /**
         * The string, not the constant name, goes on the wire. Renaming a constant leaves the JSON
         * unchanged, but editing a string breaks payloads that still carry the old one.
         */
        INVALID_URL("InvalidUrl"),
        NETWORK_DISCONNECTED("NetworkDisconnected"),
        RENDERER_ERROR("RendererError"),
        UNEXPECTED("Unexpected");

        private final String value;

        ErrorType(String value) {
            this.value = value;
        }

        /**
         * Jackson writes and reads the enum through this value, e.g. RENDERER_ERROR is written as
         * "RendererError".
         */
        @JsonValue
        @Override
        public String toString() {
            return this.value;
        }
    }

}
