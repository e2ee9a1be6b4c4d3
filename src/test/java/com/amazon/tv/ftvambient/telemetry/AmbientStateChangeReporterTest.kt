/*
 * Checks that the receiver for ambient start and stop broadcasts sets the signal client's ambient
 * flag only when the ambient manager agrees with the broadcast. Koin is started with the app's own
 * definitions, and the test fetches from the global context the same single AmbientSignalClient
 * that the reporter resolves. Each broadcast is followed by draining the main looper before the
 * flag is read. tearDown stops Koin so the next test can start it again.
 */
package com.amazon.tv.ftvambient.telemetry

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.amazon.ambient.service.AmbientManager
import com.amazon.speech.telemetry.SignalClient
import com.amazon.tv.ftvambient.di.AmbientManagerDefinition
import com.amazon.tv.ftvambient.di.AmbientSignalClientDefinition
import com.amazon.tv.ftvambient.di.CoroutineScopeFactory
import com.amazon.tv.ftvambient.di.SignalClientDefinition
import kotlinx.coroutines.CoroutineScope
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AmbientStateChangeReporterTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun ambientStateChangesAreReportedOnce() {
        // The app's own definitions of the clients the reporter resolves.
        startKoin {
            androidContext(app)
            modules(module {
                single<SignalClient> { SignalClientDefinition(this, it) }
                single<AmbientSignalClient> { AmbientSignalClientDefinition(this, it) }
                // The scope is registered under the MetricsScope qualifier, so only a lookup with
                // that same name finds it.
                single<CoroutineScope>(named("MetricsScope")) { CoroutineScopeFactory(this, it) }
                // A factory rather than a single, so each lookup builds a new manager instead of
                // sharing one.
                factory<AmbientManager> { AmbientManagerDefinition(this, it) }
            })
        }
        // Because the client is a single, this is the instance the reporter gets, so its flag can
        // be read here directly.
        val signalClient = GlobalContext.get().get<AmbientSignalClient>()
        val reporter = AmbientStateChangeReporter()

        // A STARTING broadcast while the manager is not yet in ambient must leave the flag false.
        reporter.onReceive(app, Intent("com.amazon.tv.ambient.STARTING"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(signalClient.isAmbientActive)

        // Once the manager has started ambient, the same STARTING broadcast turns the flag on.
        AmbientManager.getAmbientManager(app).startAmbient()
        reporter.onReceive(app, Intent("com.amazon.tv.ambient.STARTING"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(signalClient.isAmbientActive)

        // After ambient stops, a STOPPING broadcast clears the flag again.
        AmbientManager.getAmbientManager(app).stopAmbient()
        reporter.onReceive(app, Intent("com.amazon.tv.ambient.STOPPING"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(signalClient.isAmbientActive)
    }
}
