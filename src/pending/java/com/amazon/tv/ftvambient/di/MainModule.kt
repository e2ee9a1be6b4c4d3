/*
 * Builds the Koin module that wires the app's shared services: each service gets a Definition
 * lambda that constructs it from androidContext() or from other registered instances, and each
 * lambda is then wrapped in a BeanDefinition and added to the module's definition set. Most
 * entries are root-scope singletons, three are factories that yield a new instance per request,
 * and one CoroutineScope is told apart only by the "MetricsScope" qualifier. Seven activity-class
 * qualifiers are also declared as scopes; three hold their own ComponentFactory single and four
 * hold a single of type Unit. The lambdas run lazily on first resolution, so their order in this
 * block does not matter, but every type they resolve with get() must be registered in some loaded
 * module by then.
 */
package com.amazon.tv.ftvambient.di

import amazon.speech.simclient.common.SimClient
import amazon.speech.simclient.event.EventClient

import android.app.Application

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
import kotlinx.coroutines.MainScope

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.addDefinition
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module definition for Main module
 */
val mainModule = module {
  // Built once from the app context; EventClient below gets its constructor argument through
  // get(), which is matched by that parameter's declared type, not by anything named here.
  val singleIntr: Definition<SimClient> = {
    SimClient(androidContext())
  }
  val singleIntr0: Definition<EventClient> = {
    EventClient(get())
  }
  // All four arguments come from get(), each matched by its parameter's declared type, so each of
  // those types needs a registration or resolution fails when the recorder is first requested.
  val singleIntr1: Definition<UPLRecorder> = {
    UPLRecorder(
        get(),
        get(),
        get(),
        get()
    )
  }
  // Registered below with Kind.Single, so every get() of this type returns one shared dispatcher
  // built from the app context.
  val factoryIntr: Definition<HintTriggerDispatcher> = {
    HintTriggerDispatcher(
        context = androidContext()
    )
  }
  // speechTelemetry is resolved by its parameter type when the executor is first requested; the
  // instance is then kept as a single.
  val factoryIntr0: Definition<AlexaDirectiveExecutor> = {
    AlexaDirectiveExecutor(
        context = androidContext(),
        speechTelemetry = get()
    )
  }
  // Registered under the implementation class and bound below to AlexaUIStateAgent too, so asking
  // for either type returns this same instance.
  val singleIntr2: Definition<AlexaUIStateAgentImpl> = {
    AlexaUIStateAgentImpl(
        context = androidContext(),
        telemetry = get(),
        hintTriggerDispatcher = get()
    )
  }
  val singleIntr3: Definition<AmbientSignalClient> = {
    AmbientSignalClient(
        context = androidContext()
    )
  }
  // One shared instance from the app context, kept apart from AmbientSignalClient above, which is
  // its own registration.
  val singleIntr4: Definition<SignalClient> = {
    SignalClient(androidContext())
  }
  val singleIntr5: Definition<NexusEventLogger> = {
    NexusEventLogger(androidContext())
  }
  val singleIntr6: Definition<SupplementalInfoUtility> = {
    SupplementalInfoUtility(
        context = androidContext()
    )
  }
  // Takes the context and that context's AssetManager as two separate arguments; nothing is built
  // until the first request.
  val singleIntr7: Definition<Ceviche> = {
    Ceviche(
        androidContext(),
        androidContext().assets
    )
  }
  // The cast requires applicationContext to be an Application, which holds for a normal Android
  // process; the scope argument must use the "MetricsScope" qualifier, because an unqualified
  // get() of CoroutineScope does not select the qualified definition.
  val singleIntr8: Definition<AmbientMetricsClient> = {
    AmbientMetricsClient(
        application = androidContext().applicationContext as Application,
        scope = get(named("MetricsScope"))
    )
  }
  // StringQualifier compares by its string value, so this object and the separate
  // named("MetricsScope") inside the metrics client lambda select the same definition.
  val metricsScopeQualifier: StringQualifier = named("MetricsScope")
  // MainScope() pairs a SupervisorJob with Dispatchers.Main, so coroutines launched in it run on
  // the main thread and one child's failure does not cancel its siblings; as a single, every
  // holder shares that one job.
  val singleIntr9: Definition<CoroutineScope> = {
    MainScope()
  }
  // Both arguments are resolved by parameter type at first use, so this tracker is created only
  // after whatever it depends on can be built.
  val singleIntr10: Definition<AmbientSessionTracker> = {
    AmbientSessionTracker(
        sessionArgumentHolder = get(),
        metricsClient = get()
    )
  }
  val singleIntr11: Definition<AmbientLifecycleMetricEmitter> = {
    AmbientLifecycleMetricEmitter(
        sessionArgumentHolder = get(),
        ambientControlMetricEmitter = get()
    )
  }
  val singleIntr12: Definition<BackgroundArtSessionTracker> = {
    BackgroundArtSessionTracker(
        context = androidContext()
    )
  }
  // Obtained through the class's own getInstance rather than constructed here, so Koin only caches
  // the reference it returns.
  val singleIntr13: Definition<AmazonInputManager> = {
    AmazonInputManager.getInstance(androidContext())
  }
  val singleIntr14: Definition<PreferenceStore> = {
    PreferenceStore(
        context = androidContext()
    )
  }
  val singleIntr15: Definition<LauncherSettingsProvider> = {
    LauncherSettingsProvider(
        context = androidContext()
    )
  }
  val singleIntr16: Definition<ToastNotificationUtil> = {
    ToastNotificationUtil()
  }
  val singleIntr17: Definition<PhotosSettingsManager> = {
    PhotosSettingsManager(
        context = androidContext()
    )
  }
  val singleIntr18: Definition<AmbientGalleryLaunchUtil> = {
    AmbientGalleryLaunchUtil()
  }
  // Unlike its neighbours, context comes from get() rather than androidContext(), so it depends on
  // a definition matching that parameter's type being registered.
  val singleIntr19: Definition<BgSettingDeeplinkHandler> = {
    BgSettingDeeplinkHandler(
        context = get()
    )
  }
  // Registered below as Kind.Factory, so every get() runs this lambda again and returns a fresh
  // instance; callers must not expect shared state between them.
  val factoryIntr1: Definition<SensorUtils> = {
    SensorUtils(
        context = androidContext()
    )
  }
  val factoryIntr2: Definition<StringProvider> = {
    StringProvider(
        context = androidContext()
    )
  }
  val factoryIntr3: Definition<StringArrayProvider> = {
    StringArrayProvider(
        context = androidContext()
    )
  }
  // Scope qualifier keyed on the MainActivity class; a scope opened with this qualifier gets its
  // own ComponentFactory, separate from the instances of the other activity scopes.
  val mainActivityQualifier = named<MainActivity>()
  // The ScopeDSL is given the module's own definition set, so definitions later added through
  // mainActivityScope.definitions land in that same set, marked only by their scope qualifier.
  val mainActivityScope = ScopeDSL(mainActivityQualifier, this.definitions)
  // Same construction as the other two ComponentFactory lambdas; each is attached to a different
  // activity scope, so each open scope holds its own instance.
  val singleIntr20: Definition<ComponentFactory> = {
    ComponentFactory(
        context = androidContext()
    )
  }
  // Adding the qualifier to scopes declares the scope, so a scope with this qualifier can be
  // created at runtime; its definitions are added near the end of the block.
  this.scopes.add(mainActivityQualifier)
  val firstTimeActivityQualifier = named<FirstTimeActivity>()
  val firstTimeActivityScope = ScopeDSL(firstTimeActivityQualifier, this.definitions)
  val singleIntr21: Definition<ComponentFactory> = {
    ComponentFactory(
        context = androidContext()
    )
  }
  this.scopes.add(firstTimeActivityQualifier)
  val aIArtFTUEActivityQualifier = named<AIArtFTUEActivity>()
  val aIArtFTUEActivityScope = ScopeDSL(aIArtFTUEActivityQualifier, this.definitions)
  val singleIntr22: Definition<ComponentFactory> = {
    ComponentFactory(
        context = androidContext()
    )
  }
  this.scopes.add(aIArtFTUEActivityQualifier)
  val aIArtIntroActivityQualifier = named<AIArtIntroActivity>()
  val aIArtIntroActivityScope = ScopeDSL(aIArtIntroActivityQualifier, this.definitions)
  // Returns Unit, so the scoped definition registered for it holds only Unit; the four activity
  // scopes from here on declare a scope without any real service inside.
  val singleIntr23: Definition<Unit> = {
  }
  this.scopes.add(aIArtIntroActivityQualifier)
  val checkQualifier = named<AmbientCheckForUpdateActivity>()
  val checkScope = ScopeDSL(checkQualifier, this.definitions)
  val singleIntr24: Definition<Unit> = {
  }
  this.scopes.add(checkQualifier)
  val roomArtGeneratingActivityQualifier = named<RoomArtGeneratingActivity>()
  val roomArtGeneratingActivityScope = ScopeDSL(roomArtGeneratingActivityQualifier, this.definitions)
  val singleIntr25: Definition<Unit> = {
  }
  this.scopes.add(roomArtGeneratingActivityQualifier)
  val qRCodeActivityQualifier = named<QRCodeActivity>()
  val qRCodeActivityScope = ScopeDSL(qRCodeActivityQualifier, this.definitions)
  val singleIntr26: Definition<Unit> = {
  }
  this.scopes.add(qRCodeActivityQualifier)

  // makeOptions(false, false) keeps the module-wide createdAtStart and override settings, so with
  // the module defaults this single is built lazily on first request.
  val simClientDefinition = BeanDefinition(this.rootScope, SimClient::class, null, singleIntr,
      Kind.Single, emptyList(), this.makeOptions(false, false))
  // addDefinition treats definitions with the same primary type, qualifier and scope qualifier as
  // equal; a second one without override throws when the module is built, which the per-activity
  // ComponentFactory entries avoid by using different scope qualifiers.
  this.definitions.addDefinition(simClientDefinition)
  val eventClientDefinition = BeanDefinition(this.rootScope, EventClient::class, null,
      singleIntr0, Kind.Single, emptyList(), this.makeOptions(false, false))
  this.definitions.addDefinition(eventClientDefinition)
  val uplRecorderDefinition = BeanDefinition(this.rootScope, UPLRecorder::class, null,
      singleIntr1, Kind.Single, emptyList(), this.makeOptions(false, false))
  this.definitions.addDefinition(uplRecorderDefinition)
  val hintTriggerDispatcherDefinition = BeanDefinition(this.rootScope,
      HintTriggerDispatcher::class, null, factoryIntr, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(hintTriggerDispatcherDefinition)
  val alexaDirectiveExecutorDefinition = BeanDefinition(this.rootScope,
      AlexaDirectiveExecutor::class, null, factoryIntr0, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(alexaDirectiveExecutorDefinition)
  val alexaUIStateAgentImplDefinition = BeanDefinition(this.rootScope,
      AlexaUIStateAgentImpl::class, null, singleIntr2, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(alexaUIStateAgentImplDefinition)
  // bind adds AlexaUIStateAgent as a secondary type of this definition instead of creating a
  // second instance.
  alexaUIStateAgentImplDefinition.bind(AlexaUIStateAgent::class)
  val ambientSignalClientDefinition = BeanDefinition(this.rootScope,
      AmbientSignalClient::class, null, singleIntr3, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(ambientSignalClientDefinition)
  val signalClientDefinition = BeanDefinition(this.rootScope, SignalClient::class, null,
      singleIntr4, Kind.Single, emptyList(), this.makeOptions(false, false))
  this.definitions.addDefinition(signalClientDefinition)
  val nexusEventLoggerDefinition = BeanDefinition(this.rootScope, NexusEventLogger::class,
      null, singleIntr5, Kind.Single, emptyList(), this.makeOptions(false, false))
  this.definitions.addDefinition(nexusEventLoggerDefinition)
  val supplementalInfoUtilityDefinition = BeanDefinition(this.rootScope,
      SupplementalInfoUtility::class, null, singleIntr6, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(supplementalInfoUtilityDefinition)
  val cevicheDefinition = BeanDefinition(this.rootScope, Ceviche::class, null, singleIntr7,
      Kind.Single, emptyList(), this.makeOptions(false, false))
  this.definitions.addDefinition(cevicheDefinition)
  val ambientMetricsClientDefinition = BeanDefinition(this.rootScope,
      AmbientMetricsClient::class, null, singleIntr8, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(ambientMetricsClientDefinition)
  // Carries metricsScopeQualifier, so this CoroutineScope is identified by type plus the
  // "MetricsScope" name and does not clash with an unqualified CoroutineScope registration.
  val metricsCoroutineScopeDefinition = BeanDefinition(this.rootScope, CoroutineScope::class,
      metricsScopeQualifier, singleIntr9, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(metricsCoroutineScopeDefinition)
  metricsCoroutineScopeDefinition.bind(CoroutineScope::class)
  val ambientSessionTrackerDefinition = BeanDefinition(this.rootScope,
      AmbientSessionTracker::class, null, singleIntr10, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(ambientSessionTrackerDefinition)
  val ambientLifecycleMetricEmitterDefinition = BeanDefinition(this.rootScope,
      AmbientLifecycleMetricEmitter::class, null, singleIntr11, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(ambientLifecycleMetricEmitterDefinition)
  val backgroundArtSessionTrackerDefinition = BeanDefinition(this.rootScope,
      BackgroundArtSessionTracker::class, null, singleIntr12, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(backgroundArtSessionTrackerDefinition)
  val amazonInputManagerDefinition = BeanDefinition(this.rootScope, AmazonInputManager::class,
      null, singleIntr13, Kind.Single, emptyList(), this.makeOptions(false, false))
  this.definitions.addDefinition(amazonInputManagerDefinition)
  val preferenceStoreDefinition = BeanDefinition(this.rootScope, PreferenceStore::class, null,
      singleIntr14, Kind.Single, emptyList(), this.makeOptions(false, false))
  this.definitions.addDefinition(preferenceStoreDefinition)
  val launcherSettingsProviderDefinition = BeanDefinition(this.rootScope,
      LauncherSettingsProvider::class, null, singleIntr15, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(launcherSettingsProviderDefinition)
  val toastNotificationUtilDefinition = BeanDefinition(this.rootScope,
      ToastNotificationUtil::class, null, singleIntr16, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(toastNotificationUtilDefinition)
  val photosSettingsManagerDefinition = BeanDefinition(this.rootScope,
      PhotosSettingsManager::class, null, singleIntr17, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(photosSettingsManagerDefinition)
  val ambientGalleryLaunchUtilDefinition = BeanDefinition(this.rootScope,
      AmbientGalleryLaunchUtil::class, null, singleIntr18, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(ambientGalleryLaunchUtilDefinition)
  val bgSettingDeeplinkHandlerDefinition = BeanDefinition(this.rootScope,
      BgSettingDeeplinkHandler::class, null, singleIntr19, Kind.Single, emptyList(),
      this.makeOptions(false, false))
  this.definitions.addDefinition(bgSettingDeeplinkHandlerDefinition)
  // Kind.Factory with makeOptions(false): a new SensorUtils on each request, and never created
  // eagerly when the module loads.
  val sensorUtilsDefinition = BeanDefinition(this.rootScope, SensorUtils::class, null,
      factoryIntr1, Kind.Factory, emptyList(), this.makeOptions(false))
  this.definitions.addDefinition(sensorUtilsDefinition)
  val stringProviderDefinition = BeanDefinition(this.rootScope, StringProvider::class, null,
      factoryIntr2, Kind.Factory, emptyList(), this.makeOptions(false))
  this.definitions.addDefinition(stringProviderDefinition)
  val stringArrayProviderDefinition = BeanDefinition(this.rootScope,
      StringArrayProvider::class, null, factoryIntr3, Kind.Factory, emptyList(),
      this.makeOptions(false))
  this.definitions.addDefinition(stringArrayProviderDefinition)
  // Options is built directly instead of through makeOptions, so module-wide createdAtStart or
  // override flags do not reach the scoped definitions; each is created lazily once per open
  // MainActivity scope.
  val mainActivityComponentFactoryDefinition = BeanDefinition(mainActivityScope.scopeQualifier,
      ComponentFactory::class, null, singleIntr20, Kind.Single, emptyList(),
      Options(false, false))
  mainActivityScope.definitions.addDefinition(mainActivityComponentFactoryDefinition)
  // Equal in type to the MainActivity entry, and kept distinct only by firstTimeActivityScope's
  // qualifier, so both can live in the shared definition set.
  val firstTimeActivityComponentFactoryDefinition = BeanDefinition(firstTimeActivityScope.scopeQualifier,
      ComponentFactory::class, null, singleIntr21, Kind.Single, emptyList(),
      Options(false, false))
  firstTimeActivityScope.definitions.addDefinition(firstTimeActivityComponentFactoryDefinition)
  val aIArtFTUEActivityComponentFactoryDefinition = BeanDefinition(aIArtFTUEActivityScope.scopeQualifier,
      ComponentFactory::class, null, singleIntr22, Kind.Single, emptyList(),
      Options(false, false))
  aIArtFTUEActivityScope.definitions.addDefinition(aIArtFTUEActivityComponentFactoryDefinition)
  // A Unit single in the AIArtIntroActivity scope; resolving it yields Unit and gives the scope no
  // dependencies of its own.
  val aIArtIntroActivityUnitDefinition = BeanDefinition(aIArtIntroActivityScope.scopeQualifier,
      Unit::class, null, singleIntr23, Kind.Single, emptyList(), Options(false, false))
  aIArtIntroActivityScope.definitions.addDefinition(aIArtIntroActivityUnitDefinition)
  val ambientCheckForUpdateActivityUnitDefinition = BeanDefinition(checkScope.scopeQualifier,
      Unit::class, null, singleIntr24, Kind.Single, emptyList(), Options(false, false))
  checkScope.definitions.addDefinition(ambientCheckForUpdateActivityUnitDefinition)
  val roomArtGeneratingActivityUnitDefinition = BeanDefinition(roomArtGeneratingActivityScope.scopeQualifier,
      Unit::class, null, singleIntr25, Kind.Single, emptyList(), Options(false, false))
  roomArtGeneratingActivityScope.definitions.addDefinition(roomArtGeneratingActivityUnitDefinition)
  // The last of the four Unit singles, added to the QRCodeActivity scope under the same
  // Options(false, false) as the other scoped entries.
  val qrCodeActivityUnitDefinition = BeanDefinition(qRCodeActivityScope.scopeQualifier,
      Unit::class, null, singleIntr26, Kind.Single, emptyList(), Options(false, false))
  qRCodeActivityScope.definitions.addDefinition(qrCodeActivityUnitDefinition)
}
