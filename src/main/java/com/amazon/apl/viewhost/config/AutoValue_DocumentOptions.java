/*
 * Immutable value class behind DocumentOptions that holds eight settings for a document: extension
 * hooks, telemetry, metrics, embedded-document creation, the fatal-error callback and free-form
 * properties. Instances come only from the nested Builder. Its chainable setters collect values,
 * and build() passes them to the private constructor. After that the getters just return the
 * stored fields. Equality and hashing cover all eight fields, and a null field counts as equal to
 * another null. Nothing checks for null, so callers of any getter must expect null when the
 * matching builder setter was never called.
 */
package com.amazon.apl.viewhost.config;

import com.amazon.alexaext.ExtensionRegistrar;
import com.amazon.apl.android.ExtensionMediator;
import com.amazon.apl.android.dependencies.IUserPerceivedFatalCallback;
import com.amazon.apl.android.metrics.MetricsOptions;
import com.amazon.apl.android.providers.ITelemetryProvider;

import java.util.Map;

/**
 * Every field is final and set only in the constructor, so an instance never changes after
 * build(). The two maps are stored by reference, not copied, so later changes made through the
 * caller's own map reference still show through getExtensionFlags() and getProperties().
 */
final class AutoValue_DocumentOptions extends DocumentOptions {

  private final ExtensionMediator.IExtensionGrantRequestCallback extensionGrantRequestCallback;

  private final ExtensionRegistrar extensionRegistrar;

  private final Map<String, Object> extensionFlags;

  private final ITelemetryProvider telemetryProvider;

  private final MetricsOptions metricsOptions;

  private final EmbeddedDocumentFactory embeddedDocumentFactory;

  private final IUserPerceivedFatalCallback userPerceivedFatalCallback;

  private final Map<String, Object> properties;

  /**
   * Private, so the only way in is Builder.build(). Arguments are stored exactly as passed, with
   * no validation or defaulting.
   */
  private AutoValue_DocumentOptions(
      ExtensionMediator.IExtensionGrantRequestCallback extensionGrantRequestCallback,
      ExtensionRegistrar extensionRegistrar,
      Map<String, Object> extensionFlags,
      ITelemetryProvider telemetryProvider,
      MetricsOptions metricsOptions,
      EmbeddedDocumentFactory embeddedDocumentFactory,
      IUserPerceivedFatalCallback userPerceivedFatalCallback,
      Map<String, Object> properties) {
    this.extensionGrantRequestCallback = extensionGrantRequestCallback;
    this.extensionRegistrar = extensionRegistrar;
    this.extensionFlags = extensionFlags;
    this.telemetryProvider = telemetryProvider;
    this.metricsOptions = metricsOptions;
    this.embeddedDocumentFactory = embeddedDocumentFactory;
    this.userPerceivedFatalCallback = userPerceivedFatalCallback;
    this.properties = properties;
  }

  @Override
  public ExtensionMediator.IExtensionGrantRequestCallback getExtensionGrantRequestCallback() {
    return extensionGrantRequestCallback;
  }

  @Override
  public ExtensionRegistrar getExtensionRegistrar() {
    return extensionRegistrar;
  }

  @Override
  public Map<String, Object> getExtensionFlags() {
    return extensionFlags;
  }

  @Override
  public ITelemetryProvider getTelemetryProvider() {
    return telemetryProvider;
  }

  @Override
  public MetricsOptions getMetricsOptions() {
    return metricsOptions;
  }

  @Override
  public EmbeddedDocumentFactory getEmbeddedDocumentFactory() {
    return embeddedDocumentFactory;
  }

  @Override
  public IUserPerceivedFatalCallback getUserPerceivedFatalCallback() {
    return userPerceivedFatalCallback;
  }

