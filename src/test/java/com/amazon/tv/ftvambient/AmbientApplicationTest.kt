/*
 * Checks what AmbientApplication sets up at start, which Robolectric runs for each test because of
 * @Config. It expects an AmbientTree planted in Timber, a global Koin container that resolves four
 * bindings, the release crash handler as the default uncaught handler, and a built ambient
 * component. tearDown undoes that global state.
 */
package com.amazon.tv.ftvambient

import com.amazon.ambient.service.AmbientManager
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.tv.ftvambient.logging.AmbientTree
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.utils.SensorUtils
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = AmbientApplication::class)
class AmbientApplicationTest {

    @After
    fun tearDown() {
        // Koin, the ambient component and Timber's trees are process-wide, so each is cleared
        // here; otherwise the next application start would find them already set.
        stopKoin()
        AmbientLibrary.destroyAmbientComponent()
        Timber.uprootAll()
    }

    @Test
    fun startPlantsTheLogTreeStartsKoinInstallsTheCrashHandlerAndBuildsTheGraph() {
        assertTrue(Timber.forest().any { it is AmbientTree })
        val koin = GlobalContext.get()
        assertNotNull(koin.get<PreferenceStore>())
        assertNotNull(koin.get<AmbientSignalClient>())
        assertNotNull(koin.get<SensorUtils>())
        assertNotNull(koin.get<AmbientManager>())
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is AmbientApplication.ReleaseExceptionHandler)
        assertNotNull(AmbientLibrary.getAmbientComponent())
    }
}
