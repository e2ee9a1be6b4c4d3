// Stand-in for the APL view host's configuration (com.amazon.apl.viewhost.config.ViewhostConfig), in AutoValue's
// shape: the generated AutoValue_ViewhostConfig is what builder() builds; every value may be left unset.
package com.amazon.apl.viewhost.config;

import androidx.annotation.Nullable;

import com.amazon.alexaext.ExtensionRegistrar;
import com.amazon.apl.android.audio.IAudioPlayerFactory;
import com.amazon.apl.android.dependencies.IContentRetriever;
import com.amazon.apl.android.dependencies.IPackageLoader;
import com.amazon.apl.android.extension.IExtensionRegistration;
import com.amazon.apl.android.media.RuntimeMediaPlayerFactory;
import com.amazon.apl.enums.RootProperty;
import com.amazon.apl.viewhost.TimeProvider;
import com.amazon.apl.viewhost.message.MessageHandler;

import java.util.List;
import java.util.Map;

public abstract class ViewhostConfig {
    @Nullable
    public abstract DocumentOptions getDefaultDocumentOptions();

    @Nullable
    public abstract MessageHandler getMessageHandler();

    @Nullable
    public abstract List<MessageHandler> getMessageHandlers();

    @Nullable
    public abstract ExtensionRegistrar getExtensionRegistrar();

    @Nullable
    public abstract IPackageLoader getIPackageLoader();

    @Nullable
    public abstract IContentRetriever getIContentRetriever();

    @Nullable
    public abstract Map<RootProperty, Object> getRootProperties();

    @Nullable
    public abstract Map<String, Object> getEnvironmentProperties();

    @Nullable
    public abstract IAudioPlayerFactory getAudioPlayerFactory();

    @Nullable
    public abstract RuntimeMediaPlayerFactory getMediaPlayerFactory();

    @Nullable
    public abstract TimeProvider getTimeProvider();

    @Nullable
    public abstract IExtensionRegistration getLegacyExtensionRegistration();

    public static Builder builder() {
        return new AutoValue_ViewhostConfig.Builder();
    }

    public abstract static class Builder {
        public abstract Builder defaultDocumentOptions(@Nullable DocumentOptions value);

        public abstract Builder messageHandler(@Nullable MessageHandler value);

        public abstract Builder messageHandlers(@Nullable List<MessageHandler> value);

        public abstract Builder extensionRegistrar(@Nullable ExtensionRegistrar value);

        public abstract Builder IPackageLoader(@Nullable IPackageLoader value);

        public abstract Builder IContentRetriever(@Nullable IContentRetriever value);

        public abstract Builder rootProperties(@Nullable Map<RootProperty, Object> value);

        public abstract Builder environmentProperties(@Nullable Map<String, Object> value);

        public abstract Builder audioPlayerFactory(@Nullable IAudioPlayerFactory value);

        public abstract Builder mediaPlayerFactory(@Nullable RuntimeMediaPlayerFactory value);

        public abstract Builder timeProvider(@Nullable TimeProvider value);

        public abstract Builder legacyExtensionRegistration(@Nullable IExtensionRegistration value);

        public abstract ViewhostConfig build();
    }
}
