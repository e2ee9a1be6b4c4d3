/*
 * Data holder for a story's video narrative. Lombok @Data generates its accessors, equals,
 * hashCode and toString, and Jackson maps each field to the JSON key of the same name.
 */
package com.amazon.clouddrive.cdasdk.suli.stories;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class VideoNarrative {
    @JsonProperty("artifactNodeId")
    private String artifactNodeId;
    @JsonProperty("slideList")
    private List<Slide> slideList;
    @JsonProperty("soundtrack")
    private String soundtrack;
    @JsonProperty("theme")
    private String theme;
}
