/*
 * Constructs the objects of the ambient photos feature. Each method receives its collaborators as
 * parameters and returns the assembled object, so the parameter lists define the dependency graph.
 * Every method except two builds a new instance with new: provideScreensaverItemProvider delegates
 * to a static factory, and provideSponsoredContentItemProvider casts what SponsoredContent
 * returns. No method calls another, so the caller must build dependencies first, in the order the
 * parameters dictate. ArcusBackgroundControllerProvider and WeblabManager feed the feature
 * checkers, three checkers feed CapabilityHub, and both feed AmbientFeatureCheckersHelper, which
 * AmbientInitializationHelper in turn needs. The class holds no instance fields.
 */
package com.amazon.ftv.ambient.ambientphotos.dagger.module;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.cachemanager.CacheManager;
import com.amazon.ftv.ambient.ambientphotos.endpointstate.EndpointStateClientWrapper;
import com.amazon.ftv.ambient.ambientphotos.endpointstate.EndpointStateUtil;
import com.amazon.ftv.ambient.ambientphotos.event.AlexaCollectionSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.event.AlexaProviderSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AIArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.AmbientFeatureCheckersHelper;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.DynamicArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.InteractiveArtFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.SponsoredContentFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.featurecheckers.ZazEndpointFeatureChecker;
import com.amazon.ftv.ambient.ambientphotos.helper.AmbientInitializationHelper;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.AppVersionDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusDimensionValidator;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ArcusSamplingRateControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.metrics.minerva.ProfileTypeDimensionProvider;
import com.amazon.ftv.ambient.ambientphotos.provider.AmbientContentProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider;
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProviderScreensaverAdapter;
import com.amazon.ftv.ambient.ambientphotos.provider.SponsoredMediaProviderScreensaverAdapter;
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager;
import com.amazon.ftv.ambient.ambientphotos.settings.SettingsPreferences;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.cache.AssetLoaderWrapper;
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.RestClient;
import com.amazon.ftv.ambient.ambientphotos.unity.UnityShimProvider;
import com.amazon.ftv.ambient.ambientphotos.uss.USSSyncHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.AlexaSettingsUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.ArcusBackgroundControllerProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.CapabilityHub;
import com.amazon.ftv.ambient.ambientphotos.utils.CollectionSelectionConverter;
import com.amazon.ftv.ambient.ambientphotos.utils.DeviceCapabilityReporter;
import com.amazon.ftv.ambient.ambientphotos.utils.EndpointsHelper;
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.ProfileHelperImpl;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.WeblabExperimentManager;
import com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfoImpl;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionSerializer;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContent;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContentItemProvider;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;

public class AmbientModule {

    private static final String METADATA_USER_CONTENT_SOURCE = "UserContentSource";

    /**
     * The version code arrives as an int and is passed as its decimal text: 42 becomes "42" and -5
     * becomes "-5". Each call also builds a new MAPAccountManager from appContext.
     */
    WeblabManager provideWeblabManager(Context appContext, AmbientContext ambientContext, Logger logger,
                                              SystemUtil systemUtil, int versionCode) {
        return new WeblabManager(ambientContext, logger, new MAPAccountManager(appContext),
                systemUtil, String.valueOf(versionCode));
    }

    AssetLoaderWrapper provideAssetLoaderWrapper(Metrics metrics, SystemUtil systemUtil) {
        return new AssetLoaderWrapper(metrics, systemUtil);
    }

    /**
     * WeblabExperimentManager sits on top of WeblabManager and adds remote configuration and saved
     * preferences, so a WeblabManager must exist before this can be built.
     */
    WeblabExperimentManager provideWeblabExperimentManager(WeblabManager weblabManager, RemoteConfigurationUtil remoteConfigurationUtil,
                                                                  SettingsPreferences settingsPreferences, Logger logger) {
        return new WeblabExperimentManager(weblabManager, remoteConfigurationUtil, settingsPreferences, logger);
    }

    /**
     * This one AlexaSettingsUtil type feeds both Alexa handlers below, USSSyncHelper and
     * EndpointStateUtil.
     */
    AlexaSettingsUtil provideAlexaSettingsUtil(Metrics metrics, Logger logger) {
        return new AlexaSettingsUtil(metrics, logger);
    }

