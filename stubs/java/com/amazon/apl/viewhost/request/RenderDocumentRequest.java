// Stand-in for the APL view host's RenderDocumentRequest (com.amazon.apl.viewhost.request), in AutoValue's shape:
// the generated AutoValue_RenderDocumentRequest is what builder() builds. Asks the view host to render a document with
// its data in a document session.
package com.amazon.apl.viewhost.request;

import androidx.annotation.Nullable;

import com.amazon.apl.android.DocumentSession;
import com.amazon.apl.viewhost.config.DocumentOptions;
import com.amazon.apl.viewhost.primitives.Decodable;

public abstract class RenderDocumentRequest {
    @Nullable
    public abstract String getToken();

    public abstract Decodable getDocument();

    @Nullable
    public abstract Decodable getData();

    public abstract DocumentSession getDocumentSession();

    @Nullable
    public abstract DocumentOptions getDocumentOptions();

    public static Builder builder() {
        return new AutoValue_RenderDocumentRequest.Builder();
    }

    public abstract static class Builder {
        public abstract Builder token(@Nullable String value);

        public abstract Builder document(Decodable value);

        public abstract Builder data(@Nullable Decodable value);

        public abstract Builder documentSession(DocumentSession value);

        public abstract Builder documentOptions(@Nullable DocumentOptions value);

        public abstract RenderDocumentRequest build();
    }
}
