/*
 * Turns a JSON string into an instance of the given class through one shared, preconfigured
 * Jackson mapper.
 */
package com.garmenex.video.content.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON to model objects, by field, ignoring properties the model lacks.
 */
public final class JSONConverter {

    /**
     * Private fields can be filled with no setter, and unknown keys are skipped: {"a":1,"z":2}
     * read into a class with field a sets a and ignores z.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(com.fasterxml.jackson.annotation.PropertyAccessor.FIELD,
                    com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY);

    private JSONConverter() {
    }

    public static Object convertJSONToObject(final String json, final Class<?> type) throws IOException {
        return MAPPER.readValue(json, type);
    }
}
