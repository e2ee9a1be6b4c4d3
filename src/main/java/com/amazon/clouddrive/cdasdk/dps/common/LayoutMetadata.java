package com.amazon.clouddrive.cdasdk.dps.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Represents a photo layout together with its composition metadata
 */
@Data
public class LayoutMetadata {

    // The id of the layout
    private String id;

    // The layout of the image
    private List<Layout> layouts;

    // The layout type of the image
    private String layoutType;

    // The url of the image
    private String url;

    // The margin of the image
    private int marginThickness;

    // The caption of the image
    private Caption caption;

    @JsonProperty("caption")
    public void setCaption(final Caption caption) {
        this.caption = caption;
    }

    @JsonProperty("id")
    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("layoutType")
    public void setLayoutType(final String layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Unlike LayoutGroup.layouts, this is a flat list with no row nesting.
     */
    @JsonProperty("layouts")
    public void setLayouts(final List<Layout> layouts) {
        this.layouts = layouts;
    }

    /**
     * This is a primitive int, so a missing margin reads as 0, unlike the Integer fields in
     * Layout.
     */
    @JsonProperty("marginThickness")
    public void setMarginThickness(final int marginThickness) {
        this.marginThickness = marginThickness;
    }

    @JsonProperty("url")
    public void setUrl(final String url) {
        this.url = url;
    }
}
