// Stand-in for the APL view host's per-document options (com.amazon.apl.viewhost.config.DocumentOptions), in
// AutoValue's shape: the generated AutoValue_DocumentOptions is what builder() builds; every value may be left unset.
package com.amazon.apl.viewhost.config;

import androidx.annotation.Nullable;

import com.amazon.alexaext.ExtensionRegistrar;
import com.amazon.apl.android.ExtensionMediator;
import com.amazon.apl.android.dependencies.IUserPerceivedFatalCallback;
import com.amazon.apl.android.metrics.MetricsOptions;
import com.amazon.apl.android.providers.ITelemetryProvider;

import java.util.Map;

public abstract class DocumentOptions {
    @Nullable
    public abstract ExtensionMediator.IExtensionGrantRequestCallback getExtensionGrantRequestCallback();

    @Nullable
    public abstract ExtensionRegistrar getExtensionRegistrar();

    @Nullable
    public abstract Map<String, Object> getExtensionFlags();

    @Nullable
    public abstract ITelemetryProvider getTelemetryProvider();

    @Nullable
    public abstract MetricsOptions getMetricsOptions();

    @Nullable
    public abstract EmbeddedDocumentFactory getEmbeddedDocumentFactory();

    @Nullable
    public abstract IUserPerceivedFatalCallback getUserPerceivedFatalCallback();

    @Nullable
    public abstract Map<String, Object> getProperties();

    public static Builder builder() {
        return new AutoValue_DocumentOptions.Builder();
    }

    public abstract static class Builder {
        public abstract Builder extensionGrantRequestCallback(
                @Nullable ExtensionMediator.IExtensionGrantRequestCallback value);

        public abstract Builder extensionRegistrar(@Nullable ExtensionRegistrar value);

        public abstract Builder extensionFlags(@Nullable Map<String, Object> value);

        public abstract Builder telemetryProvider(@Nullable ITelemetryProvider value);

        public abstract Builder metricsOptions(@Nullable MetricsOptions value);

        public abstract Builder embeddedDocumentFactory(@Nullable EmbeddedDocumentFactory value);

        public abstract Builder userPerceivedFatalCallback(@Nullable IUserPerceivedFatalCallback value);

        public abstract Builder properties(@Nullable Map<String, Object> value);

        public abstract DocumentOptions build();
    }
}
