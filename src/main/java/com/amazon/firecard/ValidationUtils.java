/*
 * Static checks that throw the checked CardValidationException, with the argument name in the
 * message. The private constructor prevents instances.
 */
package com.amazon.firecard;

/**
 * Argument checks of the card calls; each failure names the argument.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static void checkNotNull(final Object value, final String name)
            throws CardValidationException {
        if (value == null) {
            throw new CardValidationException(name + " must not be null");
        }
    }

    public static void checkNotEmpty(final String value, final String name)
            throws CardValidationException {
        // Null counts as empty here, e.g. checkNotEmpty(null, "target") gives "target must not be
        // empty".
        if (value == null || value.isEmpty()) {
            throw new CardValidationException(name + " must not be empty");
        }
    }
}
