/*
 * Response holding the list of topic subscriptions, each pairing a topic with its subscribed flag.
 * Jackson fills the list from the notificationTopicSubscriptions key, and it stays null when that
 * key is absent.
 */
package com.amazon.clouddrive.cdasdk.cds.notificationPreferences;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class ListNotificationTopicSubscriptionsResponse extends CloudDriveResponse {
    @JsonProperty("notificationTopicSubscriptions")
    private List<NotificationTopicSubscription> notificationTopicSubscriptions;
}
