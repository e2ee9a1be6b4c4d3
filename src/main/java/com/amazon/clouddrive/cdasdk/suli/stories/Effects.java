/*
 * Groups zoom values and pan start and end points for an Animation, each mapped to its JSON name
 * with Lombok accessors.
 */
package com.amazon.clouddrive.cdasdk.suli.stories;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Effects {

    /**
     * Boxed Integers let either zoom value be omitted as null.
     */
    @JsonProperty("zoomIn")
    @Getter
    @Setter
    private Integer zoomIn;

    @JsonProperty("zoomOut")
    @Getter
    @Setter
    private Integer zoomOut;

    @JsonProperty("panStartCoordinates")
    @Getter
    @Setter
    private Coordinates panStartCoordinates;

    @JsonProperty("panEndCoordinates")
    @Getter
    @Setter
    private Coordinates panEndCoordinates;

}
