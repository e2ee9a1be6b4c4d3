package com.amazon.clouddrive.cdasdk.cdrs;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * This API is used to get lifecycle modules.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetLifecycleModulesRequest extends CDRSServiceRequest {

    /**
     * Known values for the request's context field, which stays a plain String, so set it with
     * getValue(); the field also accepts any other string.
     */
    public enum Context {
        /**
         * Each wire value is spelled out, so renaming a constant does not change the string that
         * is sent.
         */
        FTUE("FTUE"),
        APP_FOREGROUND("APP_FOREGROUND");

        private final String value;

        Context(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * SourceId is the identifier of the page/tab in the application where the
     * lifecycle module has to be displayed.
     */
    @JsonProperty("sourceId")
    private String sourceId;

    /**
     * Any additional information related to the current state of the application.
     */
    @JsonProperty("additionalInformation")
    private String additionalInformation;

    /**
     * Key of the last evaluated module.
     */
    @JsonProperty("lastEvaluatedKey")
    private String lastEvaluatedKey;

    /**
     * The context in which lifecycle modules are requested, e.g. one of {@link Context}.
     */
    @JsonProperty("context")
    private String context;

}
