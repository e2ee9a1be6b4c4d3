package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

/**
 * XChaCha20-Poly1305 key message holding a version and the raw key bytes.
 */
public final class XChaCha20Poly1305Key extends GeneratedMessageLite<
    XChaCha20Poly1305Key, XChaCha20Poly1305Key.Builder> implements
    XChaCha20Poly1305KeyOrBuilder {
  private XChaCha20Poly1305Key() {
    keyValue_ = com.google.crypto.tink.shaded.protobuf.ByteString.EMPTY;
  }
  private int version_;
  /**
   * <code>uint32 version = 1;</code>
   */
  @java.lang.Override
  public int getVersion() {
    return version_;
  }
  /**
   * <code>uint32 version = 1;</code>
   */
  private void setVersion(int value) {
    
    version_ = value;
  }

  private com.google.crypto.tink.shaded.protobuf.ByteString keyValue_;
  /**
   * <code>bytes key_value = 3;</code>
   */
  @java.lang.Override
  public com.google.crypto.tink.shaded.protobuf.ByteString getKeyValue() {
    return keyValue_;
  }
  /**
   * <code>bytes key_value = 3;</code>
   */
  private void setKeyValue(com.google.crypto.tink.shaded.protobuf.ByteString value) {
    // Rejects null values.
    value.getClass();
  
    keyValue_ = value;
  }

  public static com.google.crypto.tink.proto.XChaCha20Poly1305Key parseFrom(
      com.google.crypto.tink.shaded.protobuf.ByteString data,
      com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException {
    return com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  /**
   * Builder for {@link XChaCha20Poly1305Key}.
   */
  public static final class Builder extends
      com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder<
        com.google.crypto.tink.proto.XChaCha20Poly1305Key, Builder> implements
      com.google.crypto.tink.proto.XChaCha20Poly1305KeyOrBuilder {
    // Construct using com.google.crypto.tink.proto.XChaCha20Poly1305Key.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>uint32 version = 1;</code>
     */
    @java.lang.Override
    public int getVersion() {
      return instance.getVersion();
    }
    /**
     * <code>uint32 version = 1;</code>
     */
    public Builder setVersion(int value) {
      copyOnWrite();
      instance.setVersion(value);
      return this;
    }

    /**
     * <code>bytes key_value = 3;</code>
     */
    @java.lang.Override
    public com.google.crypto.tink.shaded.protobuf.ByteString getKeyValue() {
      return instance.getKeyValue();
    }
    /**
     * <code>bytes key_value = 3;</code>
     */
    public Builder setKeyValue(com.google.crypto.tink.shaded.protobuf.ByteString value) {
      copyOnWrite();
      instance.setKeyValue(value);
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.google.crypto.tink.proto.XChaCha20Poly1305Key();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "version_",
            "keyValue_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0003\u0002\u0000\u0000\u0000\u0001\u000b\u0003\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.crypto.tink.shaded.protobuf.Parser<com.google.crypto.tink.proto.XChaCha20Poly1305Key> parser = PARSER;
        if (parser == null) {
          synchronized (com.google.crypto.tink.proto.XChaCha20Poly1305Key.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.google.crypto.tink.proto.XChaCha20Poly1305Key>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final com.google.crypto.tink.proto.XChaCha20Poly1305Key DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new XChaCha20Poly1305Key();
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(
      XChaCha20Poly1305Key.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.crypto.tink.shaded.protobuf.Parser<XChaCha20Poly1305Key> PARSER;
}
