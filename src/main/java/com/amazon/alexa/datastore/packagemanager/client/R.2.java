package com.amazon.alexa.datastore.packagemanager.client;

public final class R {
    private R() {
    }
}
