package com.amazon.ftv.screensaver.provider.sponsoredcontent.utils;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.util.HashMap;
import java.util.Map;

/**
 * The CustomNamingStrategy class extends the NamingBase class and provides custom naming conventions
 * for properties when serializing to or deserializing from JSON.
 *
 * <p>The class maintains a mapping between Java property names (e.g., "threePProviders") and the
 * JSON keys they are written as (e.g., "ThreePProviders"). Names without a mapping are kept as they are.
 *
 * <p>Example usage:
 * <pre>{@code
 * ObjectMapper objectMapper = new ObjectMapper();
 * objectMapper.setPropertyNamingStrategy(new CustomNamingStrategy());
 * }</pre>
 */
public class CustomNamingStrategy extends PropertyNamingStrategies.NamingBase {
    /**
     * Key is the Java property name and value is the JSON key; add a pair here to rename another
     * property.
     */
    private static final Map<String, String> KEY_NAME_MAPPING = new HashMap<String, String>() {{
        put("threePProviders", "ThreePProviders");
    }};

    @Override
    public String translate(String defaultPropertyName) {
        // Lookup is exact and case-sensitive, so a name differing only in case is not renamed and
        // passes through unchanged.
        return KEY_NAME_MAPPING.containsKey(defaultPropertyName) ? KEY_NAME_MAPPING.get(defaultPropertyName) : defaultPropertyName;
    }
}
