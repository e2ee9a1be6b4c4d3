/*
 * Adds no accessors of its own; its read-only contract comes entirely from MessageLiteOrBuilder.
 */
package com.google.crypto.tink.proto;

public interface KmsAeadKeyFormatOrBuilder extends
    // @@protoc_insertion_point(interface_extends:google.crypto.tink.KmsAeadKeyFormat)
    com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {

}
