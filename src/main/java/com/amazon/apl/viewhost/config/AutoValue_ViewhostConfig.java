/*
 * An immutable value object that bundles twelve viewhost configuration components, including
 * document options, message handlers, extension and content hooks, property maps, media factories
 * and a time provider. A caller fills the nested Builder through chained setters and then calls
 * build(), which hands every field to the private constructor in a fixed order. The object only
 * stores and returns what it is given: there are no defaults, no validation, and null is accepted
 * for every field. equals and hashCode cover all twelve fields, so two configs built from equal
 * components compare equal and hash alike.
 */
package com.amazon.apl.viewhost.config;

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

/**
 * Instances can only be created through the nested Builder, because the constructor is private.
 */
final class AutoValue_ViewhostConfig extends ViewhostConfig {
   private final DocumentOptions defaultDocumentOptions;
   private final MessageHandler messageHandler;
   /**
    * Kept separate from the single messageHandler field, so both can be set at once and each is
    * compared on its own in equals.
    */
   private final List<MessageHandler> messageHandlers;
   private final ExtensionRegistrar extensionRegistrar;
   private final IPackageLoader IPackageLoader;
   private final IContentRetriever IContentRetriever;
   /**
    * Both property maps are kept as the exact references passed in, so a caller that later changes
    * its map also changes what this config reports.
    */
   private final Map<RootProperty, Object> rootProperties;
   private final Map<String, Object> environmentProperties;
   private final IAudioPlayerFactory audioPlayerFactory;
   private final RuntimeMediaPlayerFactory mediaPlayerFactory;
   private final TimeProvider timeProvider;
   private final IExtensionRegistration legacyExtensionRegistration;

   /**
    * The constructor checks nothing, so any field may be null. The parameter order must match the
    * argument order in Builder.build(), because neighbouring parameters of the same type, such as
    * the two maps, would be swapped without any type error.
    */
   private AutoValue_ViewhostConfig(DocumentOptions defaultDocumentOptions, MessageHandler messageHandler, List<MessageHandler> messageHandlers, ExtensionRegistrar extensionRegistrar, IPackageLoader IPackageLoader, IContentRetriever IContentRetriever, Map<RootProperty, Object> rootProperties, Map<String, Object> environmentProperties, IAudioPlayerFactory audioPlayerFactory, RuntimeMediaPlayerFactory mediaPlayerFactory, TimeProvider timeProvider, IExtensionRegistration legacyExtensionRegistration) {
      this.defaultDocumentOptions = defaultDocumentOptions;
      this.messageHandler = messageHandler;
      this.messageHandlers = messageHandlers;
      this.extensionRegistrar = extensionRegistrar;
      this.IPackageLoader = IPackageLoader;
      this.IContentRetriever = IContentRetriever;
      this.rootProperties = rootProperties;
      this.environmentProperties = environmentProperties;
      this.audioPlayerFactory = audioPlayerFactory;
      this.mediaPlayerFactory = mediaPlayerFactory;
      this.timeProvider = timeProvider;
      this.legacyExtensionRegistration = legacyExtensionRegistration;
   }

   public DocumentOptions getDefaultDocumentOptions() {
      return this.defaultDocumentOptions;
   }

   public MessageHandler getMessageHandler() {
      return this.messageHandler;
   }

   /**
    * Returns the stored list itself, so changes made through this reference are seen by every
    * holder of the config and also alter equals and hashCode.
    */
   public List<MessageHandler> getMessageHandlers() {
      return this.messageHandlers;
   }

   public ExtensionRegistrar getExtensionRegistrar() {
      return this.extensionRegistrar;
   }

   public IPackageLoader getIPackageLoader() {
      return this.IPackageLoader;
   }

   public IContentRetriever getIContentRetriever() {
      return this.IContentRetriever;
   }

   public Map<RootProperty, Object> getRootProperties() {
      return this.rootProperties;
   }

   public Map<String, Object> getEnvironmentProperties() {
      return this.environmentProperties;
   }

   public IAudioPlayerFactory getAudioPlayerFactory() {
      return this.audioPlayerFactory;
   }

   public RuntimeMediaPlayerFactory getMediaPlayerFactory() {
      return this.mediaPlayerFactory;
   }

   public TimeProvider getTimeProvider() {
      return this.timeProvider;
   }

   public IExtensionRegistration getLegacyExtensionRegistration() {
      return this.legacyExtensionRegistration;
   }

