/*
 * Checked exception that carries only a message.
 */
package com.amazon.ftv.screensaver.framework.throwables;

public class EmptyCollectionException extends Exception {

    public EmptyCollectionException(String errorMessage) {
        super(errorMessage);
    }
}
