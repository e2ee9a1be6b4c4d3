/*
 * Checked exception whose constructors pass a message, a cause or both on to Exception.
 */
package com.amazon.ftv.screensaver.framework.throwables;

public class AccountNotFoundException extends Exception {
    public AccountNotFoundException(String message) {
        super(message);
    }

    public AccountNotFoundException(Throwable cause) {
        super(cause);
    }

    public AccountNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
