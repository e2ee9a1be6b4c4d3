package com.amazon.kso.blackbird.service.ads.adContexts;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Ad request context of the out-of-box setup. It carries no fields of its own; only its "type"
 * tells the service where the request comes from.
 */
@Keep
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OobeClientContext extends AdRequestContext {

    @JsonCreator
    public OobeClientContext() {
    }
}
