/*
 * Reads an Android system property by running getprop with the key and returning its first output
 * line, trimmed, optionally memoised in a shared concurrent cache.
 */
package com.amazon.firemetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads system properties through getprop, optionally caching the values.
 */
public class SystemProperties {
    private static final String GETPROP = "getprop";

    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    public static String get(final String key, final boolean useCache) {
        // The cache is read and filled only when useCache is true; with false, every call starts a
        // new process.
        if (useCache && CACHE.containsKey(key)) return CACHE.get(key);

        try {

            final Process process = Runtime.getRuntime().exec(GETPROP + " " + key);
            try (final BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                final String line = input.readLine();

                // A missing output line is reported as a RuntimeException rather than as a null or
                // empty result.
                if (line == null) {
                    throw new RuntimeException(
                            String.format("System property with key %s not available.", key)
                    );
                }

                final String value = line.trim();
                if (useCache) CACHE.put(key, value);
                return value;

            } finally {
                // Runs after the reader closes and ends the child process on both success and
                // exception paths.
                process.destroy();
            }

        } catch (IOException e) {
            // The IOException is wrapped, so callers see only unchecked exceptions.
            throw new RuntimeException("Failed to read system property", e);
        }
    }

    private SystemProperties() {}
}
