package com.amazon.alexa.datastore.client;

public final class R {
    private R() {}
}
