/*
 * Wraps an optional version string for Jackson binding; null when absent.
 */
package com.amazon.alexa.skill.connections.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Environment(
        @JsonProperty("version")
        val version: String?
)
