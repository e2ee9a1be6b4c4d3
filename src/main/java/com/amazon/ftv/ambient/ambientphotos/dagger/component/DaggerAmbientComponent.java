package com.amazon.ftv.ambient.ambientphotos.dagger.component;

import android.content.Context;

import com.amazon.clouddrive.cdasdk.CDClient;
import com.amazon.clouddrive.cdasdk.ClientConfig;
import com.amazon.clouddrive.cdasdk.SdkMetrics;
import com.amazon.clouddrive.cdasdk.TokenProvider;
import com.amazon.ftv.ambient.ambientphotos.AmbientContext;
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary;
import com.amazon.ftv.ambient.ambientphotos.cachemanager.CacheManager;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideAIArtFeatureCheckerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideAlexaCollectionSettingsEventHandlerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideAlexaProviderSettingsEventHandlerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideAlexaSettingsUtilFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideAmbientFeatureCheckersHelperFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideAmbientInitializationHelperFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideAppVersionDimensionProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideArcusBackgroundControllerProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideArcusDimensionValidatorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideArcusSamplingRateControllerProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideAssetLoaderWrapperFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideCacheManagerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideCapabilityHubFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideDeviceCapabilityReporterFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideDeviceInfoFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideDynamicArtFeatureCheckerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideEndpointStateClientWrapperFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideEndpointStateUtilFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideEndpointsHelperFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideInteractiveArtFeatureCheckerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideLauncherSettingsProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvidePhotosMediaProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvidePhotosSettingsManagerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideProfileHelperFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideProfileTypeDimensionProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideRemoteConfigurationUtilFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideRestClientFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideScreensaverCollectionSelectionConverterFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideScreensaverCollectionSelectionSerializerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideScreensaverItemProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideSponsoredContentFeatureCheckerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideSponsoredContentItemProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideSponsoredMediaProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideUSSSyncHelperFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideUnityShimProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideWeblabExperimentManagerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideWeblabManagerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AmbientModule_ProvideZazEndpointFeatureCheckerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AuthModule;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.AuthModule_ProvideTokenProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideAccountInfoFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideAppContextFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideApplicationVersionCodeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideCollectionIdFormatConverterFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideContextFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideCustomerAttributeStoreFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideLauncherCacheManipulationUtilFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideLoggerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideMAPAccountManagerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvidePhotosAppStateReaderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvidePublishSubjectFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideScreensaverCollectionSelectionProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideSettingsPreferencesFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideSystemUtilFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.BaseModule_ProvideThermalNotificationProviderFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.CDSModule;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.CDSModule_ProvideCDClientFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.CDSModule_ProvideClientConfigFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.CDSModule_ProvideSDKMetricsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.CDSModule_ProvideUserAgentFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule_ProvideAmbientContextFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule_ProvideClientInfoFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule_ProvideMetricsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule_ProvideMetricsForArcusManagerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule_ProvideMetricsForDeviceInfoFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule_ProvideMinervaClientFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MetricsModule_ProvideWeblabManagerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricAmbientStartedFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricGetThumbnailSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricGetThumbnailTimeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricSessionLengthFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricStorageAvailableMegabytesFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAdultProfileMetricsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAllProfileTypesFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientAEBCSEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientAppLatencyEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallTimeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallTimeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallTimeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallTimeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientCloudServiceEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallTimeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientInitializationDurationFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientInteractiveArtEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallTimeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallTimeFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientRemoteConfigSyncErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsAPSFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsCDSFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsDPSFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsOneLensFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsPromptoFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientStockContentEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsAmbientUserContentItemRequestsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsApkSizeMBFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsBlankScreenSessionDurationFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsCacheSizeMBFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsDataSizeMBFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsDeviceTypeUsingDefaultFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchFailureFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchSuccessFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsForArcusManagerFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsForDeviceInfoFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsGetThumbnailErrorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsPreliminaryResourcePrepDurationFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncAttemptedFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncPerformedFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncSkippedFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsScreensaverDisabledSettingsEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsStorageStatsExceptionFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsThermalStateExceededFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientStockContentEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsWriterDeviceTypeEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaMetricsWriterScreensaverDisabledSettingsEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientAEBCSEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientAppLatencyEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientApplicationEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientApsEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientCdrsEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientCdsEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientCdtsEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientCloudServiceEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientDpsEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientInteractiveArtEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientMemoryFootprintEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientOneLensEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientPromptoEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientRemoteConfigurationFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsAPSFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDSFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDTSFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsDPSFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsOneLensFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsPromptoFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientSessionDurationFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientStorageEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientThermalStateEventsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideMinervaWriterAmbientUserContentItemRequestsFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.MinervaMetricsModule_ProvideShouldPrintMinervaMetricsToSystemLogFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.ThreadModule;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.ThreadModule_ProvideBackgroundThreadExecutorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.ThreadModule_ProvideMainThreadExecutorFactory;
import com.amazon.ftv.ambient.ambientphotos.dagger.module.ThreadModule_ProvideSingleThreadExecutorFactory;
import com.amazon.ftv.ambient.ambientphotos.endpointstate.EndpointStateClientWrapper;
import com.amazon.ftv.ambient.ambientphotos.endpointstate.EndpointStateUtil;
import com.amazon.ftv.ambient.ambientphotos.event.AlexaCollectionSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.event.AlexaProviderSettingsEventHandler;
import com.amazon.ftv.ambient.ambientphotos.event.AmbientEvent;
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
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider;
import com.amazon.ftv.ambient.ambientphotos.provider.SponsoredMediaProviderScreensaverAdapter;
import com.amazon.ftv.ambient.ambientphotos.receivers.ThermalNotificationBroadcastReceiver;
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
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherCacheManipulationUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider;
import com.amazon.ftv.ambient.ambientphotos.utils.PhotosAppStateReader;
import com.amazon.ftv.ambient.ambientphotos.utils.RemoteConfigurationUtil;
import com.amazon.ftv.ambient.ambientphotos.utils.WeblabExperimentManager;
import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionProvider;
import com.amazon.ftv.screensaver.framework.ScreensaverCollectionSelectionSerializer;
import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;
import com.amazon.ftv.screensaver.framework.UserAgent;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetrics;
import com.amazon.ftv.screensaver.framework.metrics.minerva.MinervaMetricsWriter;
import com.amazon.ftv.screensaver.framework.utils.CollectionIdFormatConverter;
import com.amazon.ftv.screensaver.framework.utils.ProfileHelper;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.framework.weblab.WeblabManager;
import com.amazon.ftv.screensaver.provider.sponsoredcontent.SponsoredContentItemProvider;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.minerva.client.api.AmazonMinerva;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * Implements AmbientComponent. Instances come only from Builder.build(), because the constructor
 * is private. Each built component holds its own set of cached objects: two components built from
 * the same modules share no DoubleCheck instances.
 */
public final class DaggerAmbientComponent implements AmbientComponent {
    /**
     * Cached Context from BaseModule. It is the most widely passed dependency and is also what
     * getAppContext() returns, so callers of that getter and every factory that takes a Context
     * see one object per component.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Cached AmbientLibrary.ClientContext, kept apart from the plain Context above. Only the
     * app-version dimension provider, the device-type writer, the remote-configuration writer and
     * AmbientContext take it, and no getter returns it; getAppContext() returns the other field.
     */
    private Provider<AmbientLibrary.ClientContext> provideAppContextProvider;

    /**
     * Unscoped; each get() re-runs the module's provide method. Only the AccountInfo factory takes
     * it, and AccountInfo is cached, so in practice it is read when AccountInfo is first built.
     */
    private Provider<MAPAccountManager> provideMAPAccountManagerProvider;

    /**
     * Unscoped attribute store provider, taken by the AccountInfo, ClientInfo and DeviceInfo
     * factories. Each of those three is cached, so each asks for the store when it is first built.
     */
    private Provider<CustomerAttributeStore> provideCustomerAttributeStoreProvider;

    /**
     * Unscoped Logger provider passed to most factories. Getters that need a Logger call
     * BaseModule_ProvideLoggerFactory.provideLogger(baseModule) directly, which runs the same
     * module method this provider runs on each get().
     */
    private Provider<Logger> provideLoggerProvider;

    /**
     * Unscoped SystemUtil provider built from the cached Context and a Logger. It feeds the
     * factories wired below; getSystemUtil() builds its result directly from the same module
     * method rather than through this field.
     */
    private Provider<SystemUtil> provideSystemUtilProvider;

    /**
     * Cached AccountInfo built from the account manager, attribute store and SystemUtil.
     * ClientInfo, DeviceInfo, both AmbientContext and the framework WeblabManager, and the
     * initialization helper all receive this one instance.
     */
    private Provider<AccountInfo> provideAccountInfoProvider;

    /**
     * Cached ClientInfo. Its factory takes AccountInfo, so this field must be assigned after
     * provideAccountInfoProvider; it is read by AmbientContext and getClientInfo().
     */
    private Provider<ClientInfo> provideClientInfoProvider;

    /**
     * Unscoped ProfileHelper, needed wherever metrics or settings handlers split by profile: the
     * profile-type dimension, the device-info and arcus-manager metric sets, the adult-profile
     * metric set and both Alexa settings event handlers.
     */
    private Provider<ProfileHelper> provideProfileHelperProvider;

    /**
     * Cached metrics client built from the Context. Every MinervaMetricsWriter factory in this
     * class takes this field, so all writers report through one client per component.
     */
    private Provider<AmazonMinerva> provideMinervaClientProvider;

    /**
     * Unscoped app-version dimension provider built from the ClientContext. Every writer takes it,
     * each through its own get() on this provider.
     */
    private Provider<AppVersionDimensionProvider> provideAppVersionDimensionProvider;

    /**
     * Cached Boolean computed once from the Context. Every writer takes it, so the flag's value is
     * fixed at its first read and does not change for the life of the component.
     */
    private Provider<Boolean> provideShouldPrintMinervaMetricsToSystemLogProvider;

