package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * This response provides a subscription id.
 */
@Data
public class FulfilSubscriptionOrderResponse {

    /**
     * The id of the subscription.
     */
    @JsonProperty("subscriptionId")
    private String subscriptionId;
}
