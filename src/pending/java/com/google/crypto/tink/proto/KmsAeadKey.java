package com.google.crypto.tink.proto;

/**
 * Key proto holding a key version and the {@code KmsAeadKeyFormat} parameters.
 *
 * Protobuf type {@code google.crypto.tink.KmsAeadKey}
 */
public final class KmsAeadKey extends
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite<
        KmsAeadKey, KmsAeadKey.Builder> implements
    // @@protoc_insertion_point(message_implements:google.crypto.tink.KmsAeadKey)
    KmsAeadKeyOrBuilder {
  private KmsAeadKey() {}
  private int version_;
  /**
   * <code>uint32 version = 1;</code>
   */
  public int getVersion() {
    return version_;
  }
  /**
   * <code>uint32 version = 1;</code>
   */
  private void setVersion(int value) {
    
    version_ = value;
  }

  private KmsAeadKeyFormat params_;
  /**
   * <code>.google.crypto.tink.KmsAeadKeyFormat params = 2;</code>
   */
  public KmsAeadKeyFormat getParams() {
    return params_ == null ? KmsAeadKeyFormat.getDefaultInstance() : params_;
  }
  /**
   * <code>.google.crypto.tink.KmsAeadKeyFormat params = 2;</code>
   */
  private void setParams(KmsAeadKeyFormat value) {
    value.getClass();  // minimal test to elicit NullPointerException
    params_ = value;
  }

  public static KmsAeadKey parseFrom(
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
   * Builder for {@code KmsAeadKey}.
   *
   * Protobuf type {@code google.crypto.tink.KmsAeadKey}
   */
  public static final class Builder extends
      com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder<
          KmsAeadKey, Builder> implements
      // @@protoc_insertion_point(builder_implements:google.crypto.tink.KmsAeadKey)
      KmsAeadKeyOrBuilder {
    // Construct using com.google.crypto.tink.proto.KmsAeadKey.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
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
     * <code>.google.crypto.tink.KmsAeadKeyFormat params = 2;</code>
     */
    public Builder setParams(KmsAeadKeyFormat value) {
      copyOnWrite();
      instance.setParams(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:google.crypto.tink.KmsAeadKey)
  }
  @com.google.crypto.tink.shaded.protobuf.Internal.ProtoMethodMayReturnNull
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new KmsAeadKey();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "version_",
            "params_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.crypto.tink.shaded.protobuf.Parser<KmsAeadKey> parser = PARSER;
        if (parser == null) {
          synchronized (KmsAeadKey.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<KmsAeadKey>(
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


  // @@protoc_insertion_point(class_scope:google.crypto.tink.KmsAeadKey)
  private static final KmsAeadKey DEFAULT_INSTANCE;
  static {
    KmsAeadKey defaultInstance = new KmsAeadKey();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(
      KmsAeadKey.class, defaultInstance);
  }

  private static volatile com.google.crypto.tink.shaded.protobuf.Parser<KmsAeadKey> PARSER;
}
