// Stand-in for the APL renderer's FinishDocumentRequest (com.amazon.apl.viewhost.request):
// asks the view host to finish a document, named by its token.
package com.amazon.apl.viewhost.request;

import androidx.annotation.Nullable;

public abstract class FinishDocumentRequest {
    @Nullable
    public abstract String getToken();

    public static Builder builder() {
        return new AutoValue_FinishDocumentRequest.Builder();
    }

    public abstract static class Builder {
        public abstract Builder token(@Nullable String value);

        public abstract FinishDocumentRequest build();
    }
}
