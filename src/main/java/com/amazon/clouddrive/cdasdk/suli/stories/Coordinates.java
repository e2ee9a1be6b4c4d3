/*
 * A JSON-mapped x/y point of primitive doubles, so a missing coordinate reads as 0.0, not null.
 */
package com.amazon.clouddrive.cdasdk.suli.stories;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Coordinates {

    @JsonProperty("x")
    @Getter
    @Setter
    private double x;

    @JsonProperty("y")
    @Getter
    @Setter
    private double y;
}
