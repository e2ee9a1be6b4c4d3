/*
 * Deprecated empty interface; it contributes nothing beyond what MessageLiteOrBuilder already
 * provides.
 */
package com.google.crypto.tink.proto;

@Deprecated
public interface RegistryConfigOrBuilder extends
    // @@protoc_insertion_point(interface_extends:google.crypto.tink.RegistryConfig)
    com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {

}
