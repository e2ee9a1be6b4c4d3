package com.amazon.clouddrive.cdasdk.cdrs;

import com.amazon.clouddrive.cdasdk.cdrs.model.EmpProvider;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This API is used to create a subscription order.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CreateSubscriptionOrderRequest extends CDRSServiceRequest {

    // Provider of the plan.
    @JsonProperty("empProvider")
    private EmpProvider empProvider;

    // ID of the plan being purchased.
    @JsonProperty("planId")
    private String planId;

    // Price of the plan.
    @JsonProperty("price")
    private BigDecimal price;

    // Currency Code of the plan.
    @JsonProperty("currencyCode")
    private String currencyCode;

    // Country Code of the plan for which the request is made.
    @JsonProperty("countryCode")
    private String countryCode;

    /**
     * Length of the subscription period, counted in {@link #periodUnit}.
     */
    @JsonProperty("periodLength")
    private Long periodLength;

    /**
     * Unit of the subscription period such as - months, years.
     */
    @JsonProperty("periodUnit")
    private String periodUnit;
}
