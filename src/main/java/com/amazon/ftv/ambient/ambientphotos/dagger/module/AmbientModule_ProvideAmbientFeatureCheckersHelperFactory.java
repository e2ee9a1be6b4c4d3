/*
 * Assembles an AmbientFeatureCheckersHelper from five feature checkers (AI art, sponsored content,
 * dynamic art, interactive art and Zaz endpoint), plus an ArcusBackgroundControllerProvider and a
 * CapabilityHub. Each dependency arrives as its own Provider. Each is resolved only when get()
 * runs and is then forwarded positionally to AmbientModule.provideAmbientFeatureCheckersHelper.
 * The static provide method is the single place where the module is called and its result is
 * checked, and both get() and outside callers go through it. A null result from the module is
 * refused rather than injected.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AIArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AmbientFeatureCheckersHelper;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.DynamicArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.InteractiveArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.SponsoredContentFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.ZazEndpointFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.CapabilityHub;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AmbientModule_ProvideAmbientFeatureCheckersHelperFactory implements Factory<AmbientFeatureCheckersHelper> {
  private final AmbientModule module;

  /**
   * Named after its value type, this is a Provider of an ArcusBackgroundControllerProvider. That
   * means two levels of provision: get() on this field yields the controller provider itself, not
   * a controller.
   */
  private final Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider;

  private final Provider<AIArtFeatureChecker> aiArtFeatureCheckerProvider;

  private final Provider<SponsoredContentFeatureChecker> sponsoredContentFeatureCheckerProvider;

  private final Provider<DynamicArtFeatureChecker> dynamicArtFeatureCheckerProvider;

  private final Provider<InteractiveArtFeatureChecker> interactiveArtFeatureCheckerProvider;

  private final Provider<ZazEndpointFeatureChecker> zazEndpointFeatureCheckerProvider;

  private final Provider<CapabilityHub> capabilityHubProvider;

  /**
   * Stores the module and all seven providers unchanged. Nothing is resolved or null-checked until
   * get().
   */
  public AmbientModule_ProvideAmbientFeatureCheckersHelperFactory(AmbientModule module,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider,
      Provider<AIArtFeatureChecker> aiArtFeatureCheckerProvider,
      Provider<SponsoredContentFeatureChecker> sponsoredContentFeatureCheckerProvider,
      Provider<DynamicArtFeatureChecker> dynamicArtFeatureCheckerProvider,
      Provider<InteractiveArtFeatureChecker> interactiveArtFeatureCheckerProvider,
      Provider<ZazEndpointFeatureChecker> zazEndpointFeatureCheckerProvider,
      Provider<CapabilityHub> capabilityHubProvider) {
    this.module = module;
    this.arcusBackgroundControllerProvider = arcusBackgroundControllerProvider;
    this.aiArtFeatureCheckerProvider = aiArtFeatureCheckerProvider;
    this.sponsoredContentFeatureCheckerProvider = sponsoredContentFeatureCheckerProvider;
    this.dynamicArtFeatureCheckerProvider = dynamicArtFeatureCheckerProvider;
    this.interactiveArtFeatureCheckerProvider = interactiveArtFeatureCheckerProvider;
    this.zazEndpointFeatureCheckerProvider = zazEndpointFeatureCheckerProvider;
    this.capabilityHubProvider = capabilityHubProvider;
  }

  @Override
  public AmbientFeatureCheckersHelper get() {
    // Resolves the seven providers left to right, the Arcus controller provider first and the
    // capability hub last, then delegates. If any provider throws, the later ones are not queried
    // and the module method is not called. No result is kept, so each get() asks the module again.
    return provideAmbientFeatureCheckersHelper(module, arcusBackgroundControllerProvider.get(), aiArtFeatureCheckerProvider.get(), sponsoredContentFeatureCheckerProvider.get(), dynamicArtFeatureCheckerProvider.get(), interactiveArtFeatureCheckerProvider.get(), zazEndpointFeatureCheckerProvider.get(), capabilityHubProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same providers in the same order.
   */
  public static AmbientModule_ProvideAmbientFeatureCheckersHelperFactory create(
      AmbientModule module,
      Provider<ArcusBackgroundControllerProvider> arcusBackgroundControllerProvider,
      Provider<AIArtFeatureChecker> aiArtFeatureCheckerProvider,
      Provider<SponsoredContentFeatureChecker> sponsoredContentFeatureCheckerProvider,
      Provider<DynamicArtFeatureChecker> dynamicArtFeatureCheckerProvider,
      Provider<InteractiveArtFeatureChecker> interactiveArtFeatureCheckerProvider,
      Provider<ZazEndpointFeatureChecker> zazEndpointFeatureCheckerProvider,
      Provider<CapabilityHub> capabilityHubProvider) {
    return new AmbientModule_ProvideAmbientFeatureCheckersHelperFactory(module, arcusBackgroundControllerProvider, aiArtFeatureCheckerProvider, sponsoredContentFeatureCheckerProvider, dynamicArtFeatureCheckerProvider, interactiveArtFeatureCheckerProvider, zazEndpointFeatureCheckerProvider, capabilityHubProvider);
  }

  /**
   * Usable without providers: a caller that already holds all seven dependencies can build the
   * helper directly and still gets the null check.
   */
  public static AmbientFeatureCheckersHelper provideAmbientFeatureCheckersHelper(
      AmbientModule instance,
      ArcusBackgroundControllerProvider arcusBackgroundControllerProvider,
      AIArtFeatureChecker aiArtFeatureChecker,
      SponsoredContentFeatureChecker sponsoredContentFeatureChecker,
      DynamicArtFeatureChecker dynamicArtFeatureChecker,
      InteractiveArtFeatureChecker interactiveArtFeatureChecker,
      ZazEndpointFeatureChecker zazEndpointFeatureChecker, CapabilityHub capabilityHub) {
    // Arguments go to the module in exactly the order received. The module instance is not passed
    // on; it is used only as the call target.
    return Preconditions.checkNotNull(instance.provideAmbientFeatureCheckersHelper(arcusBackgroundControllerProvider, aiArtFeatureChecker, sponsoredContentFeatureChecker, dynamicArtFeatureChecker, interactiveArtFeatureChecker, zazEndpointFeatureChecker, capabilityHub), "Cannot return null from a non-@Nullable @Provides method");
  }
}
