/*
 * Extends the shared story fields with a collection type string and a RenderType, and Jackson
 * writes inherited and own fields into one JSON object.
 */
package com.amazon.clouddrive.cdasdk.suli.stories;

import com.amazon.clouddrive.cdasdk.suli.common.RenderType;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class CreateStoryRequest extends BaseStoryRequest {

    @JsonProperty("collectionType")
    @Getter
    @Setter
    private String collectionType;

    @JsonProperty("renderType")
    @Getter
    @Setter
    private RenderType renderType;
}
