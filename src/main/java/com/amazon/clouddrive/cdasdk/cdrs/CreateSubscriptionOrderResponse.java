package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * This response provides an order token.
 */
@Data
public class CreateSubscriptionOrderResponse {

    /**
     * Order Token Identifier
     */
    @JsonProperty("orderToken")
    private String orderToken;
}
