/*
 * Jackson-mapped wrapper whose "messages" JSON array becomes a list of CustomerMessage objects.
 */
package com.amazon.clouddrive.cdasdk.aps.message;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class CustomerMessageOutput {

    @JsonProperty("messages")
    private List<CustomerMessage> messages;
}
