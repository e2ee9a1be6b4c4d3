// Stand-in for the APL view host's ExecuteCommandsRequest (com.amazon.apl.viewhost.request), in AutoValue's shape:
// the generated AutoValue_ExecuteCommandsRequest is what builder() builds. Asks the view host to run commands in a
// document, named by its token.
package com.amazon.apl.viewhost.request;

import androidx.annotation.Nullable;

import com.amazon.apl.viewhost.primitives.Decodable;

public abstract class ExecuteCommandsRequest {
    @Nullable
    public abstract String getToken();

    public abstract Decodable getCommands();

    @Nullable
    public abstract ExecuteCommandsCallback getCallback();

    public static Builder builder() {
        return new AutoValue_ExecuteCommandsRequest.Builder();
    }

    /** Told how the commands ended; the code here uses it only as a type. */
    public interface ExecuteCommandsCallback {
    }

    public abstract static class Builder {
        public abstract Builder token(@Nullable String value);

        public abstract Builder commands(Decodable value);

        public abstract Builder callback(@Nullable ExecuteCommandsCallback value);

        public abstract ExecuteCommandsRequest build();
    }
}