  @Override
  public Map<String, Object> getProperties() {
    return properties;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order using each value's own toString. For example, a
    // builder given only an empty properties map prints
    // DocumentOptions{extensionGrantRequestCallback=null, ... , userPerceivedFatalCallback=null,
    // properties={}}.
    return "DocumentOptions{"
        + "extensionGrantRequestCallback=" + extensionGrantRequestCallback + ", "
        + "extensionRegistrar=" + extensionRegistrar + ", "
        + "extensionFlags=" + extensionFlags + ", "
        + "telemetryProvider=" + telemetryProvider + ", "
        + "metricsOptions=" + metricsOptions + ", "
        + "embeddedDocumentFactory=" + embeddedDocumentFactory + ", "
        + "userPerceivedFatalCallback=" + userPerceivedFatalCallback + ", "
        + "properties=" + properties
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any DocumentOptions, not only this class, and reads the other side through its
    // getters. So another subclass holding equal values compares equal, and hashCode must stay
    // consistent with that.
    if (o instanceof DocumentOptions) {
      DocumentOptions that = (DocumentOptions) o;
      // A field matches when both sides are null, or when this side's equals accepts the other's
      // value. The && chain stops at the first mismatch, so later fields are not compared.
      return ((this.extensionGrantRequestCallback == null) ? (that.getExtensionGrantRequestCallback() == null) : this.extensionGrantRequestCallback.equals(that.getExtensionGrantRequestCallback()))
          && ((this.extensionRegistrar == null) ? (that.getExtensionRegistrar() == null) : this.extensionRegistrar.equals(that.getExtensionRegistrar()))
          && ((this.extensionFlags == null) ? (that.getExtensionFlags() == null) : this.extensionFlags.equals(that.getExtensionFlags()))
          && ((this.telemetryProvider == null) ? (that.getTelemetryProvider() == null) : this.telemetryProvider.equals(that.getTelemetryProvider()))
          && ((this.metricsOptions == null) ? (that.getMetricsOptions() == null) : this.metricsOptions.equals(that.getMetricsOptions()))
          && ((this.embeddedDocumentFactory == null) ? (that.getEmbeddedDocumentFactory() == null) : this.embeddedDocumentFactory.equals(that.getEmbeddedDocumentFactory()))
          && ((this.userPerceivedFatalCallback == null) ? (that.getUserPerceivedFatalCallback() == null) : this.userPerceivedFatalCallback.equals(that.getUserPerceivedFatalCallback()))
          && ((this.properties == null) ? (that.getProperties() == null) : this.properties.equals(that.getProperties()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, using
    // 0 for null. Fields go in the same order as in equals, so equal objects get equal hashes. Int
    // overflow simply wraps. For example, when all fields are null the result is 1 multiplied by
    // 1000003 eight times, truncated to int.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (extensionGrantRequestCallback == null) ? 0 : this.extensionGrantRequestCallback.hashCode();
    h$ *= 1000003;
    h$ ^= (extensionRegistrar == null) ? 0 : this.extensionRegistrar.hashCode();
    h$ *= 1000003;
    h$ ^= (extensionFlags == null) ? 0 : this.extensionFlags.hashCode();
    h$ *= 1000003;
    h$ ^= (telemetryProvider == null) ? 0 : this.telemetryProvider.hashCode();
    h$ *= 1000003;
    h$ ^= (metricsOptions == null) ? 0 : this.metricsOptions.hashCode();
    h$ *= 1000003;
    h$ ^= (embeddedDocumentFactory == null) ? 0 : this.embeddedDocumentFactory.hashCode();
    h$ *= 1000003;
    h$ ^= (userPerceivedFatalCallback == null) ? 0 : this.userPerceivedFatalCallback.hashCode();
    h$ *= 1000003;
    h$ ^= (properties == null) ? 0 : this.properties.hashCode();
    return h$;
  }

  /**
   * Mutable collector for the eight values, with no synchronization. Each setter overwrites any
   * earlier value and returns this same builder, so calls can be chained in any order. Fields
   * never set stay null.
   */
  static final class Builder extends DocumentOptions.Builder {
    private ExtensionMediator.IExtensionGrantRequestCallback extensionGrantRequestCallback;
    private ExtensionRegistrar extensionRegistrar;
    private Map<String, Object> extensionFlags;
    private ITelemetryProvider telemetryProvider;
    private MetricsOptions metricsOptions;
    private EmbeddedDocumentFactory embeddedDocumentFactory;
    private IUserPerceivedFatalCallback userPerceivedFatalCallback;
    private Map<String, Object> properties;
    @Override
    public DocumentOptions.Builder extensionGrantRequestCallback(ExtensionMediator.IExtensionGrantRequestCallback extensionGrantRequestCallback) {
      this.extensionGrantRequestCallback = extensionGrantRequestCallback;
      return this;
    }
    @Override
    public DocumentOptions.Builder extensionRegistrar(ExtensionRegistrar extensionRegistrar) {
      this.extensionRegistrar = extensionRegistrar;
      return this;
    }
    @Override
    public DocumentOptions.Builder extensionFlags(Map<String, Object> extensionFlags) {
      this.extensionFlags = extensionFlags;
      return this;
    }
    @Override
    public DocumentOptions.Builder telemetryProvider(ITelemetryProvider telemetryProvider) {
      this.telemetryProvider = telemetryProvider;
      return this;
    }
    @Override
    public DocumentOptions.Builder metricsOptions(MetricsOptions metricsOptions) {
      this.metricsOptions = metricsOptions;
      return this;
    }
    @Override
    public DocumentOptions.Builder embeddedDocumentFactory(EmbeddedDocumentFactory embeddedDocumentFactory) {
      this.embeddedDocumentFactory = embeddedDocumentFactory;
      return this;
    }
    @Override
    public DocumentOptions.Builder userPerceivedFatalCallback(IUserPerceivedFatalCallback userPerceivedFatalCallback) {
      this.userPerceivedFatalCallback = userPerceivedFatalCallback;
      return this;
    }
    @Override
    public DocumentOptions.Builder properties(Map<String, Object> properties) {
      this.properties = properties;
      return this;
    }
    @Override
    public DocumentOptions build() {
      // Makes a new instance from the builder's current values on each call, so the builder can be
      // reused. Later setter calls do not affect instances already built, but a map handed to the
      // builder is shared with every instance built from it.
      return new AutoValue_DocumentOptions(
          this.extensionGrantRequestCallback,
          this.extensionRegistrar,
          this.extensionFlags,
          this.telemetryProvider,
          this.metricsOptions,
          this.embeddedDocumentFactory,
          this.userPerceivedFatalCallback,
          this.properties);
    }
  }

}
