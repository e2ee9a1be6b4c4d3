/*
 * Jackson maps the JSON keys groupId and name to these fields, and Lombok's @Data supplies the
 * accessors.
 */
package com.amazon.clouddrive.cdasdk.prompto.groups;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * A photo sharing group.
 */
@Data
public class GroupResponse {
    @JsonProperty("groupId")
    private String groupId;

    @JsonProperty("name")
    private String name;
}
