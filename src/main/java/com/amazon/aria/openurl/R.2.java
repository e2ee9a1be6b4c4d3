package com.amazon.aria.openurl;

/**
 * Private constructor as it is not intended to be referenced.
 */
public final class R {
    private R() {
    }
}
