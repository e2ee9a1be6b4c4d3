/*
 * Carries the account, pfm, cor and Prime flag sent with an app store ad request. Jackson builds
 * it from JSON through the annotated constructor and reads it back through the getters. Every
 * field is final, so an instance never changes after construction.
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
public class AppStoreAdRequestContext extends AdRequestContext {
    private static final String PROP_ACCOUNT = "account";
    private static final String PROP_PFM = "pfm";
    private static final String PROP_COR = "cor";
    private static final String PROP_IS_PRIME = "isPrime";

    private final String account;

    private final String pfm;

    private final String cor;

    /**
     * This is a primitive, so a JSON object that leaves out isPrime gives false rather than null.
     */
    private final boolean isPrime;

    @JsonCreator
    public AppStoreAdRequestContext(
            @JsonProperty(PROP_ACCOUNT) final String account,
            @JsonProperty(PROP_PFM) final String pfm,
            @JsonProperty(PROP_COR) final String cor,
            @JsonProperty(PROP_IS_PRIME) final boolean isPrime
    ) {
        this.account = account;
        this.pfm = pfm;
        this.cor = cor;
        this.isPrime = isPrime;
    }

    public String getAccount() {
        return account;
    }

    public String getPfm() {
        return pfm;
    }

    public String getCor() {
        return cor;
    }

    /**
     * Without this annotation Jackson would serialise the is-getter as "prime", which would not
     * match the "isPrime" key that the constructor reads.
     */
    @JsonProperty(PROP_IS_PRIME)
    public boolean isPrime() {
        return isPrime;
    }
}
