/*
 * Assembles a CapabilityHub from a DeviceCapabilityReporter and three feature checkers (dynamic
 * art, AI art and interactive art) by delegating to AmbientModule.provideCapabilityHub. The
 * constructor and create store the four providers. They are resolved only inside get, one after
 * another, in the order the module method expects. The static provideCapabilityHub makes the
 * module call and refuses a null hub. Nothing is cached, so each get call produces a fresh module
 * call.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AIArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.DynamicArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.InteractiveArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.utils.CapabilityHub;
import com.amazon.ftv.ambient.ambientphotos.utils.DeviceCapabilityReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideCapabilityHubFactory implements Factory<CapabilityHub> {
  private final AmbientModule module;

  /**
   * Resolved first in get and passed as the reporter argument.
   */
  private final Provider<DeviceCapabilityReporter> reporterProvider;

  private final Provider<DynamicArtFeatureChecker> dynamicArtFeatureCheckerProvider;

  /**
   * Passed as the module's third argument, after the dynamic art checker.
   */
  private final Provider<AIArtFeatureChecker> aIArtFeatureCheckerProvider;

  private final Provider<InteractiveArtFeatureChecker> interactiveArtFeatureCheckerProvider;

  public AmbientModule_ProvideCapabilityHubFactory(AmbientModule module,
      Provider<DeviceCapabilityReporter> reporterProvider,
      Provider<DynamicArtFeatureChecker> dynamicArtFeatureCheckerProvider,
      Provider<AIArtFeatureChecker> aIArtFeatureCheckerProvider,
      Provider<InteractiveArtFeatureChecker> interactiveArtFeatureCheckerProvider) {
    this.module = module;
    this.reporterProvider = reporterProvider;
    this.dynamicArtFeatureCheckerProvider = dynamicArtFeatureCheckerProvider;
    this.aIArtFeatureCheckerProvider = aIArtFeatureCheckerProvider;
    this.interactiveArtFeatureCheckerProvider = interactiveArtFeatureCheckerProvider;
  }

  @Override
  public CapabilityHub get() {
    // All four providers are queried on every call. If a provider builds new objects, each hub
    // therefore receives its own set of checkers.
    return provideCapabilityHub(module, reporterProvider.get(), dynamicArtFeatureCheckerProvider.get(), aIArtFeatureCheckerProvider.get(), interactiveArtFeatureCheckerProvider.get());
  }

  public static AmbientModule_ProvideCapabilityHubFactory create(AmbientModule module,
      Provider<DeviceCapabilityReporter> reporterProvider,
      Provider<DynamicArtFeatureChecker> dynamicArtFeatureCheckerProvider,
      Provider<AIArtFeatureChecker> aIArtFeatureCheckerProvider,
      Provider<InteractiveArtFeatureChecker> interactiveArtFeatureCheckerProvider) {
    return new AmbientModule_ProvideCapabilityHubFactory(module, reporterProvider, dynamicArtFeatureCheckerProvider, aIArtFeatureCheckerProvider, interactiveArtFeatureCheckerProvider);
  }

  public static CapabilityHub provideCapabilityHub(AmbientModule instance,
      DeviceCapabilityReporter reporter, DynamicArtFeatureChecker dynamicFeature,
      AIArtFeatureChecker aIArtFeatureChecker,
      InteractiveArtFeatureChecker interactiveArtFeatureChecker) {
    // The dynamicFeature parameter carries the DynamicArtFeatureChecker, and a null hub from the
    // module raises NullPointerException here.
    return Preconditions.checkNotNull(instance.provideCapabilityHub(reporter, dynamicFeature, aIArtFeatureChecker, interactiveArtFeatureChecker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
