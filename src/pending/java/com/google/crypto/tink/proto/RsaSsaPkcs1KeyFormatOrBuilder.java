/*
 * Adds no accessors, so callers holding this type see only the MessageLiteOrBuilder methods.
 */
package com.google.crypto.tink.proto;

public interface RsaSsaPkcs1KeyFormatOrBuilder
    extends
    // @@protoc_insertion_point(interface_extends:google.crypto.tink.RsaSsaPkcs1KeyFormat)
    com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder {

}
