package com.amazon.clouddrive.cdasdk.cdrs;

import com.amazon.clouddrive.cdasdk.cdrs.model.InAppMessage;
import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This response has in app messages for the request.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class GetInAppMessagesResponse extends CloudDriveResponse {

    /**
     * List of in app messages.
     */
    @JsonProperty("inAppMessages")
    private List<InAppMessage> inAppMessages;
}
