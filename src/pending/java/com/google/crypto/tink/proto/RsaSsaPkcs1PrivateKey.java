package com.google.crypto.tink.proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final  class RsaSsaPkcs1PrivateKey extends
    GeneratedMessageLite<
        RsaSsaPkcs1PrivateKey, RsaSsaPkcs1PrivateKey.Builder> implements
    RsaSsaPkcs1PrivateKeyOrBuilder {
  private RsaSsaPkcs1PrivateKey() {
    ByteString empty = ByteString.EMPTY;
    d_ = empty;
    p_ = empty;
    q_ = empty;
    dp_ = empty;
    dq_ = empty;
    crt_ = empty;
  }

  private int version_;
  /**
   * <code>uint32 version = 1;</code>
   */
  public int getVersion() {
    return version_;
  }
  private void setVersion(int value)  {
    
    version_ = value;
  }

  private RsaSsaPkcs1PublicKey publicKey_;
  public RsaSsaPkcs1PublicKey getPublicKey() {
    return publicKey_ == null ? RsaSsaPkcs1PublicKey.getDefaultInstance() : publicKey_;
  }
  private void setPublicKey(RsaSsaPkcs1PublicKey value)  {
    value.getClass();
    publicKey_ = value;
    }

  private ByteString d_;
  public ByteString getD() {
    return d_;
  }
  private void setD(ByteString value)  {
    value.getClass();
  
    d_ = value;
  }

  private ByteString p_;
  public ByteString getP() {
    return p_;
  }
  private void setP(ByteString value)  {
    value.getClass();
  
    p_ = value;
  }

  private ByteString q_;
  public ByteString getQ() {
    return q_;
  }
  private void setQ(ByteString value)  {
    value.getClass();
  
    q_ = value;
  }

  private ByteString dp_;
  public ByteString getDp() {
    return dp_;
  }
  private void setDp(ByteString value)  {
    value.getClass();
  
    dp_ = value;
  }

  private ByteString dq_;
  public ByteString getDq() {
    return dq_;
  }
  private void setDq(ByteString value)  {
    value.getClass();
  
    dq_ = value;
  }

  private ByteString crt_;
  public ByteString getCrt() {
    return crt_;
  }
  private void setCrt(ByteString value)  {
    value.getClass();
  
    crt_ = value;
  }

  public static RsaSsaPkcs1PrivateKey parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static final  class Builder extends
      GeneratedMessageLite.Builder<
        RsaSsaPkcs1PrivateKey, Builder> implements
      RsaSsaPkcs1PrivateKeyOrBuilder {
    // Construct using com.google.crypto.tink.proto.RsaSsaPkcs1PrivateKey.newBuilder()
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

    public Builder setPublicKey(RsaSsaPkcs1PublicKey value) {
      copyOnWrite();
      instance.setPublicKey(value);
      return this;
    }

    public Builder setD(ByteString value) {
      copyOnWrite();
      instance.setD(value);
      return this;
    }

    public Builder setP(ByteString value) {
      copyOnWrite();
      instance.setP(value);
      return this;
    }

    public Builder setQ(ByteString value) {
      copyOnWrite();
      instance.setQ(value);
      return this;
    }

    public Builder setDp(ByteString value) {
      copyOnWrite();
      instance.setDp(value);
      return this;
    }

    public Builder setDq(ByteString value) {
      copyOnWrite();
      instance.setDq(value);
      return this;
    }

    public Builder setCrt(ByteString value) {
      copyOnWrite();
      instance.setCrt(value);
      return this;
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new RsaSsaPkcs1PrivateKey();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "version_",
            "publicKey_",
            "d_",
            "p_",
            "q_",
            "dp_",
            "dq_",
            "crt_",
          };
          String info =
              "\0\b\0\0\u0001\b\b\0\0\0\u0001\u000b\u0002\t\u0003\n\u0004\n\u0005\n\u0006\n\u0007\n\b\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<RsaSsaPkcs1PrivateKey> parser = PARSER;
        if (parser == null) {
          synchronized (RsaSsaPkcs1PrivateKey.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<RsaSsaPkcs1PrivateKey>(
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


  private static final RsaSsaPkcs1PrivateKey DEFAULT_INSTANCE;
  static {
    RsaSsaPkcs1PrivateKey defaultInstance = new RsaSsaPkcs1PrivateKey();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      RsaSsaPkcs1PrivateKey.class, defaultInstance);
  }

  private static volatile Parser<RsaSsaPkcs1PrivateKey> PARSER;
}
