package com.amazon.clouddrive.cdasdk.dps.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * {@link Viewport} Represents a device with a screen size in pixels.
 * The Viewport identifies the image sizes that can be put into the viewport.
 */
@Data
public class Viewport {

    /**
     * Used as a map key, so equality covers both dimensions. Changing either one after insertion
     * breaks lookups.
     */
    private Integer widthInPixels;
    private Integer heightInPixels;

    @JsonProperty("heightInPixels")
    public void setHeightInPixels(final Integer heightInPixels) {
        this.heightInPixels = heightInPixels;
    }

    @JsonProperty("widthInPixels")
    public void setWidthInPixels(final Integer widthInPixels) {
        this.widthInPixels = widthInPixels;
    }
}
