/*
 * Jackson-mapped offer that pairs a Plan with its price and the currency code of that price.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Describes an offer.
 */
@Data
public class Offer {

    @JsonProperty("plan") private Plan plan;

    /**
     * BigDecimal keeps the decimal price exact, with no floating-point rounding.
     */
    @JsonProperty("price") private BigDecimal price;

    @JsonProperty("currencyCode") private String currencyCode;
}
