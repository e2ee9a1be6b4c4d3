/*
 * Jackson-mapped registration message: a required method with an optional token and version, plus
 * an optional Schema, free-form settings and flags maps, and an Environment.
 */
package com.amazon.alexa.skill.connections.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON fields with no matching property are skipped instead of making the read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RegistrationMessage(
        @JsonProperty("version")
        val version: String?,
        @JsonProperty("method")
        val method: String,
        @JsonProperty("token")
        val token: String?,
        @JsonProperty("schema")
        val schema: Schema?,
        @JsonProperty("settings")
        val settings: Map<String, Any>?,
        @JsonProperty("flags")
        val flags: Map<String, Any>?,
        @JsonProperty("environment")
        val environment: Environment?

)
