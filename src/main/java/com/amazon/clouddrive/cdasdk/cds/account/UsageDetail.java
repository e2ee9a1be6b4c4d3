package com.amazon.clouddrive.cdasdk.cds.account;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Both values are boxed, so one missing from the JSON stays null, not zero.
 */
@Data
@EqualsAndHashCode
@ToString
public class UsageDetail {

    /**
     * Number of files in your customer's Drive.
     */
    @JsonProperty("count")
    private Long count;

    /**
     * Number of bytes used by your customer.
     */
    @JsonProperty("bytes")
    private Long bytes;
}
