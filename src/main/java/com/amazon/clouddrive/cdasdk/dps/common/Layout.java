package com.amazon.clouddrive.cdasdk.dps.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Represents a node in the photo layout
 */
@Data
public class Layout {

    // The layout id of the image
    private String id;

    // The photo url of the image
    private String photoUrl;

    // Relative position in parent layout
    private String relativePosition;

    // width of the image/node
    private Integer width;

    // height of the image/node
    private Integer height;

    // x position of this image/node in the parent layout
    private Integer x;

    // y position of this image/node in the parent layout
    private Integer y;

    /**
     * Sizes and positions are boxed Integers, so a field missing from the JSON stays null rather
     * than 0. Callers that unbox them must check for null first.
     */
    @JsonProperty("height")
    public void setHeight(final Integer height) {
        this.height = height;
    }

    @JsonProperty("id")
    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("photoUrl")
    public void setPhotoUrl(final String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * This is a free-form String, not a number like x and y.
     */
    @JsonProperty("relativePosition")
    public void setRelativePosition(final String relativePosition) {
        this.relativePosition = relativePosition;
    }

    @JsonProperty("width")
    public void setWidth(final Integer width) {
        this.width = width;
    }

    @JsonProperty("x")
    public void setX(final Integer x) {
        this.x = x;
    }

    @JsonProperty("y")
    public void setY(final Integer y) {
        this.y = y;
    }
}
