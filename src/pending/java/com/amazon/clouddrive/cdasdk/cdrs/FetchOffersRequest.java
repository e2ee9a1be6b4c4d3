package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

/**
 * This API is used to fetch offers.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@RequiredArgsConstructor
public class FetchOffersRequest extends CDRSServiceCustomerRequest {

    /**
     * Name of the vendor.
     */
    @JsonProperty("vendorId")
    @NonNull
    private String vendorId;
}
