package com.amazon.alexa.uicontrollermanager.client;

/**
 * Resources.
 *
 */
public final class R {
    private R() {}
}
