/*
 * One entry of the price-plan list: a nested ServicePlan plus display strings, all filled by
 * Jackson from the keys named in @JsonProperty.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class FTUEStorageUpsellPricePlan {

    @JsonProperty("isMostPopular")
    private Boolean isMostPopular;

    @JsonProperty("servicePlan")
    private ServicePlan servicePlan;

    @JsonProperty("storage")
    private String storage;

    @JsonProperty("storageDescription")
    private String storageDescription;

    @JsonProperty("price")
    private String price;

    @JsonProperty("actionButtonLabel")
    private String actionButtonLabel;

    @JsonProperty("subscriptionInterval")
    private String subscriptionInterval;
}
