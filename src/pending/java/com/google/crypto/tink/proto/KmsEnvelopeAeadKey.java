package com.google.crypto.tink.proto;

/**
 * Key proto holding a key version and the {@code KmsEnvelopeAeadKeyFormat} parameters.
 *
 * Protobuf type {@code google.crypto.tink.KmsEnvelopeAeadKey}
 */
public final class KmsEnvelopeAeadKey
    extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite<
        KmsEnvelopeAeadKey, KmsEnvelopeAeadKey.Builder>
    implements
    // @@protoc_insertion_point(message_implements:google.crypto.tink.KmsEnvelopeAeadKey)
    KmsEnvelopeAeadKeyOrBuilder {
  private KmsEnvelopeAeadKey() {}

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

  private KmsEnvelopeAeadKeyFormat params_;
  /**
   * <code>.google.crypto.tink.KmsEnvelopeAeadKeyFormat params = 2;</code>
   */
  public KmsEnvelopeAeadKeyFormat getParams() {
    return params_ == null ? KmsEnvelopeAeadKeyFormat.getDefaultInstance() : params_;
  }
  /**
   * <code>.google.crypto.tink.KmsEnvelopeAeadKeyFormat params = 2;</code>
   */
  private void setParams(KmsEnvelopeAeadKeyFormat value) {
    value.getClass(); // minimal test to elicit NullPointerException
    params_ = value;
  }

  public static KmsEnvelopeAeadKey parseFrom(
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
   * Builder for {@code KmsEnvelopeAeadKey}.
   *
   * Protobuf type {@code google.crypto.tink.KmsEnvelopeAeadKey}
   */
  public static final class Builder
      extends com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.Builder<
          KmsEnvelopeAeadKey, Builder>
      implements
      // @@protoc_insertion_point(builder_implements:google.crypto.tink.KmsEnvelopeAeadKey)
      KmsEnvelopeAeadKeyOrBuilder {
    // Construct using com.google.crypto.tink.proto.KmsEnvelopeAeadKey.newBuilder()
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
     * <code>.google.crypto.tink.KmsEnvelopeAeadKeyFormat params = 2;</code>
     */
    public Builder setParams(KmsEnvelopeAeadKeyFormat value) {
      copyOnWrite();
      instance.setParams(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:google.crypto.tink.KmsEnvelopeAeadKey)
  }

  @com.google.crypto.tink.shaded.protobuf.Internal.ProtoMethodMayReturnNull
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        {
          return new KmsEnvelopeAeadKey();
        }
      case NEW_BUILDER:
        {
          return new Builder();
        }
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects =
              new Object[] {
                "version_",
                "params_",
              };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\t";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
      case GET_DEFAULT_INSTANCE:
        {
          return DEFAULT_INSTANCE;
        }
      case GET_PARSER:
        {
          com.google.crypto.tink.shaded.protobuf.Parser<KmsEnvelopeAeadKey> parser = PARSER;
          if (parser == null) {
            synchronized (KmsEnvelopeAeadKey.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<KmsEnvelopeAeadKey>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      case GET_MEMOIZED_IS_INITIALIZED:
        {
          return (byte) 1;
        }
      case SET_MEMOIZED_IS_INITIALIZED:
        {
          return null;
        }
    }
    throw new UnsupportedOperationException();
  }

  // @@protoc_insertion_point(class_scope:google.crypto.tink.KmsEnvelopeAeadKey)
  private static final KmsEnvelopeAeadKey DEFAULT_INSTANCE;

  static {
    KmsEnvelopeAeadKey defaultInstance = new KmsEnvelopeAeadKey();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.registerDefaultInstance(
        KmsEnvelopeAeadKey.class, defaultInstance);
  }

  private static volatile com.google.crypto.tink.shaded.protobuf.Parser<KmsEnvelopeAeadKey>
      PARSER;
}
