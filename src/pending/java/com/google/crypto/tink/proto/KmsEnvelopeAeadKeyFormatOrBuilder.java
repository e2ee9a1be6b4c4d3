/*
 * Declares no members, so code typed against it sees only what MessageLiteOrBuilder offers.
 */
package com.google.crypto.tink.proto;

public interface KmsEnvelopeAeadKeyFormatOrBuilder
    extends
    // @@protoc_insertion_point(interface_extends:google.crypto.tink.KmsEnvelopeAeadKeyFormat)
    com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {}
