/*
 * Response of sendNotification that adds status and message strings to APSOutput; callSuper makes
 * equals and hashCode also compare the inherited state.
 */
package com.amazon.clouddrive.cdasdk.aps.message;

import com.amazon.clouddrive.cdasdk.aps.common.APSOutput;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SendNotificationOutput extends APSOutput {

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

}
