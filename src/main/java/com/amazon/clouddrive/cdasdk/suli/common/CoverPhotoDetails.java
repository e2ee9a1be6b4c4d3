/*
 * Holds a cover photo's id, width, height and focal box for Jackson mapping; Lombok generates
 * accessors.
 */
package com.amazon.clouddrive.cdasdk.suli.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class CoverPhotoDetails {
    @JsonProperty
    private String id;

    @JsonProperty
    private Integer width;

    @JsonProperty
    private Integer height;

    @JsonProperty
    private FocalBox focalBox;

}
