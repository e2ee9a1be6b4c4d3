/*
 * Jackson-mapped payload of a CommandMessage: a required uri, plus an optional requesterId,
 * onCompletion value and untyped input map.
 */
package com.amazon.alexa.skill.connections.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Payload(
        @JsonProperty("uri")
        val uri: String,
        @JsonProperty("requesterId")
        val requesterId: String?,
        @JsonProperty("onCompletion")
        val onCompletion: String?,
        @JsonProperty("input")
        val input: Map<Any, Any>?
)
