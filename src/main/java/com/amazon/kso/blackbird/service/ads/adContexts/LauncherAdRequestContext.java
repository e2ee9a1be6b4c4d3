/*
 * Acts as Jackson's fallback subtype and carries account, pfm, cor and a Prime flag, all set once
 * in the JSON constructor. Lombok generates getters for the three strings, while isPrime keeps a
 * hand-written getter.
 */
package com.amazon.kso.blackbird.service.ads.adContexts;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Keep
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class LauncherAdRequestContext extends AdRequestContext {
    private static final String PROP_ACCOUNT = "account";
    private static final String PROP_PFM = "pfm";
    private static final String PROP_COR = "cor";
    private static final String PROP_IS_PRIME = "isPrime";

    @Getter
    private final String account;

    @Getter
    private final String pfm;

    @Getter
    private final String cor;

    private final boolean isPrime;

    @JsonCreator
    public LauncherAdRequestContext(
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

    /**
     * Fixes the serialised name as "isPrime", which Jackson would otherwise shorten to "prime"
     * from the is-prefix, breaking round trips through the constructor.
     */
    @JsonProperty(PROP_IS_PRIME)
    public boolean isPrime() {
        return isPrime;
    }
}
