/*
 * Request for sendNotification that adds a destination address and a notification type to the
 * inherited APSInput fields; callSuper makes equals and hashCode include those inherited fields.
 */
package com.amazon.clouddrive.cdasdk.aps.message;

import com.amazon.clouddrive.cdasdk.aps.common.APSInput;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SendNotificationInput extends APSInput {

    @JsonProperty("address")
    private String address;

    @JsonProperty("notificationType")
    private NotificationType notificationType;
}
