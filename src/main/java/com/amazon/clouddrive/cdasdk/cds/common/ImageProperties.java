package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * The pixel size of an image node.
 */
@Data
public class ImageProperties {
    @JsonProperty("width")
    private Integer width;

    @JsonProperty("height")
    private Integer height;
}