    /**
     * Writer for device-type events. It takes no ArcusDimensionValidator: the validator needs
     * DeviceInfo, DeviceInfo needs provideMetricsForDeviceInfoProvider, and that chain ends in
     * this writer, so adding the validator here would form a cycle.
     */
    private Provider<MinervaMetricsWriter> provideMinervaMetricsWriterDeviceTypeEventsProvider;

    /**
     * Unscoped device-type metric, fed by the device-type writer above and the Logger. It is the
     * one metric inside the device-info metric set.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsDeviceTypeUsingDefaultProvider;

    /**
     * Cached MinervaMetrics set used only to build the Metrics that DeviceInfo receives. It is
     * assigned inside the argument list of provideMetricsForDeviceInfoProvider rather than in its
     * own statement.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsForDeviceInfoProvider;

    /**
     * Cached Metrics given only to DeviceInfo. DeviceInfo cannot take the main
     * provideMetricsProvider, because that chain runs through writers that need
     * ArcusDimensionValidator, which itself needs DeviceInfo.
     */
    private Provider<Metrics> provideMetricsForDeviceInfoProvider;

    /**
     * Main cached Metrics, assigned in initialize2 after the combined MinervaMetrics exists. It is
     * returned by getMetrics() and passed to the Alexa settings util, the asset loader wrapper,
     * the SDK metrics binding and the photos app state reader.
     */
    private Provider<Metrics> provideMetricsProvider;

    /**
     * Cached DeviceInfo. The arcus validator, sampling-rate, remote-configuration and
     * background-controller providers all take it, so it must be assigned before any of them, and
     * its own metrics come from the separate device-info chain.
     */
    private Provider<DeviceInfo> provideDeviceInfoProvider;

    /**
     * Unscoped profile-type dimension built from ProfileHelper. Only the storage-events writer
     * takes it, giving storage metrics a profile-type dimension that the other writers here lack.
     */
    private Provider<ProfileTypeDimensionProvider> provideProfileTypeDimensionProvider;

    /**
     * Writer for remote-configuration sync events. Like the device-type writer it takes no
     * ArcusDimensionValidator, since its metrics feed the arcus-manager Metrics that the validator
     * depends on; it takes the ClientContext as its last argument.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientRemoteConfigurationProvider;

    /**
     * Remote-config sync error metric. It and the next three sync metrics share the
     * remote-configuration writer and take no sampling-rate controller, which in turn depends on
     * the arcus-manager Metrics they feed.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsAmbientRemoteConfigSyncErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsRemoteConfigSyncAttemptedProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsRemoteConfigSyncSkippedProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsRemoteConfigSyncPerformedProvider;

    /**
     * Cached MinervaMetrics set holding the four remote-config sync metrics plus ProfileHelper,
     * assigned inside the argument list of provideMetricsForArcusManagerProvider.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsForArcusManagerProvider;

    /**
     * Cached Metrics wrapped around the arcus-manager set. The validator, sampling-rate,
     * remote-configuration and background-controller providers all take it, so each reports
     * through this one object rather than the main Metrics.
     */
    private Provider<Metrics> provideMetricsForArcusManagerProvider;

    /**
     * Cached validator built from Context, SystemUtil, DeviceInfo, Logger and the arcus-manager
     * Metrics. Every writer assigned after it except the app-latency writer takes it.
     */
    private Provider<ArcusDimensionValidator> provideArcusDimensionValidatorProvider;

    /**
     * Cached sampling-rate controller with the same five dependencies as the validator. Most
     * per-event metrics created after it take it; the SDK-metric, stock-content, cloud-service,
     * app-latency, AEBCS, interactive-art, user-content-request, storage-stats-exception,
     * thumbnail-error and disabled-settings-event metrics do not.
     */
    private Provider<ArcusSamplingRateControllerProvider> provideArcusSamplingRateControllerProvider;

    /**
     * Writer for storage events; it is the only writer that takes the profile-type dimension, in
     * addition to the client, app-version dimension, validator, Logger and print flag that the
     * other writers take.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientStorageEventsProvider;

    /**
     * Cache size, data size and APK size metrics each take the storage writer and the
     * sampling-rate controller; the storage-stats exception metric takes only the writer and
     * Logger.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsCacheSizeMBProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsDataSizeMBProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsApkSizeMBProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsStorageStatsExceptionProvider;

    /**
     * Cached all-profile-types set holding the four storage metrics. It is one of the two groups
     * combined into provideMinervaMetricsProvider; the adult-profile set holds the remaining
     * topics.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsAllProfileTypesProvider;

    /**
     * Writer for Cds events. The Cds, Prompto, Aps, OneLens, Cdts, Cdrs and Dps topics below
     * follow one pattern: a writer with the validator, then error, success and time metrics that
     * take that writer and the sampling-rate controller.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientCdsEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdsOverallErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdsOverallSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdsOverallTimeProvider;

    /**
     * Writer for Prompto events, shared by the three Prompto metrics that follow.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientPromptoEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientPromptoOverallErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientPromptoOverallSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientPromptoOverallTimeProvider;

    /**
     * Writer for Aps events, shared by the three Aps metrics that follow.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientApsEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientApsOverallErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientApsOverallSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientApsOverallTimeProvider;

    /**
     * Writer for OneLens events, shared by the three OneLens metrics that follow.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientOneLensEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientOneLensOverallErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientOneLensOverallSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientOneLensOverallTimeProvider;

    /**
     * Writer for Cdts events, shared by the three Cdts metrics that follow. It is a different
     * writer from provideMinervaWriterAmbientSDKMetricsCDTSProvider, which feeds the thumbnail
     * metrics.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientCdtsEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdtsOverallErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdtsOverallSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdtsOverallTimeProvider;

    /**
     * Writer for Cdrs events, shared by the three Cdrs metrics that follow.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientCdrsEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdrsOverallErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdrsOverallSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCdrsOverallTimeProvider;

    /**
     * Writer for Dps events, shared by the three Dps metrics that follow.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientDpsEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientDpsOverallErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientDpsOverallSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientDpsOverallTimeProvider;

    /**
     * Writer for session-duration events. Three metrics take it: initialization duration,
     * preliminary resource-prep duration and blank-screen session duration.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientSessionDurationProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientInitializationDurationProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsPreliminaryResourcePrepDurationProvider;

    /**
     * Writer for memory-footprint events. The three max-memory metrics and the
     * storage-available-megabytes metric all take this writer, not the storage writer.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientMemoryFootprintEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricMaxMemUsedCleanDirtyProvider;

    private Provider<MinervaMetrics> provideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssProvider;

    private Provider<MinervaMetrics> provideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricStorageAvailableMegabytesProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsBlankScreenSessionDurationProvider;

    /**
     * SDK-metrics writers and metrics for CDS, DPS, Prompto, APS and OneLens come in pairs; each
     * metric takes only the Logger and its writer, with no sampling-rate controller.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientSDKMetricsCDSProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientSDKMetricsCDSProvider;

    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientSDKMetricsDPSProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientSDKMetricsDPSProvider;

    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientSDKMetricsPromptoProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientSDKMetricsPromptoProvider;

    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientSDKMetricsAPSProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientSDKMetricsAPSProvider;

    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientSDKMetricsOneLensProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientSDKMetricsOneLensProvider;

    /**
     * SDK-metrics writer for CDTS. No SDK-metrics MinervaMetrics takes it; the three GetThumbnail
     * metrics do.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientSDKMetricsCDTSProvider;

    /**
     * Thumbnail error metric takes only the Logger and the CDTS SDK writer, while the success and
     * time metrics also take the sampling-rate controller.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsGetThumbnailErrorProvider;

    private Provider<MinervaMetrics> provideMinervaMetricGetThumbnailSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricGetThumbnailTimeProvider;

    /**
     * Writer for application events, shared by the ambient-started and session-length metrics.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientApplicationEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricAmbientStartedProvider;

    private Provider<MinervaMetrics> provideMinervaMetricSessionLengthProvider;

    /**
     * Writer for thermal-state events, feeding only the thermal-state-exceeded metric.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientThermalStateEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsThermalStateExceededProvider;

    /**
     * Writer for user content item requests, feeding one metric that takes no sampling-rate
     * controller.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientUserContentItemRequestsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientUserContentItemRequestsProvider;

    /**
     * Writer for stock content events. Its field name puts Writer after MinervaMetrics, unlike
     * most writer fields here, but it is built like the others.
     */
    private Provider<MinervaMetricsWriter> provideMinervaMetricsWriterAmbientStockContentEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientStockContentEventsProvider;

    /**
     * Writer for cloud-service events; it is assigned at the end of initialize, and its metric is
     * built at the start of initialize2, so the two methods must run in that order.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientCloudServiceEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientCloudServiceEventsProvider;

    /**
     * Writer for app-latency events. It is the only writer after the validator that does not take
     * ArcusDimensionValidator.
     */
    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientAppLatencyEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientAppLatencyEventsProvider;

    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientAEBCSEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientAEBCSEventsProvider;

    private Provider<MinervaMetricsWriter> provideMinervaWriterAmbientInteractiveArtEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsAmbientInteractiveArtEventsProvider;

    /**
     * Writer for screensaver disabled-settings events, shared by three metrics: the events metric
     * without a sampling-rate controller and the cloud-fetch success and failure metrics with one.
     */
    private Provider<MinervaMetricsWriter> provideMinervaMetricsWriterScreensaverDisabledSettingsEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsScreensaverDisabledSettingsEventsProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsDisabledSettingCloudFetchSuccessProvider;

    private Provider<MinervaMetrics> provideMinervaMetricsDisabledSettingCloudFetchFailureProvider;

    /**
     * Cached adult-profile set. It takes ProfileHelper and every per-topic MinervaMetrics from Cds
     * through the disabled-settings fetch metrics, excluding the storage metrics of the
     * all-profile-types set and the device-info and arcus-manager sets.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsAdultProfileMetricsProvider;

    /**
     * Cached combined MinervaMetrics built from the all-profile-types and adult-profile sets. The
     * framework WeblabManager, AmbientContext and the main Metrics all take it.
     */
    private Provider<MinervaMetrics> provideMinervaMetricsProvider;

