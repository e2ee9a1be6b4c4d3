/*
 * Jackson-mapped plan record; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class Plan
{
    @JsonProperty("planId")
    private String planId;

    @JsonProperty("asin")
    private String asin;

    @JsonProperty("sku")
    private String sku;

    @JsonProperty("vendorId")
    private String vendorId;

    @JsonProperty("vendorSku")
    private String vendorSku;

    /**
     * Boxed type, so an absent storage key deserializes to null rather than zero.
     */
    @JsonProperty("storage")
    private Long storage;

    @JsonProperty("subscriptionPeriod")
    private String subscriptionPeriod;
}
