/*
 * Pairs two UsageDetail objects, billable and total, each mapped from its same-named JSON key;
 * Lombok builds equality from both.
 */
package com.amazon.clouddrive.cdasdk.cds.account;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class UsageSummary {

    @JsonProperty("billable")
    private UsageDetail billable;

    @JsonProperty("total")
    private UsageDetail total;

}
