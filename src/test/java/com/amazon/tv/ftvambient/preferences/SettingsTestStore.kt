/*
 * Builds a preference store over the Robolectric device settings and starts Koin with what the
 * store's callers resolve. Each test gets a fresh store plus a list of the metric events it
 * produced. Because Koin is started in init, a test must call stopKoin before creating another
 * instance.
 */
package com.amazon.tv.ftvambient.preferences

import android.content.Context
import com.amazon.speech.telemetry.SignalClient
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.MetricWriter
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker
import com.amazon.tv.ftvambient.preferences.providers.SettingsSecurePreferenceProvider
import com.amazon.tv.ftvambient.preferences.providers.SettingsSystemPreferenceProvider
import com.amazon.tv.ftvambient.preferences.providers.SharedPreferenceProvider
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The app's own preference store on the device settings of a test, with Koin holding what the
 * store and its callers resolve (with [registersItself], also the store, its metrics client and
 * session tracker); the metric events recorded land in [events].
 */
class SettingsTestStore(context: Context, extra: Module = module { }, registersItself: Boolean = false) {
    val events = mutableListOf<AmbientMetricEvent>()
    // Unconfined runs launched coroutines on the calling thread up to their first suspension, so
    // store writes and their metrics happen before the test's next line.
    val scope = CoroutineScope(Dispatchers.Unconfined)
    // Only business-intelligence events reach the writer that fills events.
    val metricsClient = AmbientMetricsClient().apply {
        register(object : MetricWriter {
            override fun recordEvent(ambientMetricEvent: AmbientMetricEvent) {
                events.add(ambientMetricEvent)
            }
        }, MetricType.BUSINESS_INTELLIGENCE)
    }
    val sessionTracker = AmbientSessionTracker(metricsClient, scope)
    val store: PreferenceStore

    init {
        // Koin singles are created on first resolve, so single { store } can name store before the
        // assignment below. It only has to be assigned before anything resolves it.
        startKoin {
            modules(module {
                single<CoroutineScope>(named("MetricsScope")) { scope }
                single<StringProvider> {
                    object : StringProvider {
                        override fun getString(resId: Int, vararg formatArgs: Any): String =
                            context.getString(resId, *formatArgs)
                    }
                }
                // Without registersItself, Koin holds only the scope, the string provider and
                // whatever extra declares.
                if (registersItself) {
                    single { store }
                    single { metricsClient }
                    single { sessionTracker }
                }
            }, extra)
        }
        store = PreferenceStore(
            SharedPreferenceProvider(context),
            SettingsSecurePreferenceProvider(context),
            SettingsSystemPreferenceProvider(context),
            DefaultValuesConfigProviderImpl(context).get(),
            AmbientSignalClient(SignalClient(context)),
            metricsClient,
            sessionTracker,
            scope
        )
    }
}
