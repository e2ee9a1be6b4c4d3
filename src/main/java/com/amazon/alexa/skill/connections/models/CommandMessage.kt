/*
 * Jackson-mapped message that names a method and carries a nested Payload; version, token and name
 * are nullable, so they may be absent.
 */
package com.amazon.alexa.skill.connections.models

import com.fasterxml.jackson.annotation.JsonProperty

data class CommandMessage(
        @JsonProperty("version")
        val version: String?,
        @JsonProperty("method")
        val method: String,
        @JsonProperty("token")
        val token: String?,
        @JsonProperty("payload")
        val payload: Payload,
        @JsonProperty("name")
        val name: String?
)
