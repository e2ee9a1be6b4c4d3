/*
 * Report event carrying only a user interaction type; its single constructor always passes a null
 * ad to BaseEvent, and Jackson fills the type from the userInteractionType property.
 */
package com.amazon.kso.blackbird.service.events.ads;

import androidx.annotation.Keep;

import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class UserInteractionReportEvent extends BaseEvent {
    private static final String PROP_USER_INTERACTION_TYPE = "userInteractionType";

    /**
     * Null when the JSON omits the property.
     */
    private final UserInteractionType userInteractionType;

    @JsonCreator
    public UserInteractionReportEvent(
        @JsonProperty(PROP_USER_INTERACTION_TYPE) UserInteractionType userInteractionType) {
        super(null);
        this.userInteractionType = userInteractionType;
    }

    /**
     * Jackson serializes this under userInteractionType, matching the creator key, since the name
     * comes from the getter.
     */
    public UserInteractionType getUserInteractionType() {
        return userInteractionType;
    }
}
