/*
 * Jackson-mapped command entry: a name, a flag for whether a response is required, and a payload
 * held as a plain String.
 */
package com.amazon.alexa.skill.connections.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Command(
        @JsonProperty("name")
        val name: String,
        @JsonProperty("requireResponse")
        val requireResponse: Boolean,
        @JsonProperty("payload")
        val payload: String)
