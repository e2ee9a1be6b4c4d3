/*
 * Turns each map key string into a Viewport by parsing the string itself as Viewport JSON, letting
 * maps keyed by Viewport be read.
 */
package com.amazon.clouddrive.cdasdk.dps.common;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ViewportDeserializer extends KeyDeserializer {
    private final ObjectMapper objectMapper;

    public ViewportDeserializer(final ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public Object deserializeKey(final String s, final DeserializationContext deserializationContext)
            throws IOException {
        // Malformed key text makes readValue throw an IOException.
        return objectMapper.readValue(s, Viewport.class);
    }
}
