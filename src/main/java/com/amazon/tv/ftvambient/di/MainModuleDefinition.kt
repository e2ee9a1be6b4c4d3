/*
 * Builds the app's Koin graph as two module-body lambdas that a caller applies to a Module. Every
 * definition hands its Scope and ParametersHolder to a separate definition or factory object,
 * which does the actual lookups or construction. Root-level singles and factories form the shared
 * layer. The activity blocks at the end add per-activity definitions, and those resolve their
 * dependencies back through the root layer. The news-widget chain is built in order:
 * CardConsumerClient feeds CdaRepository, and both then feed CdaObserver along with the sink
 * adapter and a named coroutine scope.
 */
package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.common.SimClient
import amazon.speech.simclient.event.EventClient

import com.amazon.android.hardware.input.AmazonInputManager
import com.amazon.ceviche.Ceviche
import com.amazon.firecard.SerializationHelper
import com.amazon.firecard.consumer.CardConsumerClient
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.ftv.ambient.ambientphotos.utils.LauncherSettingsProvider
import com.amazon.layoutmanager.metrics.utils.NexusEventLogger
import com.amazon.speech.telemetry.SignalClient
import com.amazon.tv.ftvambient.AmbientCheckForUpdateActivity
import com.amazon.tv.ftvambient.ComponentFactory
import com.amazon.tv.ftvambient.MainActivity
import com.amazon.tv.ftvambient.RoomArtGeneratingActivity
import com.amazon.tv.ftvambient.background.SupplementalInfoUtility
import com.amazon.tv.ftvambient.common.StringArrayProvider
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.deeplink.BgSettingDeeplinkHandler
import com.amazon.tv.ftvambient.firsttime.AIArtFTUEActivity
import com.amazon.tv.ftvambient.firsttime.AIArtIntroActivity
import com.amazon.tv.ftvambient.firsttime.FirstTimeActivity
import com.amazon.tv.ftvambient.firsttime.QRCodeActivity
import com.amazon.tv.ftvambient.hints.HintTriggerDispatcher
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.ceviche.AmbientLifecycleMetricEmitter
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker
import com.amazon.tv.ftvambient.metrics.session.BackgroundArtSessionTracker
import com.amazon.tv.ftvambient.newswidget.CdaObserver
import com.amazon.tv.ftvambient.newswidget.CdaRepository
import com.amazon.tv.ftvambient.newswidget.NewsWidgetDataSinkAdapter
import com.amazon.tv.ftvambient.newswidget.NewsWidgetDataSourceRepository
import com.amazon.tv.ftvambient.newswidget.TvAppItemTemplateConverter
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import com.amazon.tv.ftvambient.utils.SensorUtils
import com.amazon.tv.ftvambient.utils.ToastNotificationUtil
import com.amazon.tv.ftvambient.voice.global.AlexaDirectiveExecutor
import com.amazon.tv.ftvambient.voice.global.UPLRecorder
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgentImpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.koin.android.ext.koin.androidContext

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind

/**
 * The app's main definitions, built from the definition and factory objects of this package.
 * Each single is built once, on first resolution, and then shared by every caller in this Koin
 * container. Each factory is rebuilt on every resolution.
 */
