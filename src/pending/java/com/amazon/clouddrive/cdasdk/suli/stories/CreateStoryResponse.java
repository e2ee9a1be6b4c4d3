/*
 * Holds the JSON reply to story creation: a collectionId string plus a nested VideoNarrative, with
 * Lombok accessors and value-based equals and hashCode.
 */
package com.amazon.clouddrive.cdasdk.suli.stories;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class CreateStoryResponse {

    @JsonProperty("collectionId")
    @Getter
    @Setter
    private String collectionId;

    @JsonProperty("videoNarrative")
    @Getter
    @Setter
    private VideoNarrative videoNarrative;
}
