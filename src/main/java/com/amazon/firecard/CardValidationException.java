package com.amazon.firecard;

/**
 * Thrown when a card, or an argument of a card call, is missing a required value.
 */
public class CardValidationException extends Exception {

    public CardValidationException(final String message) {
        super(message);
    }

    public CardValidationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
