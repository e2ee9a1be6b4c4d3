/*
 * Marker interface that extends the lite protobuf message-or-builder contract and declares no
 * accessors of its own.
 */
package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;

public interface RsaSsaPkcs1ParamsOrBuilder
    extends MessageLiteOrBuilder {
}
