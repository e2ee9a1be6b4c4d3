/*
 * Jackson-mapped data holder for one customer message. Lombok @Data generates accessors, equals,
 * hashCode and toString, and each field binds to the JSON key named in its annotation.
 */
package com.amazon.clouddrive.cdasdk.aps.message;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class CustomerMessage {

    @JsonProperty("id")
    private String id;

    @JsonProperty("type")
    private String type;

    @JsonProperty("heading")
    private String heading;

    @JsonProperty("message")
    private String message;

    @JsonProperty("callToAction")
    private String callToAction;

    @JsonProperty("callToActionUrl")
    private String callToActionUrl;
}
