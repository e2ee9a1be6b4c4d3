package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This API is used to fulfill a subscription order.
 */
@Data
@EqualsAndHashCode(callSuper = true)
class FulfilSubscriptionOrderRequest extends CDRSServiceRequest {

    /**
     * Token of the order.
     */
    @JsonProperty("orderToken")
    private String orderToken;

    /**
     * Billing details of the customer.
     */
    @JsonProperty("billingDetails")
    private String billingDetails;
}
