/*
 * Checked exception that CollectionIdFormatConverter throws when an ID is not in DPS format or its
 * prefix names no known collection type.
 */
package com.amazon.ftv.screensaver.framework.utils;

public class CollectionTypeConversionException extends Exception {
    public CollectionTypeConversionException() {
    }

    public CollectionTypeConversionException(String message) {
        super(message);
    }

    public CollectionTypeConversionException(String message, Throwable cause) {
        super(message, cause);
    }

    public CollectionTypeConversionException(Throwable cause) {
        super(cause);
    }
}
