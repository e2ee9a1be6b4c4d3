/*
 * Forms the common base of reported events, carrying the ad the event refers to plus shared
 * context such as source, timestamp, metadata strings and screen state. When JSON is read as this
 * type, the "type" property picks the concrete subclass by name, and an event whose name is
 * missing or not listed becomes a GenericReportEvent. Only the ad is fixed at construction; the
 * other fields are filled through setters afterwards, and equality, hashing and toString include
 * them along with the parent's fields.
 */
package com.amazon.kso.blackbird.service.events;

import android.os.Parcelable;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.BlackbirdCommonLegacyBase;
import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.ads.AdRequestSucceededReportEvent;
import com.amazon.kso.blackbird.service.events.ads.CheckedReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ClickReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ImpressionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ImpressionRequestSucceededReportEvent;
import com.amazon.kso.blackbird.service.events.ads.SelectionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.UserInteractionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ViewabilityReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredRowImpressionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredRowViewabilityReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileClickReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileImpressionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileSelectionEndReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileSelectionStartReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileViewabilityReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.MiniDetailReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoErrorReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoStateReportEvent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString(callSuper = true)
@Keep
@EqualsAndHashCode(callSuper = true)
@JsonSubTypes({@JsonSubTypes.Type(name = "ClickReportEvent", value = ClickReportEvent.class), @JsonSubTypes.Type(name = "ViewabilityReportEvent", value = ViewabilityReportEvent.class), @JsonSubTypes.Type(name = "SelectionReportEvent", value = SelectionReportEvent.class), @JsonSubTypes.Type(name = "CheckedReportEvent", value = CheckedReportEvent.class), @JsonSubTypes.Type(name = "ImpressionReportEvent", value = ImpressionReportEvent.class), @JsonSubTypes.Type(name = "MiniDetailReportEvent", value = MiniDetailReportEvent.class), @JsonSubTypes.Type(name = "VideoErrorReportEvent", value = VideoErrorReportEvent.class), @JsonSubTypes.Type(name = "VideoStateReportEvent", value = VideoStateReportEvent.class), @JsonSubTypes.Type(name = "GenericReportEvent", value = GenericReportEvent.class), @JsonSubTypes.Type(name = "UserInteractionReportEvent", value = UserInteractionReportEvent.class), @JsonSubTypes.Type(name = "SponsoredRowImpressionReportEvent", value = SponsoredRowImpressionReportEvent.class), @JsonSubTypes.Type(name = "SponsoredRowViewabilityReportEvent", value = SponsoredRowViewabilityReportEvent.class), @JsonSubTypes.Type(name = "SponsoredTileSelectionStartReportEvent", value = SponsoredTileSelectionStartReportEvent.class), @JsonSubTypes.Type(name = "SponsoredTileSelectionEndReportEvent", value = SponsoredTileSelectionEndReportEvent.class), @JsonSubTypes.Type(name = "SponsoredTileClickReportEvent", value = SponsoredTileClickReportEvent.class), @JsonSubTypes.Type(name = "SponsoredTileImpressionReportEvent", value = SponsoredTileImpressionReportEvent.class), @JsonSubTypes.Type(name = "SponsoredTileViewabilityReportEvent", value = SponsoredTileViewabilityReportEvent.class), @JsonSubTypes.Type(name = "ImpressionRequestSucceededReportEvent", value = ImpressionRequestSucceededReportEvent.class), @JsonSubTypes.Type(name = "AdRequestSucceededReportEvent", value = AdRequestSucceededReportEvent.class)})
@JsonTypeInfo(defaultImpl = GenericReportEvent.class, use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseEvent extends BlackbirdCommonLegacyBase {
    // Android reads this CREATOR field when unparcelling; it is built by the inherited getCreator
    // helper with this class as the argument.
    public static final Parcelable.Creator<BaseEvent> CREATOR = getCreator(BaseEvent.class);
    // Shared JSON key for the ad, protected so that subclass creators such as GenericReportEvent
    // bind the same name.
    protected static final String PROP_AD = "ad";

    @Getter
    private String source;

    // Defaults to the wall-clock time in milliseconds when the object is built; because it takes
    // part in equals and hashCode, two otherwise identical events built a millisecond apart
    // compare unequal unless the setter aligns them.
    @Getter
    private long creationTimestamp = System.currentTimeMillis();

    @Getter
    private String additionalInfo;
    @Getter
    private String eventMetadata;
    @Getter
    private String reportMetadata;

    // Boxed so it can stay null when the magnifier state was never set, which is distinct from an
    // explicit false.
    @Getter
    private Boolean isScreenMagnifierEnabled;

    @Getter
    private ScreenState screenState;

    // The only final field; subclasses must pass it through the constructor, and nothing here
    // rejects null.
    @Getter
    private final BlackbirdAd ad;

    public BaseEvent(BlackbirdAd ad) {
        this.ad = ad;
    }

    // Screen conditions an event can be tagged with; the JSON value of each constant is its short
    // string, so SCREEN_SAVER is written as "screenSaver".
    public enum ScreenState {
        SCREEN_ON("screenOn"),
        SCREEN_OFF("screenOff"),
        SCREEN_SAVER("screenSaver");

        private final String str;

        ScreenState(String str) {
            this.str = str;
        }

        /**
         * Marked as the JSON value, so renaming these strings changes the serialized form of every
         * event that carries a screen state.
         */
        @Override
        @JsonValue
        public String toString() {
            return str;
        }
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    // Replaces the construction-time default; the value is not checked, so zero or negative times
    // are stored as given.
    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public void setEventMetadata(String eventMetadata) {
        this.eventMetadata = eventMetadata;
    }

    public void setIsScreenMagnifierEnabled(Boolean isScreenMagnifierEnabled) {
        this.isScreenMagnifierEnabled = isScreenMagnifierEnabled;
    }

    public void setReportMetadata(String reportMetadata) {
        this.reportMetadata = reportMetadata;
    }

    public void setScreenState(ScreenState screenState) {
        this.screenState = screenState;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
