/*
 * Jackson-mapped holder for a list of price plans plus page text and a terms-of-use URL, with
 * Lombok @Data accessors.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model.attributes.ftue;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class FTUEStorageUpsellAttributes {

    /**
     * Null rather than empty when the key is missing.
     */
    @JsonProperty("pricePlans")
    private List<FTUEStorageUpsellPricePlan> pricePlans;

    @JsonProperty("termsOfUseUrl")
    private String termsOfUseUrl;

    @JsonProperty("pageTitle")
    private String pageTitle;

    @JsonProperty("dismissButtonLabel")
    private String dismissButtonLabel;
}
