/*
 * Maps entry type constants to names for log lines.
 */
package com.amazon.timesequencebuilder.api.utils;

import com.amazon.timesequencebuilder.api.TimeSequenceEntry;

/**
 * Readable names of entry constants, for logs.
 */
public final class StringConverter {

    private StringConverter() {
    }

    public static String typeToString(@TimeSequenceEntry.Type int type) {
        switch (type) {
            case TimeSequenceEntry.TYPE_INSTANCE:
                return "Instance";
            case TimeSequenceEntry.TYPE_ERROR:
                return "Error";
            case TimeSequenceEntry.TYPE_SESSION_META:
                return "SessionMeta";
            default:
                // Any value that is not a known constant still prints, e.g. 7 gives "Unknown(7)".
                return "Unknown(" + type + ")";
        }
    }
}
