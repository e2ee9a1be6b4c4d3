/*
 * Wraps one Jackson ObjectMapper for card JSON and turns each failure into the checked
 * ProcessingException. Callers therefore handle a single exception type, with the Jackson error
 * kept as its cause.
 */
package com.amazon.firecard;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * Reads and writes card presentation data and extras as JSON. Objects are mapped by their fields,
 * under the field names, so templates need no setters.
 */
public class SerializationHelper {

    /**
     * Visibility is first switched off for every accessor and then turned on for fields of any
     * access, so getters are ignored. Unknown JSON keys are skipped instead of failing the read,
     * so payloads with extra keys still read.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public <T> T readObject(final String json, final Class<T> type) throws ProcessingException {
        try {
            return mapper.readValue(json, type);
        } catch (JsonProcessingException | IllegalArgumentException e) {
            throw new ProcessingException("Cannot read " + type.getName(), e);
        }
    }

    public Map<String, Object> readObjectMap(final String json) throws ProcessingException {
        try {
            // The anonymous TypeReference keeps the generic type, so nested JSON objects come back
            // as maps and arrays as lists.
            return mapper.readValue(json, new TypeReference<Map<String, Object>>() { });
        } catch (JsonProcessingException | IllegalArgumentException e) {
            throw new ProcessingException("Cannot read object map", e);
        }
    }

    public String writeObjectAsString(final Object object) throws ProcessingException {
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // The message names the runtime class of the object that failed to write.
            throw new ProcessingException("Cannot write " + object.getClass().getName(), e);
        }
    }
}
