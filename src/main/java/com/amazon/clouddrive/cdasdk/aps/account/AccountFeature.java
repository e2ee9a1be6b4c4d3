/*
 * Holds one entry of the JSON feature list: a feature name, its state and a list of reason
 * strings, all bound by Jackson.
 */
package com.amazon.clouddrive.cdasdk.aps.account;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
public class AccountFeature {
    @JsonProperty("name")
    private String name;

    @JsonProperty("state")
    private String state;

    @JsonProperty("reason")
    private List<String> reason;

}
