/*
 * Declares a Koin module that maps each service type to the function that builds it, so callers
 * ask the container for a type instead of constructing it themselves. Most entries are app-wide
 * singletons. Three are factories that build a fresh object on each request, and the rest are tied
 * to per-activity scopes. The JvmName annotation exposes this file's top-level members to Java
 * under the class name MainModuleKt.
 */
@file:JvmName("MainModuleKt")

package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.common.SimClient
import amazon.speech.simclient.event.EventClient

import com.amazon.android.hardware.input.AmazonInputManager
import com.amazon.ceviche.Ceviche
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

import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val mainModule = module {
    // A single definition is built lazily on its first lookup, and every later lookup in this
    // container returns that same instance, so any state it holds is shared across the whole app.
    single<SimClient> { SimClientDefinition() }
    single<EventClient> { EventClientDefinition() }
    single<UPLRecorder> { UPLRecorderDefinition() }
    single<HintTriggerDispatcher> { HintTriggerDispatcherDefinition() }
    single<AlexaDirectiveExecutor> { AlexaDirectiveExecutorDefinition() }
    // The bind adds AlexaUIStateAgent as a second key for this one definition, so asking for
    // either the interface or the implementation returns the same instance.
    single<AlexaUIStateAgentImpl> { AlexaUIStateAgentImplDefinition() } bind AlexaUIStateAgent::class
    single<AmbientSignalClient> { AmbientSignalClientDefinition() }
    single<SignalClient> { SignalClientDefinition() }
    single<NexusEventLogger> { NexusEventLoggerDefinition() }
    single<SupplementalInfoUtility> { SupplementalInfoUtilityDefinition() }
    single<Ceviche> { CevicheDefinition() }
    single<AmbientMetricsClient> { AmbientMetricsClientDefinition() }

    // Metrics coroutine scope, registered under the "MetricsScope" name and also bound as CoroutineScope.
    single<CoroutineScope>(named("MetricsScope")) { CoroutineScopeDefinition() } bind CoroutineScope::class

    // Declaration order here does not fix creation order, because each single is built only when
    // first looked up. Because of its extra bind, an unqualified CoroutineScope lookup anywhere
    // resolves to the named metrics scope declared above.
    single<AmbientSessionTracker> { AmbientSessionTrackerDefinition() }
    single<AmbientLifecycleMetricEmitter> { AmbientLifecycleMetricEmitterDefinition() }
    single<BackgroundArtSessionTracker> { BackgroundArtSessionTrackerDefinition() }
    single<AmazonInputManager> { AmazonInputManagerDefinition() }
    single<PreferenceStore> { PreferenceStoreDefinition() }
    single<LauncherSettingsProvider> { LauncherSettingsProviderDefinition() }
    single<ToastNotificationUtil> { ToastNotificationUtilDefinition() }
    single<PhotosSettingsManager> { PhotosSettingsManagerDefinition() }

    single<AmbientGalleryLaunchUtil> { AmbientGalleryLaunchUtilDefinition() }
    single<BgSettingDeeplinkHandler> { BgSettingDeeplinkHandlerDefinition() }
    // factory builds a new SensorUtils on every lookup, so nothing is cached or shared between
    // callers.
    factory<SensorUtils> { SensorUtilsDefinition() }
    // get() resolves the argument from this container, by the type the definition function
    // expects, each time a StringProvider is made. The lookup fails at runtime if that type has no
    // definition.
    factory<StringProvider> { StringProviderDefinition(get()) }
    factory<StringArrayProvider> { StringArrayProviderDefinition(get()) }
    // Scoped entries exist only inside the scope opened for that activity type, so each activity
    // instance gets its own ComponentFactory. The same ComponentFactory type is registered again
    // below for other activities without clashing, because lookup happens per scope.
    scope<MainActivity> {
        scoped<ComponentFactory>{ MainActivityComponentFactoryDefinition() } }

    scope<FirstTimeActivity> {
        scoped<ComponentFactory>{ FirstTimeComponentFactoryDefinition() } }

    scope<AIArtFTUEActivity> {
        scoped<ComponentFactory>{ AIArtFTUEComponentFactoryDefinition() } }
    scope<AIArtIntroActivity> {
        // These scopes register their entry under Unit, so within one activity's scope the block
        // runs at most once, on the first Unit lookup, and later lookups reuse that result.
        scoped<Unit> { AIArtIntroComponentDefinition() } }
    scope<AmbientCheckForUpdateActivity> {
        scoped<Unit> { AmbientCheckComponentDefinition() } }
    scope<RoomArtGeneratingActivity> {
        scoped<Unit> { RoomArtComponentDefinition() } }
    scope<QRCodeActivity> {
        scoped<Unit> { QRCodeComponentDefinition() } }
}
