// Stand-in for the Coral Android RPC client runtime (com.amazon.CoralAndroidClient), which is not
// in this tree: JSON-RPC over HTTP POST, the operation named in the X-Amz-Target header.
package com.amazon.CoralAndroidClient.GsonAdapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Base64;

/** Writes a ByteBuffer's remaining bytes as a base64 string, and reads it back. */
public class ByteBufferToBase64TypeAdapter extends TypeAdapter<ByteBuffer> {

    @Override
    public void write(JsonWriter out, ByteBuffer value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        ByteBuffer copy = value.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        out.value(Base64.getEncoder().encodeToString(bytes));
    }

    @Override
    public ByteBuffer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            return ByteBuffer.wrap(Base64.getDecoder().decode(in.nextString()));
        } catch (IllegalArgumentException e) {
            throw new IOException("invalid base64 encoding", e);
        }
    }
}