    /**
     * Both Alexa settings handlers take the same two parameter types. Whoever calls these methods,
     * not this code, decides whether the handlers share one AlexaSettingsUtil and one
     * ProfileHelper instance.
     */
    AlexaCollectionSettingsEventHandler provideAlexaCollectionSettingsEventHandler(AlexaSettingsUtil alexaSettingsUtil, ProfileHelper profileHelper){
        return new AlexaCollectionSettingsEventHandler(alexaSettingsUtil, profileHelper);
    }

    AlexaProviderSettingsEventHandler provideAlexaProviderSettingsEventHandler(AlexaSettingsUtil alexaSettingsUtil, ProfileHelper profileHelper){
        return new AlexaProviderSettingsEventHandler(alexaSettingsUtil, profileHelper);
    }

    CacheManager provideCacheManager(Context appContext) {
        return new CacheManager(appContext);
    }

    /**
     * Reads the version name once, at the moment this method runs, and hands the provider that
     * string rather than the ClientContext itself.
     */
    AppVersionDimensionProvider provideAppVersionDimensionProvider(AmbientLibrary.ClientContext clientContext) {
        return new AppVersionDimensionProvider(clientContext.getAppVersionName());
    }

    /**
     * Passes the foreground profile type as it stands when this method runs, not the ProfileHelper
     * itself. A provider built before a profile switch was therefore given the earlier type.
     */
    ProfileTypeDimensionProvider provideProfileTypeDimensionProvider(ProfileHelper profileHelper) {
        return new ProfileTypeDimensionProvider(profileHelper.getForegroundProfileType());
    }

    /**
     * Callers see only the framework's ProfileHelper interface; ProfileHelperImpl is the
     * implementation chosen here. The profile type provider above and both Alexa handlers consume
     * it.
     */
    ProfileHelper provideProfileHelper(Logger logger) {
        return new ProfileHelperImpl(logger);
    }

    ScreensaverCollectionSelectionSerializer provideScreensaverCollectionSelectionSerializer() {
        return new ScreensaverCollectionSelectionSerializer();
    }

    CollectionSelectionConverter provideScreensaverCollectionSelectionConverter() {
        return new CollectionSelectionConverter();
    }

    /**
     * RemoteConfigurationUtil, ArcusDimensionValidator and the two Arcus controller providers
     * below all take the same five inputs in the same order: context, system utilities, device
     * info, logger and metrics.
     */
    RemoteConfigurationUtil provideRemoteConfigurationUtil(Context context, SystemUtil systemUtil, DeviceInfo deviceInfo,
                                                                  Logger logger, Metrics metrics) {
        return new RemoteConfigurationUtil(context, systemUtil, deviceInfo, logger, metrics);
    }

    ArcusDimensionValidator provideArcusDimensionValidator(Context context, SystemUtil systemUtil, DeviceInfo deviceInfo,
                                                           Logger logger, Metrics metrics) {
        return new ArcusDimensionValidator(context, systemUtil, deviceInfo, logger, metrics);
    }

    ArcusSamplingRateControllerProvider provideArcusSamplingRateControllerProvider(Context context, SystemUtil systemUtil,
                                                                                          DeviceInfo deviceInfo, Logger logger, Metrics metrics) {
        return new ArcusSamplingRateControllerProvider(context, systemUtil, deviceInfo, logger, metrics);
    }

    /**
     * The background controller provider built here is an input to every feature checker, to the
     * checkers helper and to the initialization helper, which puts it near the root of the graph.
     */
    ArcusBackgroundControllerProvider provideArcusBackgroundControllerProvider(Context context, SystemUtil systemUtil,
                                                                                       DeviceInfo deviceInfo, Logger logger,
                                                                                       Metrics metrics) {
        return new ArcusBackgroundControllerProvider(context, systemUtil, deviceInfo, logger, metrics);
    }

    /**
     * Dynamic art is checked from the Android context and the Arcus controller alone, with no
     * weblab input.
     */
    DynamicArtFeatureChecker provideDynamicArtFeatureChecker(Context context,
                                                                    ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
        return new DynamicArtFeatureChecker(context, arcusBackgroundControllerProvider);
    }

    /**
     * Interactive art is the only checker given AmbientContext instead of the Android Context.
     */
    InteractiveArtFeatureChecker provideInteractiveArtFeatureChecker(AmbientContext ambientContext,
                                                                            ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
        return new InteractiveArtFeatureChecker(ambientContext, arcusBackgroundControllerProvider);
    }

