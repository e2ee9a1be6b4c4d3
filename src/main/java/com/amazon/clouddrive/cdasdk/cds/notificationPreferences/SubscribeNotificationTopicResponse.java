/*
 * Response to a subscribe call, holding the single resulting topic subscription. Because of
 * callSuper = true, equality and hashing include the inherited CloudDriveResponse fields.
 */
package com.amazon.clouddrive.cdasdk.cds.notificationPreferences;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class SubscribeNotificationTopicResponse extends CloudDriveResponse {
    @JsonProperty("notificationTopicSubscription")
    private NotificationTopicSubscription notificationTopicSubscription;
}
