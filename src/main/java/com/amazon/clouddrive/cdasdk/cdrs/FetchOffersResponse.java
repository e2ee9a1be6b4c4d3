package com.amazon.clouddrive.cdasdk.cdrs;

import com.amazon.clouddrive.cdasdk.cdrs.model.Offer;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Response for a FetchOffersRequest.
 */
@Data
public class FetchOffersResponse {

    /**
     * List of offers.
     */
    @JsonProperty("offers")
    private List<Offer> offers;
}
