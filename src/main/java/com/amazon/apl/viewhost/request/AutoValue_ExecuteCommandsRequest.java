/*
 * Immutable value class for an execute-commands request, holding an optional token, a required
 * commands payload and an optional callback. Instances are made through the nested Builder,
 * because the constructor is private; build checks that commands was set, while token and callback
 * may stay null. equals and hashCode read the other object through the abstract getters, so this
 * object matches any ExecuteCommandsRequest whose three values are equal.
 */
package com.amazon.apl.viewhost.request;

import androidx.annotation.Nullable;

import com.amazon.apl.viewhost.primitives.Decodable;

final class AutoValue_ExecuteCommandsRequest extends ExecuteCommandsRequest {

  private final String token;

  private final Decodable commands;

  private final ExecuteCommandsRequest.ExecuteCommandsCallback callback;

  private AutoValue_ExecuteCommandsRequest(
      @Nullable String token,
      Decodable commands,
      @Nullable ExecuteCommandsRequest.ExecuteCommandsCallback callback) {
    this.token = token;
    this.commands = commands;
    this.callback = callback;
  }

  @Nullable
  @Override
  public String getToken() {
    return token;
  }

  @Override
  public Decodable getCommands() {
    return commands;
  }

  @Nullable
  @Override
  public ExecuteCommandsRequest.ExecuteCommandsCallback getCallback() {
    return callback;
  }

  @Override
  public String toString() {
    return "ExecuteCommandsRequest{"
         + "token=" + token + ", "
         + "commands=" + commands + ", "
         + "callback=" + callback
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ExecuteCommandsRequest) {
      ExecuteCommandsRequest that = (ExecuteCommandsRequest) o;
      // Nullable fields count as equal when both sides are null; commands is compared directly
      // because build rejects a request without it.
      return ((this.token == null) ? (that.getToken() == null) : this.token.equals(that.getToken()))
           && (this.commands.equals(that.getCommands()))
           && ((this.callback == null) ? (that.getCallback() == null) : this.callback.equals(that.getCallback()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash, with 0 standing
    // in for a null field. For example, with only commands set, h becomes (1000003 * 1000003 ^
    // commands.hashCode()) * 1000003, with int overflow wrapping.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (token == null) ? 0 : token.hashCode();
    h$ *= 1000003;
    h$ ^= commands.hashCode();
    h$ *= 1000003;
    h$ ^= (callback == null) ? 0 : callback.hashCode();
    return h$;
  }

  static final class Builder extends ExecuteCommandsRequest.Builder {
    private String token;
    private Decodable commands;
    private ExecuteCommandsRequest.ExecuteCommandsCallback callback;
    Builder() {
    }
    @Override
    public ExecuteCommandsRequest.Builder token(@Nullable String token) {
      this.token = token;
      return this;
    }
    @Override
    public ExecuteCommandsRequest.Builder commands(Decodable commands) {
      // Rejects null at once, so the check in build only fires when commands was never set at all.
      if (commands == null) {
        throw new NullPointerException("Null commands");
      }
      this.commands = commands;
      return this;
    }
    @Override
    public ExecuteCommandsRequest.Builder callback(@Nullable ExecuteCommandsRequest.ExecuteCommandsCallback callback) {
      this.callback = callback;
      return this;
    }
    @Override
    public ExecuteCommandsRequest build() {
      // Collects the names of unset required properties so that one exception lists them all;
      // commands is the only required one here.
      String missing = "";
      if (commands == null) {
        missing += " commands";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ExecuteCommandsRequest(
          token,
          commands,
          callback);
    }
  }

}
