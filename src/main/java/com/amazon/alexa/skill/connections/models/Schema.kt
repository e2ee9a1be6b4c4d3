/*
 * Jackson-mapped schema: type, version and uri strings, plus lists of Command and Type entries,
 * all declared non-null.
 */
package com.amazon.alexa.skill.connections.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Schema(
        @JsonProperty("type")
        val type: String,
        @JsonProperty("version")
        val version : String,
        @JsonProperty("uri")
        val uri: String,
        @JsonProperty("commands")
        val commands: List<Command>,
        @JsonProperty("types")
        val types: List<Type>
)