    /**
     * Cached event subject. The thermal notification receiver and getPublishSubject() get the same
     * instance, so events the receiver publishes reach subscribers that obtained the subject from
     * the getter.
     */
    private Provider<Subject<AmbientEvent>> providePublishSubjectProvider;

    /**
     * Cached thermal notification receiver built from Logger, Context and the event subject. No
     * getter returns it; it reaches the app only through AmbientContext.
     */
    private Provider<ThermalNotificationBroadcastReceiver> provideThermalNotificationProvider;

    /**
     * Unscoped converter; getCollectionIdFormatConverter() calls the module method directly
     * instead of this field, and this field feeds only the selection provider.
     */
    private Provider<CollectionIdFormatConverter> provideCollectionIdFormatConverterProvider;

    /**
     * Unscoped collection-selection provider built with the converter; only AmbientContext takes
     * it.
     */
    private Provider<ScreensaverCollectionSelectionProvider> provideScreensaverCollectionSelectionProvider;

    /**
     * Unscoped Integer provider built from Context and Logger; the two WeblabManager bindings take
     * it, each calling get() as their factories need.
     */
    private Provider<Integer> provideApplicationVersionCodeProvider;

    /**
     * Framework WeblabManager from MetricsModule, a different type from the one in
     * provideWeblabManagerProvider2. Only AmbientContext takes this one, and getWeblabManager()
     * returns the other.
     */
    private Provider<WeblabManager> provideWeblabManagerProvider;

    /**
     * Cached AmbientContext gathering Context, ClientContext, account, client and device info,
     * combined MinervaMetrics, thermal receiver, selection provider and the framework
     * WeblabManager. The second WeblabManager, sponsored and photos providers, interactive-art
     * checker, REST client and EndpointsHelper depend on it.
     */
    private Provider<AmbientContext> provideAmbientContextProvider;

    /**
     * Cached SettingsPreferences built from Context and Logger; the CDClient, media providers,
     * endpoint-state bindings, initialization helper and several getters share this one instance.
     */
    private Provider<SettingsPreferences> provideSettingsPreferencesProvider;

    /**
     * Cached Alexa settings util built from the main Metrics and Logger. Both Alexa event
     * handlers, the endpoint-state util and getUSSSyncHelper() receive this same instance.
     */
    private Provider<AlexaSettingsUtil> provideAlexaSettingsUtilProvider;

    private Provider<AlexaProviderSettingsEventHandler> provideAlexaProviderSettingsEventHandlerProvider;

    private Provider<AlexaCollectionSettingsEventHandler> provideAlexaCollectionSettingsEventHandlerProvider;

    private Provider<AssetLoaderWrapper> provideAssetLoaderWrapperProvider;

    /**
     * Ambient WeblabManager, the type getWeblabManager() returns. It is built from Context,
     * AmbientContext, Logger, SystemUtil and the version code, and the AI-art, sponsored-content
     * and Zaz feature checkers, the initialization helper and getWeblabExperimentManager() all use
     * it.
     */
    private Provider<com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager> provideWeblabManagerProvider2;

    private Provider<RemoteConfigurationUtil> provideRemoteConfigurationUtilProvider;

    private Provider<ArcusBackgroundControllerProvider> provideArcusBackgroundControllerProvider;

    /**
     * Cached TokenProvider from AuthModule with no dependencies, shared by ClientConfig and
     * getTokenProvider().
     */
    private Provider<TokenProvider> provideTokenProvider;

    private Provider<UserAgent> provideUserAgentProvider;

    /**
     * Unscoped SdkMetrics built around the main Metrics; only ClientConfig takes it, and
     * ClientConfig is cached.
     */
    private Provider<SdkMetrics> provideSDKMetricsProvider;

    private Provider<ClientConfig> provideClientConfigProvider;

    /**
     * Cached CDClient built from ClientConfig and SettingsPreferences. The first get() on it also
     * builds ClientConfig and, through that, the token provider, user agent and SdkMetrics.
     */
    private Provider<CDClient> provideCDClientProvider;

    /**
     * Cached background Executor from ThreadModule; getBackgroundThreadExecutor() and the photos
     * app state reader receive the same instance.
     */
    private Provider<Executor> provideBackgroundThreadExecutorProvider;

    /**
     * Cached sponsored item provider built from AmbientContext. It is assigned inside the argument
     * list of provideSponsoredMediaProvider and has no getter of its own.
     */
    private Provider<SponsoredContentItemProvider> provideSponsoredContentItemProvider;

    private Provider<SponsoredMediaProviderScreensaverAdapter> provideSponsoredMediaProvider;

    private Provider<PhotosMediaProvider> providePhotosMediaProvider;

    private Provider<LauncherSettingsProvider> provideLauncherSettingsProvider;

    private Provider<PhotosSettingsManager> providePhotosSettingsManagerProvider;

    private Provider<CacheManager> provideCacheManagerProvider;

    private Provider<AIArtFeatureChecker> provideAIArtFeatureCheckerProvider;

    private Provider<SponsoredContentFeatureChecker> provideSponsoredContentFeatureCheckerProvider;

    private Provider<DynamicArtFeatureChecker> provideDynamicArtFeatureCheckerProvider;

    private Provider<InteractiveArtFeatureChecker> provideInteractiveArtFeatureCheckerProvider;

    private Provider<ZazEndpointFeatureChecker> provideZazEndpointFeatureCheckerProvider;

    private Provider<DeviceCapabilityReporter> provideDeviceCapabilityReporterProvider;

    private Provider<CapabilityHub> provideCapabilityHubProvider;

    private Provider<AmbientFeatureCheckersHelper> provideAmbientFeatureCheckersHelperProvider;

    private Provider<AmbientInitializationHelper> provideAmbientInitializationHelperProvider;

    /**
     * Unscoped ScreensaverItemProvider from AmbientModule with no dependencies, assigned inside
     * the argument list of providePhotosMediaProvider; no getter returns it.
     */
    private Provider<ScreensaverItemProvider> provideScreensaverItemProvider;

    private Provider<RestClient> provideRestClientProvider;

    private Provider<UnityShimProvider> provideUnityShimProvider;

    private Provider<LauncherCacheManipulationUtil> provideLauncherCacheManipulationUtilProvider;

    private Provider<EndpointStateUtil> provideEndpointStateUtilProvider;

    private Provider<EndpointStateClientWrapper> provideEndpointStateClientWrapperProvider;

    /**
     * Cached main-thread Executor from ThreadModule, the last binding assigned in initialize2.
     */
    private Provider<Executor> provideMainThreadExecutorProvider;

    /**
     * Kept because getters call BaseModule's static provide methods directly on each request
     * (Logger, SystemUtil, converter and the photos app state reader).
     */
    private final BaseModule baseModule;

    /**
     * Kept for getters that call AmbientModule's static provide methods directly, such as the
     * serializer, converters, experiment manager, USS sync helper and EndpointsHelper.
     */
    private final AmbientModule ambientModule;

    /**
     * Kept so getSingleThreadExecutor() can call ThreadModule's provide method on each request;
     * the other two executors are cached in fields.
     */
    private final ThreadModule threadModule;

    /**
     * Stores the three modules the getters need later and discards the other four after wiring.
     * initialize must run before initialize2, because initialize2 reads fields that initialize
     * assigns, for example the cloud-service writer, the profile helper and the metric providers
     * the adult-profile set collects.
     */
    private DaggerAmbientComponent(BaseModule baseModuleParam, MetricsModule metricsModuleParam,
            MinervaMetricsModule minervaMetricsModuleParam, AmbientModule ambientModuleParam,
            AuthModule authModuleParam, CDSModule cDSModuleParam, ThreadModule threadModuleParam) {
        this.baseModule = baseModuleParam;
        this.ambientModule = ambientModuleParam;
        this.threadModule = threadModuleParam;
        initialize(baseModuleParam, metricsModuleParam, minervaMetricsModuleParam, ambientModuleParam, authModuleParam,
                cDSModuleParam, threadModuleParam);
        initialize2(baseModuleParam, metricsModuleParam, minervaMetricsModuleParam, ambientModuleParam, authModuleParam,
                cDSModuleParam, threadModuleParam);
    }

