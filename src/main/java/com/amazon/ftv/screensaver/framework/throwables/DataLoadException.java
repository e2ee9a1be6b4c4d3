/*
 * Checked exception taking a message and an optional cause.
 */
package com.amazon.ftv.screensaver.framework.throwables;

public class DataLoadException extends Exception {
    public DataLoadException(String message) {
        super(message);
    }

    public DataLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
