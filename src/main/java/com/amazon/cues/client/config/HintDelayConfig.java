/*
 * Names the six timing values a hint delay configuration map can hold, each used as a map key.
 */
package com.amazon.cues.client.config;

/**
 * Contains the hint timing constraints.
 */
public enum HintDelayConfig {
    FIRST_HINT_DELAY_MILLIS_NF,

    DELAY_BETWEEN_HINT_MILLIS_NF,

    TIME_PER_HINT_MILLIS_NF,

    FIRST_HINT_DELAY_MILLIS_FF,

    DELAY_BETWEEN_HINT_MILLIS_FF,

    TIME_PER_HINT_MILLIS_FF,
}
