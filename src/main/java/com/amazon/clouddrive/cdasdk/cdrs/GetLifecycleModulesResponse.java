/*
 * Receives a lifecycle-modules reply: a list of LifecycleModule entries plus two strings. Jackson
 * fills it through the annotated setters and callers read it through the Lombok getters.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import com.amazon.clouddrive.cdasdk.cdrs.model.LifecycleModule;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class GetLifecycleModulesResponse {

    @JsonProperty("modules")
    private List<LifecycleModule> modules;

    @JsonProperty("lastEvaluatedKey")
    private String lastEvaluatedKey;

    @JsonProperty("flavor")
    private String flavor;

    @JsonProperty("flavor")
    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    @JsonProperty("lastEvaluatedKey")
    public void setLastEvaluatedKey(String lastEvaluatedKey) {
        this.lastEvaluatedKey = lastEvaluatedKey;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list also change what
     * equals, hashCode and toString report.
     */
    @JsonProperty("modules")
    public void setModules(List<LifecycleModule> modules) {
        this.modules = modules;
    }

}
