package com.amazon.alexa.datastore.client.intf;

public final class R {
    private R() {}
}
