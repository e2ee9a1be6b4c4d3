/*
 * Holds one fixed base URL for each of the eight services EndpointConfiguration asks for, in final
 * fields that Lombok's @Data gives getters, equals, hashCode and toString. Jackson builds
 * instances through the @JsonCreator constructor, matching each JSON property to the argument of
 * the same name, and writes them out under the same names. No URL is checked or normalized, and a
 * property absent from the JSON arrives as null.
 */
package com.amazon.clouddrive.cdasdk;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * An endpoint configuration with every URL given; read and written as JSON.
 */
@Data
public class SpecificEndpointConfiguration implements EndpointConfiguration {
    @JsonProperty("metadataUrl")
    private final String metadataUrl;
    @JsonProperty("contentUrl")
    private final String contentUrl;
    @JsonProperty("thumbnailUrl")
    private final String thumbnailUrl;
    @JsonProperty("promptoServiceUrl")
    private final String promptoServiceUrl;
    @JsonProperty("apsServiceUrl")
    private final String apsServiceUrl;
    @JsonProperty("cdrsServiceUrl")
    private final String cdrsServiceUrl;
    @JsonProperty("dpsServiceUrl")
    private final String dpsServiceUrl;
    @JsonProperty("suliServiceUrl")
    private final String suliServiceUrl;

    /**
     * Subclasses call this positionally, as the default configuration does, so the argument order
     * matters: metadata, content, thumbnail, Prompto, APS, CDRS, DPS, SULI.
     */
    @JsonCreator
    public SpecificEndpointConfiguration(@JsonProperty("metadataUrl") String metadataUrl,
            @JsonProperty("contentUrl") String contentUrl,
            @JsonProperty("thumbnailUrl") String thumbnailUrl,
            @JsonProperty("promptoServiceUrl") String promptoServiceUrl,
            @JsonProperty("apsServiceUrl") String apsServiceUrl,
            @JsonProperty("cdrsServiceUrl") String cdrsServiceUrl,
            @JsonProperty("dpsServiceUrl") String dpsServiceUrl,
            @JsonProperty("suliServiceUrl") String suliServiceUrl) {
        this.metadataUrl = metadataUrl;
        this.contentUrl = contentUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.promptoServiceUrl = promptoServiceUrl;
        this.apsServiceUrl = apsServiceUrl;
        this.cdrsServiceUrl = cdrsServiceUrl;
        this.dpsServiceUrl = dpsServiceUrl;
        this.suliServiceUrl = suliServiceUrl;
    }
}
