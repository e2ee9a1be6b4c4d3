/*
 * Reads an Android system property by running the getprop command and keeping the first line of
 * its output, trimmed, and can remember results per key in a process-wide concurrent map. Output
 * with no line, or an I/O failure, is thrown as a RuntimeException, and a started child process is
 * destroyed whatever the outcome.
 */
package com.amazon.firecard.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemProperties {
    private static final String GETPROP = "getprop";

    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    public static String get(final String key, final boolean cachable) {
        // Entries are never removed, so a key found by containsKey is still there for get.
        if (cachable && CACHE.containsKey(key)) {
            return CACHE.get(key);
        }

        String line = null;
        Process process = null;

        // The process is assigned inside the resource expression so the finally block can reach
        // it; closing the reader closes its stdout.
        try (final BufferedReader reader =
                    new BufferedReader(
                            new InputStreamReader(
                                    (process = Runtime.getRuntime().exec(GETPROP + " " + key)).getInputStream())
                    )) {
            line = reader.readLine();
            if (line == null) {
                // Thrown before the cache write, so an empty result is never cached and a later
                // call runs getprop again.
                throw new RuntimeException(String.format("System property with key %s not available.", key));
            }
            line = line.trim();
            if (cachable) {
                CACHE.put(key, line);
            }
        } catch (final IOException ioe) {
            throw new RuntimeException("Failed to read system property", ioe);
        } finally {
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (final IOException ignored) {
                    // nothing more to release
                }
                process.destroy();
            }
        }

        return line;
    }

    private SystemProperties() {
    }
}
