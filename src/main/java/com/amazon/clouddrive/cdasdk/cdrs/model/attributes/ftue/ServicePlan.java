/*
 * Jackson-mapped pair of plan identifiers nested inside each price plan, with Lombok @Data
 * accessors.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class ServicePlan {

    @JsonProperty("planId")
    private String planId;

    @JsonProperty("vendorSku")
    private String vendorSku;
}
