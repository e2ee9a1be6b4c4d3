/*
 * Holds the parameters of a collection-contents request as a Lombok data bean whose fields Jackson
 * binds to JSON keys of the same names; equals and hashCode also cover the fields inherited from
 * DPSCollectionsRequest.
 */
package com.amazon.clouddrive.cdasdk.dps.collections;

import com.amazon.clouddrive.cdasdk.dps.common.CompositeLayoutAlgorithm;
import com.amazon.clouddrive.cdasdk.dps.common.CompositeMatchingAlgorithm;
import com.amazon.clouddrive.cdasdk.dps.common.Viewport;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Request parameters for getting collection contents.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetCollectionContentsRequest extends DPSCollectionsRequest {
    @JsonProperty("collectionIds")
    private List<String> collectionIds;

    @JsonProperty("nextToken")
    private String nextToken;

    /**
     * Boxed Integer, so an unset limit stays null rather than defaulting to zero.
     */
    @JsonProperty("limit")
    private Integer limit;

    @JsonProperty("deviceType")
    private String deviceType;

    @JsonProperty("dsn")
    private String dsn;

    @JsonProperty("contentsGenerationRule")
    private String contentsGenerationRule;

    @JsonProperty("primaryViewport")
    private Viewport primaryViewport;

    /**
     * Viewports beyond primaryViewport; a null list and an empty list are unequal under the
     * generated equals.
     */
    @JsonProperty("additionalViewports")
    private List<Viewport> additionalViewports;

    @JsonProperty("compositeMatchingAlgorithm")
    private CompositeMatchingAlgorithm compositeMatchingAlgorithm;

    @JsonProperty("compositeLayoutAlgorithm")
    private CompositeLayoutAlgorithm compositeLayoutAlgorithm;
}
