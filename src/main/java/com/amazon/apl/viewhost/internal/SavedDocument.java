/*
 * Holds one document handle as an AutoValue value and lets the holder finish that document with a
 * request built from the handle's own token.
 */
package com.amazon.apl.viewhost.internal;

import com.amazon.apl.viewhost.DocumentHandle;
import com.amazon.apl.viewhost.request.FinishDocumentRequest;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SavedDocument {
    public abstract DocumentHandle getDocumentHandle();

    /**
     * Builds a finish request carrying the handle's current token and passes it back to that same
     * handle, so the request names the document it is sent to.
     */
    public void finish() {
        getDocumentHandle().finish(FinishDocumentRequest.builder()
                        .token(getDocumentHandle().getToken())
                .build());
    }

    public static Builder builder() { return new AutoValue_SavedDocument.Builder();}

    @AutoValue.Builder
    @SuppressWarnings("SameReturnValue")
    public abstract static class Builder {
        public abstract SavedDocument build();
        public abstract Builder documentHandle(DocumentHandle handle);
    }
}