   /**
    * Each field is printed through string concatenation, so a null field appears as the text null
    * rather than throwing. The prefix is the abstract type name ViewhostConfig, not this class
    * name.
    */
   public String toString() {
      return "ViewhostConfig{defaultDocumentOptions=" + this.defaultDocumentOptions + ", messageHandler=" + this.messageHandler + ", messageHandlers=" + this.messageHandlers + ", extensionRegistrar=" + this.extensionRegistrar + ", IPackageLoader=" + this.IPackageLoader + ", IContentRetriever=" + this.IContentRetriever + ", rootProperties=" + this.rootProperties + ", environmentProperties=" + this.environmentProperties + ", audioPlayerFactory=" + this.audioPlayerFactory + ", mediaPlayerFactory=" + this.mediaPlayerFactory + ", timeProvider=" + this.timeProvider + ", legacyExtensionRegistration=" + this.legacyExtensionRegistration + "}";
   }

   /**
    * Equality is checked against the ViewhostConfig type, not this concrete class, and the other
    * object's values are read through its getters, so any ViewhostConfig subclass with the same
    * component values counts as equal.
    */
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (o instanceof ViewhostConfig) {
         ViewhostConfig that = (ViewhostConfig)o;
         // Each field is compared null-safely: two nulls match, a null and a non-null do not, and
         // otherwise the field's own equals decides. The && chain stops at the first mismatch.
         return (this.defaultDocumentOptions == null ? that.getDefaultDocumentOptions() == null : this.defaultDocumentOptions.equals(that.getDefaultDocumentOptions())) && (this.messageHandler == null ? that.getMessageHandler() == null : this.messageHandler.equals(that.getMessageHandler())) && (this.messageHandlers == null ? that.getMessageHandlers() == null : this.messageHandlers.equals(that.getMessageHandlers())) && (this.extensionRegistrar == null ? that.getExtensionRegistrar() == null : this.extensionRegistrar.equals(that.getExtensionRegistrar())) && (this.IPackageLoader == null ? that.getIPackageLoader() == null : this.IPackageLoader.equals(that.getIPackageLoader())) && (this.IContentRetriever == null ? that.getIContentRetriever() == null : this.IContentRetriever.equals(that.getIContentRetriever())) && (this.rootProperties == null ? that.getRootProperties() == null : this.rootProperties.equals(that.getRootProperties())) && (this.environmentProperties == null ? that.getEnvironmentProperties() == null : this.environmentProperties.equals(that.getEnvironmentProperties())) && (this.audioPlayerFactory == null ? that.getAudioPlayerFactory() == null : this.audioPlayerFactory.equals(that.getAudioPlayerFactory())) && (this.mediaPlayerFactory == null ? that.getMediaPlayerFactory() == null : this.mediaPlayerFactory.equals(that.getMediaPlayerFactory())) && (this.timeProvider == null ? that.getTimeProvider() == null : this.timeProvider.equals(that.getTimeProvider())) && (this.legacyExtensionRegistration == null ? that.getLegacyExtensionRegistration() == null : this.legacyExtensionRegistration.equals(that.getLegacyExtensionRegistration()));
      } else {
         return false;
      }
   }

   /**
    * Mirrors equals over the same twelve fields so that equal configs always give equal hashes,
    * and a null field adds 0.
    */
   public int hashCode() {
      int h1 = 1;
      // Before each field is mixed in, the running value is multiplied by 1000003, so field order
      // matters. For example, after the first field with hash 5, h1 is 1000003 ^ 5 = 1000006.
      // Products overflow and wrap silently in int arithmetic.
      h1 *= 1000003;
      h1 ^= this.defaultDocumentOptions == null ? 0 : this.defaultDocumentOptions.hashCode();
      h1 *= 1000003;
      h1 ^= this.messageHandler == null ? 0 : this.messageHandler.hashCode();
      h1 *= 1000003;
      h1 ^= this.messageHandlers == null ? 0 : this.messageHandlers.hashCode();
      h1 *= 1000003;
      h1 ^= this.extensionRegistrar == null ? 0 : this.extensionRegistrar.hashCode();
      h1 *= 1000003;
      h1 ^= this.IPackageLoader == null ? 0 : this.IPackageLoader.hashCode();
      h1 *= 1000003;
      h1 ^= this.IContentRetriever == null ? 0 : this.IContentRetriever.hashCode();
      h1 *= 1000003;
      h1 ^= this.rootProperties == null ? 0 : this.rootProperties.hashCode();
      h1 *= 1000003;
      h1 ^= this.environmentProperties == null ? 0 : this.environmentProperties.hashCode();
      h1 *= 1000003;
      h1 ^= this.audioPlayerFactory == null ? 0 : this.audioPlayerFactory.hashCode();
      h1 *= 1000003;
      h1 ^= this.mediaPlayerFactory == null ? 0 : this.mediaPlayerFactory.hashCode();
      h1 *= 1000003;
      h1 ^= this.timeProvider == null ? 0 : this.timeProvider.hashCode();
      h1 *= 1000003;
      h1 ^= this.legacyExtensionRegistration == null ? 0 : this.legacyExtensionRegistration.hashCode();
      return h1;
   }

   /**
    * Every field starts as null and no field is required. Setters overwrite earlier values, and
    * build() may be called repeatedly, each time making a new config from the current values.
    */
   static final class Builder extends ViewhostConfig.Builder {
      private DocumentOptions defaultDocumentOptions;
      private MessageHandler messageHandler;
      private List<MessageHandler> messageHandlers;
      private ExtensionRegistrar extensionRegistrar;
      private IPackageLoader IPackageLoader;
      private IContentRetriever IContentRetriever;
      private Map<RootProperty, Object> rootProperties;
      private Map<String, Object> environmentProperties;
      private IAudioPlayerFactory audioPlayerFactory;
      private RuntimeMediaPlayerFactory mediaPlayerFactory;
      private TimeProvider timeProvider;
      private IExtensionRegistration legacyExtensionRegistration;

      /**
       * Each setter returns this, so calls can be chained, and it accepts null, which leaves that
       * component unset in the built config.
       */
      public ViewhostConfig.Builder defaultDocumentOptions(DocumentOptions defaultDocumentOptions) {
         this.defaultDocumentOptions = defaultDocumentOptions;
         return this;
      }

      public ViewhostConfig.Builder messageHandler(MessageHandler messageHandler) {
         this.messageHandler = messageHandler;
         return this;
      }

      public ViewhostConfig.Builder messageHandlers(List<MessageHandler> messageHandlers) {
         this.messageHandlers = messageHandlers;
         return this;
      }

      public ViewhostConfig.Builder extensionRegistrar(ExtensionRegistrar extensionRegistrar) {
         this.extensionRegistrar = extensionRegistrar;
         return this;
      }

      public ViewhostConfig.Builder IPackageLoader(IPackageLoader IPackageLoader) {
         this.IPackageLoader = IPackageLoader;
         return this;
      }

      public ViewhostConfig.Builder IContentRetriever(IContentRetriever IContentRetriever) {
         this.IContentRetriever = IContentRetriever;
         return this;
      }

      public ViewhostConfig.Builder rootProperties(Map<RootProperty, Object> rootProperties) {
         this.rootProperties = rootProperties;
         return this;
      }

      public ViewhostConfig.Builder environmentProperties(Map<String, Object> environmentProperties) {
         this.environmentProperties = environmentProperties;
         return this;
      }

      public ViewhostConfig.Builder audioPlayerFactory(IAudioPlayerFactory audioPlayerFactory) {
         this.audioPlayerFactory = audioPlayerFactory;
         return this;
      }

      public ViewhostConfig.Builder mediaPlayerFactory(RuntimeMediaPlayerFactory mediaPlayerFactory) {
         this.mediaPlayerFactory = mediaPlayerFactory;
         return this;
      }

      public ViewhostConfig.Builder timeProvider(TimeProvider timeProvider) {
         this.timeProvider = timeProvider;
         return this;
      }

      public ViewhostConfig.Builder legacyExtensionRegistration(IExtensionRegistration legacyExtensionRegistration) {
         this.legacyExtensionRegistration = legacyExtensionRegistration;
         return this;
      }

      /**
       * Builds from the values at the time of the call, so later setter calls do not affect
       * configs that were already built. The collections are passed on as the same references.
       */
      public ViewhostConfig build() {
         return new AutoValue_ViewhostConfig(this.defaultDocumentOptions, this.messageHandler, this.messageHandlers, this.extensionRegistrar, this.IPackageLoader, this.IContentRetriever, this.rootProperties, this.environmentProperties, this.audioPlayerFactory, this.mediaPlayerFactory, this.timeProvider, this.legacyExtensionRegistration);
      }
   }
}
