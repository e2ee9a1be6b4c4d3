/*
 * Pairs one topic with a boxed subscribed flag, so a missing JSON value stays null instead of
 * defaulting to false.
 */
package com.amazon.clouddrive.cdasdk.cds.notificationPreferences;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class NotificationTopicSubscription {
    @JsonProperty("notificationTopic")
    private NotificationTopic notificationTopic;
    @JsonProperty("subscribed")
    private Boolean subscribed;
}
