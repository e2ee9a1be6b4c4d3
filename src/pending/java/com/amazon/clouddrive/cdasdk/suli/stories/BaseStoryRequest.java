/*
 * Abstract base holding the story metadata and node list shared by story requests, serialized by
 * Jackson together with whatever APACSRequest contributes.
 */
package com.amazon.clouddrive.cdasdk.suli.stories;

import com.amazon.clouddrive.cdasdk.suli.common.APACSRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * equals and hashCode also apply APACSRequest's comparison, but the generated toString prints only
 * this class's fields.
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public abstract class BaseStoryRequest extends APACSRequest {

    @JsonProperty("coverPhotoId")
    @Getter
    @Setter
    private String coverPhotoId;

    @JsonProperty("name")
    @Getter
    @Setter
    private String name;

    @JsonProperty("subtitle")
    @Getter
    @Setter
    private String subtitle;

    @JsonProperty("soundtrack")
    @Getter
    @Setter
    private String soundtrack;

    /**
     * A structured StoryMusic object, separate from the plain soundtrack string above.
     */
    @JsonProperty("music")
    @Getter
    @Setter
    private StoryMusic music;

    @JsonProperty("theme")
    @Getter
    @Setter
    private String theme;

    @JsonProperty("nodeList")
    @Getter
    @Setter
    private List<String> nodeList;
}
