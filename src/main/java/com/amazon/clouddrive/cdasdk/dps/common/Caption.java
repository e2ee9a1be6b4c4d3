/*
 * Holds a caption's primary and secondary text, which Jackson fills through the annotated setters;
 * Lombok's @Data supplies getters, equals, hashCode and toString.
 */
package com.amazon.clouddrive.cdasdk.dps.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class Caption {

    private String primaryText;
    private String secondaryText;

    @JsonProperty("primaryText")
    public void setPrimaryText(final String primaryText) {
        this.primaryText = primaryText;
    }

    @JsonProperty("secondaryText")
    public void setSecondaryText(final String secondaryText) {
        this.secondaryText = secondaryText;
    }
}
