package com.amazon.clouddrive.cdasdk.dps.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Layout with details about the photos involved
 */
@Data
public class LayoutGroup {

    // Type of the layout
    private String layoutType;

    // The layouts associated with the Layout Group
    private Map<Viewport, List<List<Layout>>> layouts;

    // The layouts associated with the Layout Group which also includes the composition metadata
    private Map<Viewport, LayoutMetadata> layoutsWithMetadata;

    @JsonProperty("layoutType")
    public void setLayoutType(final String layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Viewport keys arrive as JSON field names, which are strings, so reading this map needs a
     * Viewport key deserializer such as ViewportDeserializer. Lookups match by value through
     * Viewport's equals.
     */
    @JsonProperty("layouts")
    public void setLayouts(final Map<Viewport, List<List<Layout>>> layouts) {
        this.layouts = layouts;
    }

    @JsonProperty("layoutsWithMetadata")
    public void setLayoutsWithMetadata(final Map<Viewport, LayoutMetadata> layoutsWithMetadata) {
        this.layoutsWithMetadata = layoutsWithMetadata;
    }
}
