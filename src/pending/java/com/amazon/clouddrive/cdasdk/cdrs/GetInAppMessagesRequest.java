package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This API is used to get in app messages.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetInAppMessagesRequest extends CDRSServiceRequest {

    /**
     * Category of the in-app messages to be returned.
     */
    @JsonProperty("category")
    private String category;

    /**
     * Source ID of the request.
     */
    @JsonProperty("sourceId")
    private String sourceId;
}
