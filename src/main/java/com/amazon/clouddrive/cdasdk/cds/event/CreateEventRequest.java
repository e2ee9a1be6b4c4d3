/*
 * Event creation payload serialized by Jackson; its sourceId is written into the body and is also
 * read by the event calls implementation to fill the source header.
 */
package com.amazon.clouddrive.cdasdk.cds.event;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class CreateEventRequest extends CloudDriveRequest {
    @JsonProperty("eventType")
    private String eventType;

    @JsonProperty("parametersMap")
    private Map<String, String> parametersMap;

    @JsonProperty("sourceId")
    private String sourceId;
}
