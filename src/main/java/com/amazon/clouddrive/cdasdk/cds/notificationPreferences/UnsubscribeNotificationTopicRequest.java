/*
 * Request to unsubscribe a source from one topic by id. The calls implementation reads both ids
 * from it and also sends the whole object to the binding.
 */
package com.amazon.clouddrive.cdasdk.cds.notificationPreferences;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class UnsubscribeNotificationTopicRequest extends CloudDriveRequest {
    @JsonProperty("sourceId")
    private String sourceId;
    @JsonProperty("notificationTopicId")
    private String notificationTopicId;
}
