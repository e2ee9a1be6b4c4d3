/*
 * Request for listing notification topic subscriptions, carrying a locale and a source id. Lombok
 * generates accessors and an equality check that also compares the inherited CloudDriveRequest
 * fields.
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
public class ListNotificationTopicSubscriptionsRequest extends CloudDriveRequest {
    @JsonProperty("locale")
    private String locale;
    @JsonProperty("sourceId")
    private String sourceId;
}
