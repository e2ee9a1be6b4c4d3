/*
 * Holds the text, image, timing and action fields for one widget content entry. Jackson maps each
 * field under the JSON name in its annotation, and Lombok generates accessors, equality, toString
 * and a builder.
 */
package com.garmenex.video.content.model.widget;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality and hash code cover every field, so changing a field through a setter alters the hash
 * of an instance already kept in a hash-based collection.
 */
@Getter(AccessLevel.PUBLIC)
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class WidgetContentItem {
    @JsonProperty("headerText")
    private String headerText;

    @JsonProperty("primaryText")
    private String primaryText;

    @JsonProperty("secondaryText")
    private String secondaryText;

    @JsonProperty("tertiaryText")
    private String tertiaryText;

    @JsonProperty("attributionText")
    private String attributionText;

    @JsonProperty("attributionImage")
    private String attributionImage;

    @JsonProperty("backgroundImage")
    private String backgroundImage;

    @JsonProperty("thumbnailImage")
    private String thumbnailImage;

    @JsonProperty("thumbnailRatio")
    private String thumbnailRatio;

    @JsonProperty("hintText")
    private String hintText;

    @JsonProperty("providerName")
    private String providerName;

    /**
     * Boxed, so an unset flag stays null rather than false.
     */
    @JsonProperty("isLive")
    private Boolean isLive;

    /**
     * Boxed like the other timing fields, so unset values stay null instead of zero.
     */
    @JsonProperty("runtime")
    private Long runtime;

    @JsonProperty("viewingPosition")
    private Long viewingPosition;

    @JsonProperty("startTime")
    private Long startTime;

    @JsonProperty("endTime")
    private Long endTime;

    /**
     * Each outer key maps to its own string-to-string map.
     */
    @JsonProperty("actionPayload")
    private Map<String, Map<String, String>> actionPayload;

    /**
     * Values are typed Object, so any kind of value can be held here.
     */
    @JsonProperty("extras")
    private Map<String, Object> extras;
}
