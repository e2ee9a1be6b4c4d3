/*
 * Carries an animation's style, duration and nested Effects as a JSON object, with
 * Lombok-generated accessors and value-based equals, hashCode and toString.
 */
package com.amazon.clouddrive.cdasdk.suli.stories;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Animation {

    @JsonProperty("style")
    @Getter
    @Setter
    private String style;

    /**
     * Boxed, so a missing duration stays null rather than becoming zero.
     */
    @JsonProperty("duration")
    @Getter
    @Setter
    private Integer duration;

    @JsonProperty("effects")
    @Getter
    @Setter
    private Effects effects;
}
