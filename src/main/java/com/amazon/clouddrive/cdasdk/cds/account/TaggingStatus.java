/*
 * Holds a single status string read from the JSON key status.
 */
package com.amazon.clouddrive.cdasdk.cds.account;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class TaggingStatus {

    @JsonProperty("status")
    private String status;

}
