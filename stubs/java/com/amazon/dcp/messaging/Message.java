// Stand-in for the device's server-push messaging client message (the vendor push service hands
// the app its messages inside a broadcast intent). Here the message payload travels in the
// intent extra "payload", as bytes or as a UTF-8 string.
package com.amazon.dcp.messaging;

import android.content.Intent;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public class Message {
    public static final String EXTRA_PAYLOAD = "payload";

    private final byte[] payload;

    public Message(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Null when the intent carries no payload.
     */
    public static Message constructMessageFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
        if (payload == null) {
            String text = intent.getStringExtra(EXTRA_PAYLOAD);
            payload = text != null ? text.getBytes(StandardCharsets.UTF_8) : null;
        }
        Log.i("Stub", "Message.constructMessageFromIntent " + intent.getAction()
                + " payload=" + (payload != null ? payload.length + " bytes" : "none"));
        return payload != null ? new Message(payload) : null;
    }

    public byte[] getPayload() {
        return payload;
    }
}