val mainModuleDefinition: Module.() -> Unit = {
    single<SimClient> { SimClientFactory(this, it) }
    single<EventClient> { EventClientFactory(this, it) }
    single<UPLRecorder> { UplRecorderFactory(this, it) }
    single<HintTriggerDispatcher> { HintTriggerDispatcherDefinition(this, it) }
    single<AlexaDirectiveExecutor> { AlexaDirectiveExecutorDefinition(this, it) }
    // The bind lets callers that ask for AlexaUIStateAgent get this same instance.
    single<AlexaUIStateAgentImpl> { AlexaUIStateAgentDefinition(this, it) } bind AlexaUIStateAgent::class
    single<AmbientSignalClient> { AmbientSignalClientDefinition(this, it) }
    single<SignalClient> { SignalClientDefinition(this, it) }
    single<NexusEventLogger> { NexusEventLoggerDefinition(this, it) }
    single<SupplementalInfoUtility> { SupplementalInfoUtilityFactory(this, it) }
    single<Ceviche> { CevicheFactory(this, it) }
    single<AmbientMetricsClient> { AmbientMetricsClientFactory(this, it) }

    // Metrics coroutine scope, registered under the "MetricsScope" name and also bound as CoroutineScope.
    single<CoroutineScope>(named(METRICS_SCOPE)) { CoroutineScopeFactory(this, it) } bind CoroutineScope::class

    single<AmbientSessionTracker> { AmbientSessionTrackerFactory(this, it) }
    single<AmbientLifecycleMetricEmitter> { AmbientLifecycleMetricEmitterFactory(this, it) }
    single<BackgroundArtSessionTracker> { BackgroundArtSessionTrackerFactory(this, it) }
    single<AmazonInputManager?> { AmazonInputManagerFactory(this, it) }
    single<PreferenceStore> { PreferenceStoreFactory(this, it) }
    single<LauncherSettingsProvider> { LauncherSettingsProviderFactory(this, it) }
    single<ToastNotificationUtil> { ToastNotificationUtilFactory(this, it) }
    single<PhotosSettingsManager> { PhotosSettingsManagerFactory(this, it) }

    single<AmbientGalleryLaunchUtil> { AmbientGalleryLaunchUtilFactory(this, it) }
    single<BgSettingDeeplinkHandler> { BgSettingDeeplinkHandlerFactory(this, it) }
    factory<SensorUtils> { SensorUtilsFactory(this, it) }
    factory<StringProvider> { StringProviderFactory(this, it) }
    factory<StringArrayProvider> { StringArrayProviderFactory(this, it) }

    // News widget feed read by WidgetController. The scope is a factory because WidgetController
    // cancels its own in cleanup.
    single<CardConsumerClient> { CardConsumerClient.createClient(androidContext()) }
    single<CdaRepository> { CdaRepository(get(), SerializationHelper(), TvAppItemTemplateConverter()) } bind NewsWidgetDataSourceRepository::class
    single<NewsWidgetDataSinkAdapter> { NewsWidgetDataSinkAdapter(androidContext()) }
    factory<CoroutineScope>(named(NEWS_WIDGET_SCOPE)) { CoroutineScope(Job() + Dispatchers.Main) }
    single<CdaObserver> { CdaObserver(get(), get(), get(), get(named(NEWS_WIDGET_SCOPE))) }

    // ComponentFactory is registered only inside activity scopes; each activity scope gets its
    // own instance, released when that scope closes.
    scope<MainActivity> {
        // Within one MainActivity scope, repeated lookups return the same ComponentFactory. Its
        // seven arguments come from the root layer: PreferenceStore, PhotosSettingsManager and the
        // other singles are shared instances. StringProvider and StringArrayProvider are
        // factories, so each new scope's ComponentFactory gets fresh ones.
        scoped<ComponentFactory> { MainActivityComponentFactoryDefinition(this, it) }
    }
    scope<FirstTimeActivity> {
        // The body is identical to MainActivity's but is registered separately. A ComponentFactory
        // looked up from a FirstTimeActivity scope resolves here and never reaches another
        // activity's definition.
        scoped<ComponentFactory> { FirstTimeComponentFactoryDefinition(this, it) }
    }
    scope<AIArtFTUEActivity> {
        // This is a third copy of the same wiring. If ComponentFactory's constructor changes, all
        // three definition objects must change together, or a lookup in the scopes that use them
        // will fail.
        scoped<ComponentFactory> { AIArtFTUEComponentFactoryDefinition(this, it) }
    }
    scope<AIArtIntroActivity> {
        // The definition yields Unit and builds no object. ComponentFactory has no definition in
        // this scope or at the root, so looking it up from an AIArtIntroActivity scope makes Koin
        // throw.
        scoped<Unit> { AIArtIntroComponentDefinition(this, it) }
    }
    scope<AmbientCheckForUpdateActivity> {
        // Resolving this definition runs an empty invoke and returns Unit. Root-level types can
        // still be fetched through the activity's scope.
        scoped<Unit> { AmbientCheckComponentDefinition(this, it) }
    }
    scope<RoomArtGeneratingActivity> {
        // This follows the same no-object pattern as the intro and update-check scopes. The scope
        // exists for RoomArtGeneratingActivity, but its only scoped entry produces Unit.
        scoped<Unit> { RoomArtComponentDefinition(this, it) }
    }
    scope<QRCodeActivity> {
        // QRCodeComponentDefinition declares an operator invoke instead of implementing the
        // function type. The call syntax is the same either way, so this lambda reads like the
        // others.
        scoped<Unit> { QRCodeComponentDefinition(this, it) }
    }
}

/**
 * The device platform's definitions.
 */
val phoenixModuleDefinition: Module.() -> Unit = {
    PhoenixModuleDefinition(this)
}
