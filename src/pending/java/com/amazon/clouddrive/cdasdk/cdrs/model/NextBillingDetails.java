/*
 * Jackson-mapped details of the next upcoming bill: its date as an ISO8601 value and its amount
 * with the currency code.
 */
package com.amazon.clouddrive.cdasdk.cdrs.model;

import com.amazon.clouddrive.cdasdk.cds.common.ISO8601;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Details of the next upcoming billing.
 */
@Data
public class NextBillingDetails {
    @JsonProperty("billDate")
    private ISO8601 billDate;

    /**
     * BigDecimal keeps the billed amount exact.
     */
    @JsonProperty("amount")
    private BigDecimal amount;

    @JsonProperty("currencyCode")
    private String currencyCode;
}
