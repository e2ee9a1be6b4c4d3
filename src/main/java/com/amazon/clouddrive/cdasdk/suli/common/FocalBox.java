/*
 * Box position and size as four boxed Doubles for Jackson; fields missing from JSON stay null.
 */
package com.amazon.clouddrive.cdasdk.suli.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class FocalBox {
    @JsonProperty
    private Double left;

    @JsonProperty
    private Double top;

    @JsonProperty
    private Double width;

    @JsonProperty
    private Double height;

}