    /**
     * The AI art, sponsored content and Zaz endpoint checkers all take context, WeblabManager and
     * the Arcus controller. Each therefore depends on WeblabManager in addition to the controller.
     */
    AIArtFeatureChecker provideAIArtFeatureChecker(Context context, WeblabManager weblabManager,
                                                          ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
        return new AIArtFeatureChecker(context, weblabManager, arcusBackgroundControllerProvider);
    }

    SponsoredContentFeatureChecker provideSponsoredContentFeatureChecker(Context context, WeblabManager weblabManager,
                                                                                ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
        return new SponsoredContentFeatureChecker(context, weblabManager, arcusBackgroundControllerProvider);
    }

    ZazEndpointFeatureChecker provideZazEndpointFeatureChecker(Context context, WeblabManager weblabManager,
                                                                      ArcusBackgroundControllerProvider arcusBackgroundControllerProvider) {
        return new ZazEndpointFeatureChecker(context, weblabManager, arcusBackgroundControllerProvider);
    }

    /**
     * Takes all five feature checkers plus CapabilityHub, while CapabilityHub itself takes the
     * dynamic, AI and interactive checkers. Those three must be built before the hub, and the hub
     * before this helper. CapabilityHub must not come to depend on this helper, or the graph would
     * become circular.
     */
    AmbientFeatureCheckersHelper provideAmbientFeatureCheckersHelper(ArcusBackgroundControllerProvider arcusBackgroundControllerProvider,
                                                                            AIArtFeatureChecker aiArtFeatureChecker,
                                                                            SponsoredContentFeatureChecker sponsoredContentFeatureChecker,
                                                                            DynamicArtFeatureChecker dynamicArtFeatureChecker,
                                                                            InteractiveArtFeatureChecker interactiveArtFeatureChecker,
                                                                            ZazEndpointFeatureChecker zazEndpointFeatureChecker,
                                                                            CapabilityHub capabilityHub) {
        return new AmbientFeatureCheckersHelper(arcusBackgroundControllerProvider, aiArtFeatureChecker,
                sponsoredContentFeatureChecker, dynamicArtFeatureChecker, interactiveArtFeatureChecker, zazEndpointFeatureChecker, capabilityHub);
    }

    /**
     * Ignores module state and takes no inputs. The provider comes from
     * AmbientContentProviderFactory's static method, so its lifetime is whatever that factory
     * decides.
     */
    ScreensaverItemProvider provideScreensaverItemProvider() {
        return AmbientContentProviderFactory.getAmbientContentProvider();
    }

    SponsoredContentItemProvider provideSponsoredContentItemProvider(AmbientContext ambientContext) {
        // The value from SponsoredContent.getItemProvider is narrowed by a cast. A null result
        // passes through the cast unchanged, while an object of another class would throw
        // ClassCastException at this point.
        return (SponsoredContentItemProvider) SponsoredContent.getItemProvider(ambientContext);
    }

    SponsoredMediaProviderScreensaverAdapter provideSponsoredMediaProvider(
            SponsoredContentItemProvider sponsoredContentItemProvider, SettingsPreferences settingsPreferences,
            Logger logger, AmbientContext ambientContext) {
        // The sponsored adapter wraps the item provider from the method above. Its remaining
        // inputs (preferences, logger and AmbientContext) match those of the photos adapter below.
        return new SponsoredMediaProviderScreensaverAdapter(sponsoredContentItemProvider, settingsPreferences, logger,
                ambientContext);
    }

    PhotosMediaProvider providePhotosMediaProvider(ScreensaverItemProvider screensaverItemProvider,
                                                          SettingsPreferences settingsPreferences, Logger logger, AmbientContext ambientContext) {
        // Declared to return PhotosMediaProvider, but it builds a
        // PhotosMediaProviderScreensaverAdapter around the ScreensaverItemProvider. The
        // factory-supplied content provider therefore reaches callers wrapped in this adapter.
        return new PhotosMediaProviderScreensaverAdapter(screensaverItemProvider, settingsPreferences, logger, ambientContext);
    }

    LauncherSettingsProvider provideLauncherSettingsProvider(Context context) {
        return new LauncherSettingsProvider(context);
    }

    PhotosSettingsManager providePhotosSettingsManager(LauncherSettingsProvider launcherSettingsProvider, Context context) {
        // PhotosSettingsManager takes a LauncherSettingsProvider, so the method above must supply
        // one first.
        return new PhotosSettingsManager(launcherSettingsProvider, context);
    }

