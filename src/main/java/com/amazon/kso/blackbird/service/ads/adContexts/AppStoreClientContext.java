/*
 * Holds the pfm and cor values of an app store client context, bound from JSON through the
 * annotated constructor and exposed read-only. Unlike AppStoreAdRequestContext, it has no account
 * and no Prime flag.
 */
package com.amazon.kso.blackbird.service.ads.adContexts;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@Keep
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppStoreClientContext extends AdRequestContext {
    private static final String PROP_PFM = "pfm";
    private static final String PROP_COR = "cor";

    private final String pfm;

    private final String cor;

    /**
     * If a JSON key is missing, the matching field stays null, because both are reference types
     * and nothing here checks them.
     */
    @JsonCreator
    public AppStoreClientContext(
            @JsonProperty(PROP_PFM) final String pfm,
            @JsonProperty(PROP_COR) final String cor
    ) {
        this.pfm = pfm;
        this.cor = cor;
    }

    public String getPfm() {
        return pfm;
    }

    public String getCor() {
        return cor;
    }
}
