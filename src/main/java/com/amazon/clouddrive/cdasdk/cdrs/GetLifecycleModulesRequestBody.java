/*
 * Models the JSON body of a lifecycle-modules request as four optional strings, each null until
 * its setter is called. Lombok supplies getters, equals, hashCode and toString, while the
 * hand-written setters carry the same JSON names so Jackson can both read and write every
 * property.
 */
package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class GetLifecycleModulesRequestBody {

    @JsonProperty("lang")
    private String lang;

    @JsonProperty("additionalInformation")
    private String additionalInformation;

    /**
     * Uses the same JSON name as the field in GetLifecycleModulesResponse, so a value read from a
     * response can be set here unchanged.
     */
    @JsonProperty("lastEvaluatedKey")
    private String lastEvaluatedKey;

    @JsonProperty("context")
    private String context;

    @JsonProperty("additionalInformation")
    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    @JsonProperty("context")
    public void setContext(String context) {
        this.context = context;
    }

    @JsonProperty("lang")
    public void setLang(String lang) {
        this.lang = lang;
    }

    @JsonProperty("lastEvaluatedKey")
    public void setLastEvaluatedKey(String lastEvaluatedKey) {
        this.lastEvaluatedKey = lastEvaluatedKey;
    }

}