    AmbientInitializationHelper provideAmbientInitializationHelper(RemoteConfigurationUtil remoteConfigurationUtil,
                                                                          ArcusDimensionValidator arcusDimensionValidator,
                                                                          ArcusSamplingRateControllerProvider arcusSamplingRateControllerProvider,
                                                                          ArcusBackgroundControllerProvider arcusBackgroundControllerProvider,
                                                                          WeblabManager weblabManager,
                                                                          AmbientFeatureCheckersHelper ambientFeatureCheckersHelper,
                                                                          CDClient cdClient, Context context, AccountInfo accountInfo,
                                                                          SystemUtil systemUtil, SettingsPreferences settingsPreferences) {
        // All eleven parameters pass straight through in the constructor's order, so adding an
        // input means changing the signature and this call together. Through
        // AmbientFeatureCheckersHelper and the Arcus providers, it depends indirectly on every
        // feature checker, CapabilityHub, DeviceCapabilityReporter and DeviceInfo.
        return new AmbientInitializationHelper(remoteConfigurationUtil, arcusDimensionValidator, arcusSamplingRateControllerProvider,
                arcusBackgroundControllerProvider, weblabManager, ambientFeatureCheckersHelper, cdClient, context, accountInfo,
                systemUtil, settingsPreferences);
    }

    USSSyncHelper provideUSSSyncHelper(DeviceInfo deviceInfo, SettingsPreferences settingsPreferences,
                                              AlexaSettingsUtil alexaSettingsUtil, Logger logger, CDClient cdClient, SystemUtil systemUtil,
                                              RestClient restClient) {
        // USSSyncHelper is the only consumer of RestClient in this module. It also takes
        // AlexaSettingsUtil and the cloud client, so the Alexa and network pieces must exist
        // before it.
        return new USSSyncHelper(deviceInfo, settingsPreferences, alexaSettingsUtil, logger, cdClient, systemUtil, restClient);
    }

    RestClient provideRestClient(AmbientContext ambientContext) {
        return new RestClient(ambientContext);
    }

    EndpointsHelper provideEndpointsHelper(CDClient cdClient, SettingsPreferences settingsPreferences, Logger logger,
                                                  AmbientContext ambientContext) {
        // EndpointsHelper takes the same CDClient type as USSSyncHelper and the initialization
        // helper.
        return new EndpointsHelper(cdClient, settingsPreferences, logger, ambientContext);
    }

    DeviceCapabilityReporter provideDeviceCapabilityReporter() {
        return new DeviceCapabilityReporter();
    }

    CapabilityHub provideCapabilityHub(DeviceCapabilityReporter deviceCapabilityReporter,
                                              DynamicArtFeatureChecker dynamicArtFeatureChecker,
                                              AIArtFeatureChecker aiArtFeatureChecker,
                                              InteractiveArtFeatureChecker interactiveArtFeatureChecker) {
        // The hub combines a DeviceCapabilityReporter, built above with no inputs, with three of
        // the feature checkers. The sponsored content and Zaz checkers are not part of it.
        return new CapabilityHub(deviceCapabilityReporter, dynamicArtFeatureChecker, aiArtFeatureChecker, interactiveArtFeatureChecker);
    }

    UnityShimProvider provideUnityShimProvider() {
        return new UnityShimProvider();
    }

    EndpointStateUtil provideEndpointStateUtil(SettingsPreferences settingsPreferences, AlexaSettingsUtil alexaSettingsUtil) {
        // In this module, EndpointStateUtil is consumed only by EndpointStateClientWrapper below.
        // It is built from preferences and Alexa settings.
        return new EndpointStateUtil(settingsPreferences, alexaSettingsUtil);
    }

    DeviceInfo provideDeviceInfo(AccountInfo accountInfo, CustomerAttributeStore customerAttributeStore, Context context,
                                        Logger logger, Metrics metrics) {
        // The constructor's argument order differs from this method's parameters: the attribute
        // store comes before account info, then the logger and metrics. DeviceDataStore is not
        // injected; it is looked up with DeviceDataStore.getInstance(context) on every call.
        return new DeviceInfoImpl(customerAttributeStore, accountInfo, logger, metrics, DeviceDataStore.getInstance(context));
    }

    EndpointStateClientWrapper provideEndpointStateClientWrapper(Context context, EndpointStateUtil endpointStateUtil,
                                                                        SettingsPreferences settingsPreferences) {
        // Needs the EndpointStateUtil above as well as the context and preferences.
        return new EndpointStateClientWrapper(context, endpointStateUtil, settingsPreferences);
    }

}
