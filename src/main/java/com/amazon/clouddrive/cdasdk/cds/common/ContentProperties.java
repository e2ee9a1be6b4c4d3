package com.amazon.clouddrive.cdasdk.cds.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * What a node's content is: its media type, when it was taken and, for images, its size.
 */
@Data
public class ContentProperties {
    @JsonProperty("contentType")
    private String contentType;

    @JsonProperty("contentDate")
    private ISO8601 contentDate;

    @JsonProperty("image")
    private ImageProperties image;
}
