/*
 * Shared by KmsEnvelopeAeadKey and its Builder, but exposes no version or params getters.
 */
package com.google.crypto.tink.proto;

public interface KmsEnvelopeAeadKeyOrBuilder
    extends
    // @@protoc_insertion_point(interface_extends:google.crypto.tink.KmsEnvelopeAeadKey)
    com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {

}
