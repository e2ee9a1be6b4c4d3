/*
 * Adds the two URLs to the common response fields. Equals and hashCode also cover the superclass
 * fields, and a URL missing from the JSON stays null.
 */
package com.amazon.clouddrive.cdasdk.cds.account;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The customer's metadata and content service URLs.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetEndpointResponse extends CloudDriveResponse {
    @JsonProperty("metadataUrl")
    private String metadataUrl;

    @JsonProperty("contentUrl")
    private String contentUrl;
}
