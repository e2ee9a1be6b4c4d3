/*
 * Identifies a screensaver ad request only by a session id, which Jackson supplies through the
 * constructor and Lombok exposes as getSessionId.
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
public class ScreensaverAdRequestContext extends AdRequestContext {
    private static final String PROP_SESSION_ID = "sessionId";

    @Getter
    private final String sessionId;

    @JsonCreator
    public ScreensaverAdRequestContext(@JsonProperty(PROP_SESSION_ID) final String sessionId) {
        this.sessionId = sessionId;
    }
}