    /**
     * Returns a fresh Builder; there is no other way to obtain a component.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns the context, account, device, arcus and almost all metrics bindings in dependency
     * order. No Provider here calls get() on another during wiring, so no object is built yet;
     * objects appear only when a getter or a later get() asks for them.
     */
    private void initialize(final BaseModule baseModuleParam, final MetricsModule metricsModuleParam,
            final MinervaMetricsModule minervaMetricsModuleParam, final AmbientModule ambientModuleParam,
            final AuthModule authModuleParam, final CDSModule cDSModuleParam, final ThreadModule threadModuleParam) {
        // Context and ClientContext come first because many factories below take them; a factory
        // given a still-null field would keep that null and fail when asked for its object.
        this.provideContextProvider =
                DoubleCheck.provider(BaseModule_ProvideContextFactory.create(baseModuleParam));
        this.provideAppContextProvider =
                DoubleCheck.provider(BaseModule_ProvideAppContextFactory.create(baseModuleParam));
        this.provideMAPAccountManagerProvider =
                BaseModule_ProvideMAPAccountManagerFactory.create(baseModuleParam);
        this.provideCustomerAttributeStoreProvider =
                BaseModule_ProvideCustomerAttributeStoreFactory.create(baseModuleParam);
        // Logger is assigned before SystemUtil, since the SystemUtil factory captures the Logger
        // provider at creation.
        this.provideLoggerProvider = BaseModule_ProvideLoggerFactory.create(baseModuleParam);
        this.provideSystemUtilProvider = BaseModule_ProvideSystemUtilFactory.create(baseModuleParam,
                this.provideContextProvider, this.provideLoggerProvider);
        // AccountInfo needs the account manager, attribute store and SystemUtil fields, all
        // assigned above; because it is cached, those three are read once when AccountInfo is
        // first built.
        this.provideAccountInfoProvider = DoubleCheck.provider(
                BaseModule_ProvideAccountInfoFactory.create(baseModuleParam, this.provideMAPAccountManagerProvider,
                        this.provideCustomerAttributeStoreProvider, this.provideSystemUtilProvider));
        // ClientInfo takes the cached AccountInfo, so every ClientInfo consumer sees account data
        // from the same AccountInfo object.
        this.provideClientInfoProvider = DoubleCheck.provider(MetricsModule_ProvideClientInfoFactory.create(
                metricsModuleParam, this.provideContextProvider, this.provideAccountInfoProvider,
                this.provideCustomerAttributeStoreProvider, this.provideLoggerProvider));
        this.provideProfileHelperProvider = AmbientModule_ProvideProfileHelperFactory
                .create(ambientModuleParam, this.provideLoggerProvider);
        // The metrics client is created before any writer, because every writer factory captures
        // this provider.
        this.provideMinervaClientProvider = DoubleCheck.provider(
                MetricsModule_ProvideMinervaClientFactory.create(metricsModuleParam, this.provideContextProvider));
        this.provideAppVersionDimensionProvider = AmbientModule_ProvideAppVersionDimensionProviderFactory
                .create(ambientModuleParam, this.provideAppContextProvider);
        // The print flag is cached here, so all writers read one Boolean rather than recomputing
        // it from the Context.
        this.provideShouldPrintMinervaMetricsToSystemLogProvider =
                DoubleCheck.provider(MinervaMetricsModule_ProvideShouldPrintMinervaMetricsToSystemLogFactory
                        .create(minervaMetricsModuleParam, this.provideContextProvider));
        // The device-type writer is the first writer; it and the device-type metric must exist
        // before the device-info chain, which must exist before DeviceInfo.
        this.provideMinervaMetricsWriterDeviceTypeEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsWriterDeviceTypeEventsFactory.create(
                        minervaMetricsModuleParam, this.provideAppContextProvider, this.provideMinervaClientProvider,
                        this.provideAppVersionDimensionProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsDeviceTypeUsingDefaultProvider =
                MinervaMetricsModule_ProvideMinervaMetricsDeviceTypeUsingDefaultFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaMetricsWriterDeviceTypeEventsProvider);
        // The inner expression assigns provideMinervaMetricsForDeviceInfoProvider as a side effect
        // and passes the same value on as the argument; this is the field's only assignment. Both
        // outer and inner providers are cached, so DeviceInfo's Metrics wraps one device-info
        // metric set.
        this.provideMetricsForDeviceInfoProvider = DoubleCheck
                .provider(MetricsModule_ProvideMetricsForDeviceInfoFactory.create(metricsModuleParam,
                        this.provideMinervaMetricsForDeviceInfoProvider = DoubleCheck.provider(
                                MinervaMetricsModule_ProvideMinervaMetricsForDeviceInfoFactory.create(
                                minervaMetricsModuleParam, this.provideLoggerProvider, this.provideProfileHelperProvider,
                                this.provideMinervaMetricsDeviceTypeUsingDefaultProvider))));
        // DeviceInfo takes AccountInfo, the attribute store, Context, Logger and the device-info
        // Metrics, all assigned above. It must precede the arcus validator and sampling-rate
        // controller, which take it.
        this.provideDeviceInfoProvider = DoubleCheck.provider(AmbientModule_ProvideDeviceInfoFactory.create(
                ambientModuleParam, this.provideAccountInfoProvider, this.provideCustomerAttributeStoreProvider,
                this.provideContextProvider, this.provideLoggerProvider, this.provideMetricsForDeviceInfoProvider));
        // The profile-type dimension is created here, before the storage writer that is its only
        // consumer.
        this.provideProfileTypeDimensionProvider = AmbientModule_ProvideProfileTypeDimensionProviderFactory
                .create(ambientModuleParam, this.provideProfileHelperProvider);
        // The remote-configuration writer and its four sync metrics must exist before the
        // arcus-manager chain, which collects those metrics, and that chain must exist before the
        // validator.
        this.provideMinervaWriterAmbientRemoteConfigurationProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientRemoteConfigurationFactory.create(
                        minervaMetricsModuleParam, this.provideMinervaClientProvider,
                        this.provideAppVersionDimensionProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider, this.provideAppContextProvider);
        this.provideMinervaMetricsAmbientRemoteConfigSyncErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientRemoteConfigSyncErrorFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientRemoteConfigurationProvider);
        this.provideMinervaMetricsRemoteConfigSyncAttemptedProvider =
                MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncAttemptedFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientRemoteConfigurationProvider);
        this.provideMinervaMetricsRemoteConfigSyncSkippedProvider =
                MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncSkippedFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientRemoteConfigurationProvider);
        this.provideMinervaMetricsRemoteConfigSyncPerformedProvider =
                MinervaMetricsModule_ProvideMinervaMetricsRemoteConfigSyncPerformedFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientRemoteConfigurationProvider);
        // As at the device-info chain, the inner expression assigns
        // provideMinervaMetricsForArcusManagerProvider as a side effect; the outer cached Metrics
        // then wraps that one cached set.
        this.provideMetricsForArcusManagerProvider =
                DoubleCheck.provider(MetricsModule_ProvideMetricsForArcusManagerFactory.create(metricsModuleParam,
                        this.provideMinervaMetricsForArcusManagerProvider = DoubleCheck.provider(
                                MinervaMetricsModule_ProvideMinervaMetricsForArcusManagerFactory
                                .create(minervaMetricsModuleParam, this.provideLoggerProvider,
                                        this.provideProfileHelperProvider,
                                        this.provideMinervaMetricsAmbientRemoteConfigSyncErrorProvider,
                                        this.provideMinervaMetricsRemoteConfigSyncAttemptedProvider,
                                        this.provideMinervaMetricsRemoteConfigSyncSkippedProvider,
                                        this.provideMinervaMetricsRemoteConfigSyncPerformedProvider))));
        // The validator sits at the point where the device-info and arcus-manager chains are
        // complete; every writer built after it can take it without forming a cycle.
        this.provideArcusDimensionValidatorProvider = DoubleCheck
                .provider(AmbientModule_ProvideArcusDimensionValidatorFactory.create(ambientModuleParam,
                        this.provideContextProvider, this.provideSystemUtilProvider, this.provideDeviceInfoProvider,
                        this.provideLoggerProvider, this.provideMetricsForArcusManagerProvider));
        // The storage writer takes the validator and profile-type dimension, so it is assigned
        // after both.
        this.provideMinervaWriterAmbientStorageEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientStorageEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideProfileTypeDimensionProvider, this.provideArcusDimensionValidatorProvider,
                        this.provideLoggerProvider, this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        // The sampling-rate controller is created before the storage size metrics, which are the
        // first metrics to take it.
        this.provideArcusSamplingRateControllerProvider = DoubleCheck
                .provider(AmbientModule_ProvideArcusSamplingRateControllerProviderFactory.create(ambientModuleParam,
                        this.provideContextProvider, this.provideSystemUtilProvider, this.provideDeviceInfoProvider,
                        this.provideLoggerProvider, this.provideMetricsForArcusManagerProvider));
        this.provideMinervaMetricsCacheSizeMBProvider = MinervaMetricsModule_ProvideMinervaMetricsCacheSizeMBFactory
                .create(minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientStorageEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsDataSizeMBProvider = MinervaMetricsModule_ProvideMinervaMetricsDataSizeMBFactory
                .create(minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientStorageEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsApkSizeMBProvider = MinervaMetricsModule_ProvideMinervaMetricsApkSizeMBFactory
                .create(minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientStorageEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        // The storage-stats exception metric takes only the Logger and storage writer, unlike the
        // three size metrics above it.
        this.provideMinervaMetricsStorageStatsExceptionProvider =
                MinervaMetricsModule_ProvideMinervaMetricsStorageStatsExceptionFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientStorageEventsProvider);
        // The all-profile-types set needs its four storage metrics assigned first; as it is
        // cached, each of those unscoped metrics is asked for once, when the set is first built.
        this.provideMinervaMetricsAllProfileTypesProvider =
                DoubleCheck.provider(MinervaMetricsModule_ProvideMinervaMetricsAllProfileTypesFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider, this.provideMinervaMetricsCacheSizeMBProvider,
                        this.provideMinervaMetricsDataSizeMBProvider, this.provideMinervaMetricsApkSizeMBProvider,
                        this.provideMinervaMetricsStorageStatsExceptionProvider));
        // From here to the end of initialize, each topic's writer is assigned before the metrics
        // that take it, since a metric factory captures the writer provider at creation.
        this.provideMinervaWriterAmbientCdsEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientCdsEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientCdsOverallErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallErrorFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientCdsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientCdsOverallSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallSuccessFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientCdsEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientCdsOverallTimeProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdsOverallTimeFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientCdsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientPromptoEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientPromptoEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientPromptoOverallErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallErrorFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientPromptoEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientPromptoOverallSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallSuccessFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientPromptoEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientPromptoOverallTimeProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientPromptoOverallTimeFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientPromptoEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientApsEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientApsEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientApsOverallErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallErrorFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientApsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientApsOverallSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallSuccessFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientApsEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientApsOverallTimeProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientApsOverallTimeFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientApsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientOneLensEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientOneLensEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientOneLensOverallErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallErrorFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientOneLensEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientOneLensOverallSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallSuccessFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientOneLensEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientOneLensOverallTimeProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientOneLensOverallTimeFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientOneLensEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientCdtsEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientCdtsEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientCdtsOverallErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallErrorFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientCdtsEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientCdtsOverallSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallSuccessFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientCdtsEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientCdtsOverallTimeProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdtsOverallTimeFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientCdtsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientCdrsEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientCdrsEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientCdrsOverallErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallErrorFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientCdrsEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientCdrsOverallSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallSuccessFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientCdrsEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientCdrsOverallTimeProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCdrsOverallTimeFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientCdrsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientDpsEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientDpsEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientDpsOverallErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallErrorFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientDpsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientDpsOverallSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallSuccessFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientDpsEventsProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsAmbientDpsOverallTimeProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientDpsOverallTimeFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientDpsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        // The session-duration writer is also used by the blank-screen metric assigned later,
        // after the memory metrics; any order works as long as the writer comes first.
        this.provideMinervaWriterAmbientSessionDurationProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientSessionDurationFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientInitializationDurationProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientInitializationDurationFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientSessionDurationProvider, this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsPreliminaryResourcePrepDurationProvider =
                MinervaMetricsModule_ProvideMinervaMetricsPreliminaryResourcePrepDurationFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientSessionDurationProvider, this.provideArcusSamplingRateControllerProvider);
        // Four metrics take the memory-footprint writer, including the storage-available-megabytes
        // metric.
        this.provideMinervaWriterAmbientMemoryFootprintEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientMemoryFootprintEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricMaxMemUsedCleanDirtyProvider =
                MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientMemoryFootprintEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssProvider =
                MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientMemoryFootprintEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsProvider =
                MinervaMetricsModule_ProvideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientMemoryFootprintEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricStorageAvailableMegabytesProvider =
                MinervaMetricsModule_ProvideMinervaMetricStorageAvailableMegabytesFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientMemoryFootprintEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsBlankScreenSessionDurationProvider =
                MinervaMetricsModule_ProvideMinervaMetricsBlankScreenSessionDurationFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientSessionDurationProvider, this.provideArcusSamplingRateControllerProvider);
        // Each SDK-metrics topic pairs one writer with one metric, and the metric takes no
        // sampling-rate controller.
        this.provideMinervaWriterAmbientSDKMetricsCDSProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDSFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientSDKMetricsCDSProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsCDSFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientSDKMetricsCDSProvider);
        this.provideMinervaWriterAmbientSDKMetricsDPSProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsDPSFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientSDKMetricsDPSProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsDPSFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientSDKMetricsDPSProvider);
        this.provideMinervaWriterAmbientSDKMetricsPromptoProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsPromptoFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientSDKMetricsPromptoProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsPromptoFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientSDKMetricsPromptoProvider);
        this.provideMinervaWriterAmbientSDKMetricsAPSProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsAPSFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientSDKMetricsAPSProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsAPSFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientSDKMetricsAPSProvider);
        this.provideMinervaWriterAmbientSDKMetricsOneLensProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsOneLensFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientSDKMetricsOneLensProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientSDKMetricsOneLensFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientSDKMetricsOneLensProvider);
        // The CDTS SDK writer must precede the three GetThumbnail metrics that take it.
        this.provideMinervaWriterAmbientSDKMetricsCDTSProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientSDKMetricsCDTSFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        // The thumbnail error metric omits the sampling-rate controller that its success and time
        // siblings take.
        this.provideMinervaMetricsGetThumbnailErrorProvider =
                MinervaMetricsModule_ProvideMinervaMetricsGetThumbnailErrorFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientSDKMetricsCDTSProvider);
        this.provideMinervaMetricGetThumbnailSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricGetThumbnailSuccessFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientSDKMetricsCDTSProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricGetThumbnailTimeProvider =
                MinervaMetricsModule_ProvideMinervaMetricGetThumbnailTimeFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientSDKMetricsCDTSProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientApplicationEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientApplicationEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricAmbientStartedProvider =
                MinervaMetricsModule_ProvideMinervaMetricAmbientStartedFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientApplicationEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricSessionLengthProvider =
                MinervaMetricsModule_ProvideMinervaMetricSessionLengthFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientApplicationEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientThermalStateEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientThermalStateEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsThermalStateExceededProvider =
                MinervaMetricsModule_ProvideMinervaMetricsThermalStateExceededFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientThermalStateEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaWriterAmbientUserContentItemRequestsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientUserContentItemRequestsFactory.create(
                        minervaMetricsModuleParam, this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientUserContentItemRequestsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientUserContentItemRequestsFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaWriterAmbientUserContentItemRequestsProvider);
        this.provideMinervaMetricsWriterAmbientStockContentEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsWriterAmbientStockContentEventsFactory.create(
                        minervaMetricsModuleParam, this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientStockContentEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientStockContentEventsFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaMetricsWriterAmbientStockContentEventsProvider);
        // This writer ends initialize; its metric is the first step of initialize2, so the two
        // methods cannot run in the other order.
        this.provideMinervaWriterAmbientCloudServiceEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientCloudServiceEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
    }

    /**
     * Completes the graph: the last metric topics, the grouped and combined metrics, the context
     * and settings bindings, the cloud client, media providers, feature checkers, helpers and
     * executors. Several steps here read fields that initialize set, so it must run second.
     */
    private void initialize2(final BaseModule baseModuleParam, final MetricsModule metricsModuleParam,
            final MinervaMetricsModule minervaMetricsModuleParam, final AmbientModule ambientModuleParam,
            final AuthModule authModuleParam, final CDSModule cDSModuleParam, final ThreadModule threadModuleParam) {
        this.provideMinervaMetricsAmbientCloudServiceEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientCloudServiceEventsFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientCloudServiceEventsProvider);
        // The app-latency writer takes no validator, unlike the other writers built after the
        // validator.
        this.provideMinervaWriterAmbientAppLatencyEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientAppLatencyEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientAppLatencyEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientAppLatencyEventsFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientAppLatencyEventsProvider);
        this.provideMinervaWriterAmbientAEBCSEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientAEBCSEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientAEBCSEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientAEBCSEventsFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientAEBCSEventsProvider);
        this.provideMinervaWriterAmbientInteractiveArtEventsProvider =
                MinervaMetricsModule_ProvideMinervaWriterAmbientInteractiveArtEventsFactory.create(minervaMetricsModuleParam,
                        this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsAmbientInteractiveArtEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsAmbientInteractiveArtEventsFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaWriterAmbientInteractiveArtEventsProvider);
        // The disabled-settings writer must precede the three metrics that take it.
        this.provideMinervaMetricsWriterScreensaverDisabledSettingsEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsWriterScreensaverDisabledSettingsEventsFactory.create(
                        minervaMetricsModuleParam, this.provideMinervaClientProvider, this.provideAppVersionDimensionProvider,
                        this.provideArcusDimensionValidatorProvider, this.provideLoggerProvider,
                        this.provideShouldPrintMinervaMetricsToSystemLogProvider);
        this.provideMinervaMetricsScreensaverDisabledSettingsEventsProvider =
                MinervaMetricsModule_ProvideMinervaMetricsScreensaverDisabledSettingsEventsFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaMetricsWriterScreensaverDisabledSettingsEventsProvider);
        this.provideMinervaMetricsDisabledSettingCloudFetchSuccessProvider =
                MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchSuccessFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaMetricsWriterScreensaverDisabledSettingsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        this.provideMinervaMetricsDisabledSettingCloudFetchFailureProvider =
                MinervaMetricsModule_ProvideMinervaMetricsDisabledSettingCloudFetchFailureFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider,
                        this.provideMinervaMetricsWriterScreensaverDisabledSettingsEventsProvider,
                        this.provideArcusSamplingRateControllerProvider);
        // The adult-profile set collects the per-topic metrics from both initializer methods, so
        // it can only be assigned after the last of them; it is cached, so each listed unscoped
        // metric is asked for once, when the set is first built.
        this.provideMinervaMetricsAdultProfileMetricsProvider =
                DoubleCheck.provider(MinervaMetricsModule_ProvideMinervaMetricsAdultProfileMetricsFactory.create(
                        minervaMetricsModuleParam, this.provideLoggerProvider, this.provideProfileHelperProvider,
                        this.provideMinervaMetricsAmbientCdsOverallErrorProvider,
                        this.provideMinervaMetricsAmbientCdsOverallSuccessProvider,
                        this.provideMinervaMetricsAmbientCdsOverallTimeProvider,
                        this.provideMinervaMetricsAmbientPromptoOverallErrorProvider,
                        this.provideMinervaMetricsAmbientPromptoOverallSuccessProvider,
                        this.provideMinervaMetricsAmbientPromptoOverallTimeProvider,
                        this.provideMinervaMetricsAmbientApsOverallErrorProvider,
                        this.provideMinervaMetricsAmbientApsOverallSuccessProvider,
                        this.provideMinervaMetricsAmbientApsOverallTimeProvider,
                        this.provideMinervaMetricsAmbientOneLensOverallErrorProvider,
                        this.provideMinervaMetricsAmbientOneLensOverallSuccessProvider,
                        this.provideMinervaMetricsAmbientOneLensOverallTimeProvider,
                        this.provideMinervaMetricsAmbientCdtsOverallErrorProvider,
                        this.provideMinervaMetricsAmbientCdtsOverallSuccessProvider,
                        this.provideMinervaMetricsAmbientCdtsOverallTimeProvider,
                        this.provideMinervaMetricsAmbientCdrsOverallErrorProvider,
                        this.provideMinervaMetricsAmbientCdrsOverallSuccessProvider,
                        this.provideMinervaMetricsAmbientCdrsOverallTimeProvider,
                        this.provideMinervaMetricsAmbientDpsOverallErrorProvider,
                        this.provideMinervaMetricsAmbientDpsOverallSuccessProvider,
                        this.provideMinervaMetricsAmbientDpsOverallTimeProvider,
                        this.provideMinervaMetricsAmbientInitializationDurationProvider,
                        this.provideMinervaMetricsPreliminaryResourcePrepDurationProvider,
                        this.provideMinervaMetricMaxMemUsedCleanDirtyProvider,
                        this.provideMinervaMetricMaxMemUsedCleanDirtyTotalSwapPssProvider,
                        this.provideMinervaMetricMaxMemUsedCleanDirtyMemoryStatsProvider,
                        this.provideMinervaMetricStorageAvailableMegabytesProvider,
                        this.provideMinervaMetricsBlankScreenSessionDurationProvider,
                        this.provideMinervaMetricsAmbientSDKMetricsCDSProvider,
                        this.provideMinervaMetricsAmbientSDKMetricsDPSProvider,
                        this.provideMinervaMetricsAmbientSDKMetricsPromptoProvider,
                        this.provideMinervaMetricsAmbientSDKMetricsAPSProvider,
                        this.provideMinervaMetricsAmbientSDKMetricsOneLensProvider,
                        this.provideMinervaMetricsGetThumbnailErrorProvider,
                        this.provideMinervaMetricGetThumbnailSuccessProvider,
                        this.provideMinervaMetricGetThumbnailTimeProvider,
                        this.provideMinervaMetricAmbientStartedProvider, this.provideMinervaMetricSessionLengthProvider,
                        this.provideMinervaMetricsThermalStateExceededProvider,
                        this.provideMinervaMetricsAmbientUserContentItemRequestsProvider,
                        this.provideMinervaMetricsAmbientStockContentEventsProvider,
                        this.provideMinervaMetricsAmbientCloudServiceEventsProvider,
                        this.provideMinervaMetricsAmbientAppLatencyEventsProvider,
                        this.provideMinervaMetricsAmbientAEBCSEventsProvider,
                        this.provideMinervaMetricsAmbientInteractiveArtEventsProvider,
                        this.provideMinervaMetricsScreensaverDisabledSettingsEventsProvider,
                        this.provideMinervaMetricsDisabledSettingCloudFetchSuccessProvider,
                        this.provideMinervaMetricsDisabledSettingCloudFetchFailureProvider));
        // The combined MinervaMetrics takes the two cached sets, so both are built once however
        // many consumers ask for the combined object.
        this.provideMinervaMetricsProvider =
                DoubleCheck.provider(MinervaMetricsModule_ProvideMinervaMetricsFactory.create(minervaMetricsModuleParam,
                        this.provideLoggerProvider, this.provideMinervaMetricsAllProfileTypesProvider,
                        this.provideMinervaMetricsAdultProfileMetricsProvider));
        // The subject is created before the thermal receiver so the receiver's factory captures a
        // non-null provider.
        this.providePublishSubjectProvider =
                DoubleCheck.provider(BaseModule_ProvidePublishSubjectFactory.create(baseModuleParam));
        // The thermal receiver takes the cached subject, so it publishes on the same subject
        // getPublishSubject() returns.
        this.provideThermalNotificationProvider = DoubleCheck.provider(
                BaseModule_ProvideThermalNotificationProviderFactory.create(baseModuleParam, this.provideLoggerProvider,
                        this.provideContextProvider, this.providePublishSubjectProvider));
        this.provideCollectionIdFormatConverterProvider =
                BaseModule_ProvideCollectionIdFormatConverterFactory.create(baseModuleParam);
        // The selection provider takes the unscoped converter provider, so it may get a converter
        // separate from the one getCollectionIdFormatConverter() returns.
        this.provideScreensaverCollectionSelectionProvider =
                BaseModule_ProvideScreensaverCollectionSelectionProviderFactory
                        .create(baseModuleParam, this.provideCollectionIdFormatConverterProvider);
        // The version code is unscoped; each of the two WeblabManager factories asks for it as its
        // factory needs.
        this.provideApplicationVersionCodeProvider = BaseModule_ProvideApplicationVersionCodeFactory.create(baseModuleParam,
                this.provideContextProvider, this.provideLoggerProvider);
        // The framework WeblabManager takes the combined MinervaMetrics, so it must follow it, and
        // it must precede AmbientContext, which takes it.
        this.provideWeblabManagerProvider =
                DoubleCheck.provider(MetricsModule_ProvideWeblabManagerFactory.create(metricsModuleParam,
                        this.provideContextProvider, this.provideAccountInfoProvider, this.provideLoggerProvider,
                        this.provideMinervaMetricsProvider, this.provideSystemUtilProvider,
                        this.provideApplicationVersionCodeProvider));
        // AmbientContext needs every binding listed in its factory call, which is why it appears
        // late; anything that takes AmbientContext must be assigned after this step.
        this.provideAmbientContextProvider =
                DoubleCheck.provider(MetricsModule_ProvideAmbientContextFactory.create(metricsModuleParam,
                        this.provideContextProvider, this.provideAppContextProvider, this.provideAccountInfoProvider,
                        this.provideClientInfoProvider, this.provideDeviceInfoProvider,
                        this.provideMinervaMetricsProvider, this.provideThermalNotificationProvider,
                        this.provideScreensaverCollectionSelectionProvider, this.provideWeblabManagerProvider));
        this.provideSettingsPreferencesProvider = DoubleCheck.provider(
                BaseModule_ProvideSettingsPreferencesFactory.create(baseModuleParam, this.provideContextProvider,
                        this.provideLoggerProvider));
        // The main Metrics wraps the combined MinervaMetrics. It is assigned here, after the
        // cached sets exist and before the Alexa util, asset loader and SDK metrics that take it.
        this.provideMetricsProvider = DoubleCheck
                .provider(MetricsModule_ProvideMetricsFactory.create(metricsModuleParam, this.provideMinervaMetricsProvider));
        this.provideAlexaSettingsUtilProvider = DoubleCheck.provider(
                AmbientModule_ProvideAlexaSettingsUtilFactory.create(ambientModuleParam, this.provideMetricsProvider,
                        this.provideLoggerProvider));
        // Both Alexa event handlers take the cached Alexa util and the unscoped ProfileHelper;
        // each is cached, so each holds one util and one helper for the life of the component.
        this.provideAlexaProviderSettingsEventHandlerProvider = DoubleCheck
                .provider(AmbientModule_ProvideAlexaProviderSettingsEventHandlerFactory.create(ambientModuleParam,
                        this.provideAlexaSettingsUtilProvider, this.provideProfileHelperProvider));
        this.provideAlexaCollectionSettingsEventHandlerProvider =
                DoubleCheck.provider(AmbientModule_ProvideAlexaCollectionSettingsEventHandlerFactory.create(ambientModuleParam,
                        this.provideAlexaSettingsUtilProvider, this.provideProfileHelperProvider));
        this.provideAssetLoaderWrapperProvider =
                DoubleCheck.provider(AmbientModule_ProvideAssetLoaderWrapperFactory.create(ambientModuleParam,
                        this.provideMetricsProvider, this.provideSystemUtilProvider));
        // The ambient WeblabManager takes AmbientContext and so must follow it; the feature
        // checkers and initialization helper below take this one, not the framework WeblabManager.
        this.provideWeblabManagerProvider2 = DoubleCheck.provider(AmbientModule_ProvideWeblabManagerFactory.create(
                ambientModuleParam, this.provideContextProvider, this.provideAmbientContextProvider,
                this.provideLoggerProvider, this.provideSystemUtilProvider, this.provideApplicationVersionCodeProvider));
        // The remote-configuration util and background controller take the same five dependencies
        // as the validator and sampling-rate controller, including the arcus-manager Metrics.
        this.provideRemoteConfigurationUtilProvider = DoubleCheck
                .provider(AmbientModule_ProvideRemoteConfigurationUtilFactory.create(ambientModuleParam,
                        this.provideContextProvider, this.provideSystemUtilProvider, this.provideDeviceInfoProvider,
                        this.provideLoggerProvider, this.provideMetricsForArcusManagerProvider));
        this.provideArcusBackgroundControllerProvider = DoubleCheck
                .provider(AmbientModule_ProvideArcusBackgroundControllerProviderFactory.create(ambientModuleParam,
                        this.provideContextProvider, this.provideSystemUtilProvider, this.provideDeviceInfoProvider,
                        this.provideLoggerProvider, this.provideMetricsForArcusManagerProvider));
        this.provideTokenProvider =
                DoubleCheck.provider(AuthModule_ProvideTokenProviderFactory.create(authModuleParam));
        this.provideUserAgentProvider =
                DoubleCheck.provider(CDSModule_ProvideUserAgentFactory.create(cDSModuleParam, this.provideContextProvider));
        // SdkMetrics is unscoped; it must be assigned after the main Metrics and before
        // ClientConfig.
        this.provideSDKMetricsProvider =
                CDSModule_ProvideSDKMetricsFactory.create(cDSModuleParam, this.provideMetricsProvider);
        // ClientConfig is cached and built from the token provider, user agent, SdkMetrics and
        // Context; it must exist before CDClient.
        this.provideClientConfigProvider = DoubleCheck.provider(CDSModule_ProvideClientConfigFactory
                .create(cDSModuleParam, this.provideTokenProvider, this.provideUserAgentProvider, this.provideSDKMetricsProvider,
                        this.provideContextProvider));
        // CDClient is cached, so getCDClient(), the initialization helper and the per-call helpers
        // share one client.
        this.provideCDClientProvider = DoubleCheck.provider(CDSModule_ProvideCDClientFactory.create(cDSModuleParam,
                this.provideClientConfigProvider, this.provideSettingsPreferencesProvider));
        this.provideBackgroundThreadExecutorProvider =
                DoubleCheck.provider(ThreadModule_ProvideBackgroundThreadExecutorFactory.create(threadModuleParam));
        // The inner expression assigns provideSponsoredContentItemProvider as a side effect; the
        // sponsored media provider then receives that cached item provider, SettingsPreferences, a
        // Logger and AmbientContext.
        this.provideSponsoredMediaProvider = DoubleCheck.provider(AmbientModule_ProvideSponsoredMediaProviderFactory
                .create(ambientModuleParam, this.provideSponsoredContentItemProvider = DoubleCheck.provider(
                        AmbientModule_ProvideSponsoredContentItemProviderFactory.create(ambientModuleParam,
                                this.provideAmbientContextProvider)),
                        this.provideSettingsPreferencesProvider, this.provideLoggerProvider,
                        this.provideAmbientContextProvider));
        // The inner expression assigns the unscoped provideScreensaverItemProvider, which the
        // cached photos media provider receives along with SettingsPreferences, Logger and
        // AmbientContext.
        this.providePhotosMediaProvider = DoubleCheck.provider(AmbientModule_ProvidePhotosMediaProviderFactory
                .create(ambientModuleParam,
                        this.provideScreensaverItemProvider = AmbientModule_ProvideScreensaverItemProviderFactory
                                .create(ambientModuleParam),
                        this.provideSettingsPreferencesProvider, this.provideLoggerProvider,
                        this.provideAmbientContextProvider));
        // Cached. getLauncherSettingsProvider() and the PhotosSettingsManager share this
        // instance.
        this.provideLauncherSettingsProvider =
                DoubleCheck.provider(AmbientModule_ProvideLauncherSettingsProviderFactory.create(ambientModuleParam,
                        this.provideContextProvider));
        // The settings manager's factory takes the launcher settings field, so that field must be
        // assigned first.
        this.providePhotosSettingsManagerProvider = DoubleCheck.provider(
                AmbientModule_ProvidePhotosSettingsManagerFactory.create(ambientModuleParam,
                        this.provideLauncherSettingsProvider, this.provideContextProvider));
        this.provideCacheManagerProvider = DoubleCheck.provider(
                AmbientModule_ProvideCacheManagerFactory.create(ambientModuleParam, this.provideContextProvider));
        // The AI-art, sponsored-content and Zaz checkers take Context, the ambient WeblabManager
        // and the background controller; the dynamic-art checker takes no WeblabManager, and the
        // interactive-art checker takes AmbientContext instead of Context.
        this.provideAIArtFeatureCheckerProvider = DoubleCheck.provider(AmbientModule_ProvideAIArtFeatureCheckerFactory
                .create(ambientModuleParam, this.provideContextProvider, this.provideWeblabManagerProvider2,
                        this.provideArcusBackgroundControllerProvider));
        this.provideSponsoredContentFeatureCheckerProvider = DoubleCheck.provider(
                AmbientModule_ProvideSponsoredContentFeatureCheckerFactory.create(ambientModuleParam,
                        this.provideContextProvider, this.provideWeblabManagerProvider2,
                        this.provideArcusBackgroundControllerProvider));
        this.provideDynamicArtFeatureCheckerProvider = DoubleCheck.provider(
                AmbientModule_ProvideDynamicArtFeatureCheckerFactory.create(ambientModuleParam, this.provideContextProvider,
                        this.provideArcusBackgroundControllerProvider));
        this.provideInteractiveArtFeatureCheckerProvider =
                DoubleCheck.provider(AmbientModule_ProvideInteractiveArtFeatureCheckerFactory.create(ambientModuleParam,
                        this.provideAmbientContextProvider, this.provideArcusBackgroundControllerProvider));
        this.provideZazEndpointFeatureCheckerProvider = DoubleCheck.provider(
                AmbientModule_ProvideZazEndpointFeatureCheckerFactory.create(ambientModuleParam, this.provideContextProvider,
                        this.provideWeblabManagerProvider2, this.provideArcusBackgroundControllerProvider));
        // The capability reporter has no dependencies; it must exist before the CapabilityHub that
        // takes it.
        this.provideDeviceCapabilityReporterProvider = DoubleCheck
                .provider(AmbientModule_ProvideDeviceCapabilityReporterFactory.create(ambientModuleParam));
        // CapabilityHub takes the cached reporter and the dynamic-art, AI-art and interactive-art
        // checkers, so it shares those checker instances with the getters.
        this.provideCapabilityHubProvider = DoubleCheck.provider(AmbientModule_ProvideCapabilityHubFactory.create(
                ambientModuleParam, this.provideDeviceCapabilityReporterProvider, this.provideDynamicArtFeatureCheckerProvider,
                this.provideAIArtFeatureCheckerProvider, this.provideInteractiveArtFeatureCheckerProvider));
        // The helper takes all five checkers and CapabilityHub; all are cached, so the helper, the
        // hub and the individual checker getters refer to the same objects.
        this.provideAmbientFeatureCheckersHelperProvider = DoubleCheck
                .provider(AmbientModule_ProvideAmbientFeatureCheckersHelperFactory.create(ambientModuleParam,
                        this.provideArcusBackgroundControllerProvider, this.provideAIArtFeatureCheckerProvider,
                        this.provideSponsoredContentFeatureCheckerProvider, this.provideDynamicArtFeatureCheckerProvider,
                        this.provideInteractiveArtFeatureCheckerProvider, this.provideZazEndpointFeatureCheckerProvider,
                        this.provideCapabilityHubProvider));
        // The initialization helper pulls in the remote-config util, validator, sampling-rate and
        // background controllers, the ambient WeblabManager, the checker helper, CDClient,
        // Context, AccountInfo, SystemUtil and SettingsPreferences, so its first get() may build
        // much of the graph.
        this.provideAmbientInitializationHelperProvider =
                DoubleCheck.provider(AmbientModule_ProvideAmbientInitializationHelperFactory.create(ambientModuleParam,
                        this.provideRemoteConfigurationUtilProvider, this.provideArcusDimensionValidatorProvider,
                        this.provideArcusSamplingRateControllerProvider, this.provideArcusBackgroundControllerProvider,
                        this.provideWeblabManagerProvider2, this.provideAmbientFeatureCheckersHelperProvider,
                        this.provideCDClientProvider, this.provideContextProvider, this.provideAccountInfoProvider,
                        this.provideSystemUtilProvider, this.provideSettingsPreferencesProvider));
        // The REST client takes AmbientContext; getUSSSyncHelper() is the only place that reads
        // it.
        this.provideRestClientProvider = DoubleCheck.provider(AmbientModule_ProvideRestClientFactory.create(ambientModuleParam,
                this.provideAmbientContextProvider));
        this.provideUnityShimProvider = DoubleCheck.provider(AmbientModule_ProvideUnityShimProviderFactory.create(ambientModuleParam));
        this.provideLauncherCacheManipulationUtilProvider =
                DoubleCheck.provider(BaseModule_ProvideLauncherCacheManipulationUtilFactory.create(baseModuleParam,
                        this.provideContextProvider));
        // The endpoint-state util takes SettingsPreferences and the Alexa util; the wrapper built
        // next takes it, so their order must stay as is.
        this.provideEndpointStateUtilProvider =
                DoubleCheck.provider(AmbientModule_ProvideEndpointStateUtilFactory.create(ambientModuleParam,
                        this.provideSettingsPreferencesProvider, this.provideAlexaSettingsUtilProvider));
        this.provideEndpointStateClientWrapperProvider =
                DoubleCheck.provider(AmbientModule_ProvideEndpointStateClientWrapperFactory.create(ambientModuleParam,
                        this.provideContextProvider, this.provideEndpointStateUtilProvider,
                        this.provideSettingsPreferencesProvider));
        this.provideMainThreadExecutorProvider =
                DoubleCheck.provider(ThreadModule_ProvideMainThreadExecutorFactory.create(threadModuleParam));
    }

    /**
     * Returns the cached plain Context, not the ClientContext held in provideAppContextProvider.
     */
    @Override
    public Context getAppContext() {
        return this.provideContextProvider.get();
    }

    /**
     * Calls BaseModule's provideLogger on each call rather than reading provideLoggerProvider;
     * both run the same module method each time.
     */
    @Override
    public Logger getLogger() {
        return BaseModule_ProvideLoggerFactory.provideLogger(this.baseModule);
    }

    /**
     * Returns the cached AmbientContext; the first call builds it and every binding it takes,
     * including the combined metrics and the framework WeblabManager.
     */
    @Override
    public AmbientContext getAmbientContext() {
        return this.provideAmbientContextProvider.get();
    }

    /**
     * Returns the cached subject that the thermal receiver also publishes to.
     */
    @Override
    public Subject<AmbientEvent> getPublishSubject() {
        return this.providePublishSubjectProvider.get();
    }

    @Override
    public SettingsPreferences getSettingsPreferences() {
        return this.provideSettingsPreferencesProvider.get();
    }

    @Override
    public AlexaSettingsUtil getAlexaSettingsUtil() {
        return this.provideAlexaSettingsUtilProvider.get();
    }

    @Override
    public AlexaProviderSettingsEventHandler getAlexaProviderSettingsEventHandler() {
        return this.provideAlexaProviderSettingsEventHandlerProvider.get();
    }

    @Override
    public AlexaCollectionSettingsEventHandler getAlexaCollectionSettingsEventHandler() {
        return this.provideAlexaCollectionSettingsEventHandlerProvider.get();
    }

    /**
     * Returns the main cached Metrics; the device-info and arcus-manager Metrics are separate
     * objects that no getter returns.
     */
    @Override
    public Metrics getMetrics() {
        return this.provideMetricsProvider.get();
    }

    /**
     * Not cached here: each call runs BaseModule's provideSystemUtil with the cached Context and a
     * Logger obtained by a fresh provideLogger call, mirroring what provideSystemUtilProvider
     * does.
     */
    @Override
    public SystemUtil getSystemUtil() {
        return BaseModule_ProvideSystemUtilFactory.provideSystemUtil(this.baseModule, this.provideContextProvider.get(),
                BaseModule_ProvideLoggerFactory.provideLogger(this.baseModule));
    }

    @Override
    public AssetLoaderWrapper getAssetLoaderWrapper() {
        return this.provideAssetLoaderWrapperProvider.get();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return this.provideDeviceInfoProvider.get();
    }

    /**
     * Calls AmbientModule's serializer method on each call; no Provider field holds this binding.
     */
    @Override
    public ScreensaverCollectionSelectionSerializer getCollectionSelectionSerializer() {
        return AmbientModule_ProvideScreensaverCollectionSelectionSerializerFactory
                .provideScreensaverCollectionSelectionSerializer(this.ambientModule);
    }

    /**
     * Calls AmbientModule's converter method on each call; like the serializer, it has no Provider
     * field.
     */
    @Override
    public CollectionSelectionConverter getCollectionSelectionConverter() {
        return AmbientModule_ProvideScreensaverCollectionSelectionConverterFactory
                .provideScreensaverCollectionSelectionConverter(this.ambientModule);
    }

    /**
     * Runs the module method on each call with the cached ambient WeblabManager,
     * remote-configuration util, SettingsPreferences and a fresh Logger, so the experiment manager
     * itself is not cached here.
     */
    @Override
    public WeblabExperimentManager getWeblabExperimentManager() {
        return AmbientModule_ProvideWeblabExperimentManagerFactory.provideWeblabExperimentManager(this.ambientModule,
                this.provideWeblabManagerProvider2.get(), this.provideRemoteConfigurationUtilProvider.get(),
                this.provideSettingsPreferencesProvider.get(), BaseModule_ProvideLoggerFactory.provideLogger(this.baseModule));
    }

    /**
     * Calls the module method directly on each call, so the result may differ from the converter
     * that the selection provider received.
     */
    @Override
    public CollectionIdFormatConverter getCollectionIdFormatConverter() {
        return BaseModule_ProvideCollectionIdFormatConverterFactory.provideCollectionIdFormatConverter(this.baseModule);
    }

    @Override
    public RemoteConfigurationUtil getRemoteConfigurationUtil() {
        return this.provideRemoteConfigurationUtilProvider.get();
    }

    @Override
    public ArcusBackgroundControllerProvider getArcusBackgroundControllerProvider() {
        return this.provideArcusBackgroundControllerProvider.get();
    }

    @Override
    public ArcusSamplingRateControllerProvider getArcusSamplingRateControllerProvider() {
        return this.provideArcusSamplingRateControllerProvider.get();
    }

    /**
     * Returns the ambient WeblabManager from provideWeblabManagerProvider2, not the framework
     * WeblabManager used by AmbientContext.
     */
    @Override
    public com.amazon.ftv.ambient.ambientphotos.weblab.WeblabManager getWeblabManager() {
        return this.provideWeblabManagerProvider2.get();
    }

    /**
     * Not cached here. Java evaluates the arguments left to right, so a first call builds the
     * CDClient before anything else; it then calls getSystemUtil(), getEndpointsHelper() and
     * getUSSSyncHelper(), and the last of these calls getSystemUtil() again, so provideSystemUtil
     * runs twice per call.
     */
    @Override
    public PhotosAppStateReader getPhotosAppStateReader() {
        return BaseModule_ProvidePhotosAppStateReaderFactory.providePhotosAppStateReader(this.baseModule,
                this.provideCDClientProvider.get(), this.provideSettingsPreferencesProvider.get(), getSystemUtil(),
                BaseModule_ProvideLoggerFactory.provideLogger(this.baseModule), getEndpointsHelper(),
                this.provideMetricsProvider.get(), getUSSSyncHelper(), this.provideRemoteConfigurationUtilProvider.get(),
                this.provideBackgroundThreadExecutorProvider.get());
    }

    /**
     * Returns the cached sponsored media provider, which holds the cached sponsored item provider
     * assigned alongside it.
     */
    @Override
    public SponsoredMediaProviderScreensaverAdapter getSponsoredMediaProvider() {
        return this.provideSponsoredMediaProvider.get();
    }

    @Override
    public PhotosMediaProvider getPhotosMediaProvider() {
        return this.providePhotosMediaProvider.get();
    }

    /**
     * Cached per component, so every caller (the app's Koin graph, the menu, the first-run
     * screens) shares the manager that one of them connects to the voice service.
     */
    @Override
    public PhotosSettingsManager getPhotosSettingsManager() {
        return this.providePhotosSettingsManagerProvider.get();
    }

    @Override
    public CacheManager getCacheManager() {
        return this.provideCacheManagerProvider.get();
    }

    /**
     * Returns the cached initialization helper; the first call may build the CDClient, feature
     * checkers and arcus controllers it depends on.
     */
    @Override
    public AmbientInitializationHelper getAmbientInitializationHelper() {
        return this.provideAmbientInitializationHelperProvider.get();
    }

    /**
     * Runs the module method on each call, passing cached DeviceInfo, SettingsPreferences, Alexa
     * util, CDClient and REST client along with a fresh Logger and a fresh SystemUtil from
     * getSystemUtil().
     */
    @Override
    public USSSyncHelper getUSSSyncHelper() {
        return AmbientModule_ProvideUSSSyncHelperFactory.provideUSSSyncHelper(this.ambientModule,
                this.provideDeviceInfoProvider.get(), this.provideSettingsPreferencesProvider.get(),
                this.provideAlexaSettingsUtilProvider.get(), BaseModule_ProvideLoggerFactory.provideLogger(this.baseModule),
                this.provideCDClientProvider.get(), getSystemUtil(), this.provideRestClientProvider.get());
    }

    /**
     * Returns the cached checker that CapabilityHub and the checker helper also hold.
     */
    @Override
    public DynamicArtFeatureChecker getDynamicArtFeatureChecker() {
        return this.provideDynamicArtFeatureCheckerProvider.get();
    }

    @Override
    public AIArtFeatureChecker getAIArtFeatureChecker() {
        return this.provideAIArtFeatureCheckerProvider.get();
    }

    @Override
    public SponsoredContentFeatureChecker getSponsoredContentFeatureChecker() {
        return this.provideSponsoredContentFeatureCheckerProvider.get();
    }

    /**
     * Returns the cached hub built from the reporter and three cached checkers.
     */
    @Override
    public CapabilityHub getCapabilityHub() {
        return this.provideCapabilityHubProvider.get();
    }

    @Override
    public AmbientFeatureCheckersHelper getAmbientFeatureCheckersHelper() {
        return this.provideAmbientFeatureCheckersHelperProvider.get();
    }

    @Override
    public InteractiveArtFeatureChecker getInteractiveArtFeatureChecker() {
        return this.provideInteractiveArtFeatureCheckerProvider.get();
    }

    @Override
    public ZazEndpointFeatureChecker getZazEndpointFeatureChecker() {
        return this.provideZazEndpointFeatureCheckerProvider.get();
    }

    /**
     * Returns the cached UnityShimProvider, which takes no dependencies from this graph.
     */
    @Override
    public UnityShimProvider getUnityShimProvider() {
        return this.provideUnityShimProvider.get();
    }

    @Override
    public LauncherCacheManipulationUtil getLauncherCacheManipulationUtil() {
        return this.provideLauncherCacheManipulationUtilProvider.get();
    }

    @Override
    public LauncherSettingsProvider getLauncherSettingsProvider() {
        return this.provideLauncherSettingsProvider.get();
    }

    @Override
    public EndpointStateClientWrapper getEndpointStateClientWrapper() {
        return this.provideEndpointStateClientWrapperProvider.get();
    }

    /**
     * Returns the cached token provider that ClientConfig also holds.
     */
    @Override
    public TokenProvider getTokenProvider() {
        return this.provideTokenProvider.get();
    }

    /**
     * Returns the cached CDClient; the first call also builds ClientConfig and its dependencies.
     */
    @Override
    public CDClient getCDClient() {
        return this.provideCDClientProvider.get();
    }

    /**
     * No caching here: each call runs ThreadModule's provideSingleThreadExecutor, so whether
     * callers share an executor depends on that method.
     */
    @Override
    public ScheduledExecutorService getSingleThreadExecutor() {
        return ThreadModule_ProvideSingleThreadExecutorFactory.provideSingleThreadExecutor(this.threadModule);
    }

    /**
     * Returns the cached main-thread Executor, one per component.
     */
    @Override
    public Executor getMainThreadExecutor() {
        return this.provideMainThreadExecutorProvider.get();
    }

    /**
     * Returns the cached background Executor that the photos app state reader also receives.
     */
    @Override
    public Executor getBackgroundThreadExecutor() {
        return this.provideBackgroundThreadExecutorProvider.get();
    }

    /**
     * Runs the module method on each call with the cached CDClient, SettingsPreferences and
     * AmbientContext and a fresh Logger; getPhotosAppStateReader() calls it too.
     */
    @Override
    public EndpointsHelper getEndpointsHelper() {
        return AmbientModule_ProvideEndpointsHelperFactory.provideEndpointsHelper(this.ambientModule,
                this.provideCDClientProvider.get(), this.provideSettingsPreferencesProvider.get(),
                BaseModule_ProvideLoggerFactory.provideLogger(this.baseModule), this.provideAmbientContextProvider.get());
    }

    /**
     * Returns the cached ClientInfo that AmbientContext also holds.
     */
    @Override
    public ClientInfo getClientInfo() {
        return this.provideClientInfoProvider.get();
    }

    /**
     * Collects module instances for build(). BaseModule and ThreadModule must be set; the other
     * five get a default instance if left unset.
     */
    public static final class Builder {
        private BaseModule baseModule;

        private MetricsModule metricsModule;

        private MinervaMetricsModule minervaMetricsModule;

        private AmbientModule ambientModule;

        private AuthModule authModule;

        private CDSModule cDSModule;

        private ThreadModule threadModule;

        private Builder() {
        }

        /**
         * Rejects null with Preconditions.checkNotNull, which throws NullPointerException; calling
         * a setter again replaces the earlier module. The other six setters behave the same way.
         */
        public Builder baseModule(BaseModule baseModule) {
            this.baseModule =  Preconditions.checkNotNull(baseModule);
            return this;
        }

        public Builder metricsModule(MetricsModule metricsModule) {
            this.metricsModule =  Preconditions.checkNotNull(metricsModule);
            return this;
        }

        public Builder minervaMetricsModule(MinervaMetricsModule minervaMetricsModule) {
            this.minervaMetricsModule =  Preconditions.checkNotNull(minervaMetricsModule);
            return this;
        }

        public Builder ambientModule(AmbientModule ambientModule) {
            this.ambientModule =  Preconditions.checkNotNull(ambientModule);
            return this;
        }

        public Builder authModule(AuthModule authModule) {
            this.authModule =  Preconditions.checkNotNull(authModule);
            return this;
        }

        public Builder cDSModule(CDSModule cDSModule) {
            this.cDSModule =  Preconditions.checkNotNull(cDSModule);
            return this;
        }

        public Builder threadModule(ThreadModule threadModule) {
            this.threadModule =  Preconditions.checkNotNull(threadModule);
            return this;
        }

        /**
         * Defaults are stored into the builder's own fields, so a second build() on the same
         * builder reuses those module objects while still creating a new component with its own
         * cached instances.
         */
        public AmbientComponent build() {
            // Throws IllegalStateException naming BaseModule if it was never set; this runs before
            // any default module is created.
            Preconditions.checkBuilderRequirement(this.baseModule, BaseModule.class);
            if (this.metricsModule == null) {
                this.metricsModule = new MetricsModule();
            }
            if (this.minervaMetricsModule == null) {
                this.minervaMetricsModule = new MinervaMetricsModule();
            }
            if (this.ambientModule == null) {
                this.ambientModule = new AmbientModule();
            }
            if (this.authModule == null) {
                this.authModule = new AuthModule();
            }
            if (this.cDSModule == null) {
                this.cDSModule = new CDSModule();
            }
            // Checked after the defaults are filled in; if ThreadModule is missing, build() throws
            // IllegalStateException, but the defaults created above stay in the builder's fields.
            Preconditions.checkBuilderRequirement(this.threadModule, ThreadModule.class);
            // Only here does the private constructor run, wiring every Provider field at once; no
            // object in the graph is built until a getter is called.
            return new DaggerAmbientComponent(this.baseModule, this.metricsModule, this.minervaMetricsModule, this.ambientModule, this.authModule, this.cDSModule, this.threadModule);
        }
    }
}
