/*
 * Named type definition whose properties arrive from Jackson as an untyped, string-keyed map.
 */
package com.amazon.alexa.skill.connections.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Type(
        @JsonProperty("name")
        val name: String,
        @JsonProperty("properties")
        val properties: Map<String, Any>
)
