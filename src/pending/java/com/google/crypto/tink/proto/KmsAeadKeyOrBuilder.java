/*
 * Implemented by KmsAeadKey and its Builder, yet declares no getters beyond MessageLiteOrBuilder.
 */
package com.google.crypto.tink.proto;

public interface KmsAeadKeyOrBuilder extends
    // @@protoc_insertion_point(interface_extends:google.crypto.tink.KmsAeadKey)
    com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {

}
