/*
 * Plain Jackson-mapped topic record with an id, a display name and description text, plus the
 * accessors, equality and toString that Lombok generates.
 */
package com.amazon.clouddrive.cdasdk.cds.notificationPreferences;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class NotificationTopic {
    @JsonProperty("description")
    private String description;
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("notificationTopicId")
    private String notificationTopicId;
}
