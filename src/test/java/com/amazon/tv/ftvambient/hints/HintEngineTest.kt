/*
 * Runs HintTriggerDispatcher into a HintEngine backed by FetchLocalHints over the app's string
 * arrays and checks what getHint hands out. The hints in R.array.general are read once as the
 * expected pool; each test creates the ambient component first and destroys it afterwards.
 */
package com.amazon.tv.ftvambient.hints

import android.app.Application
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringArrayProviderImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HintEngineTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val general = app.resources.getStringArray(R.array.general).toSet()
    private val engine = HintEngine(FetchLocalHints(StringArrayProviderImpl(app.resources)))
    /**
     * The dispatcher forwards triggers to this engine, which queues one hint per supported
     * trigger.
     */
    private val dispatcher = HintTriggerDispatcher().apply { hintEngine = engine }

    @Before
    fun setUp() {
        AmbientLibrary.createAmbientComponent(AmbientLibrary.ClientContext(1, "1.0", "debug"), app)
    }

    @After
    fun tearDown() {
        AmbientLibrary.destroyAmbientComponent()
    }

    @Test
    fun triggerQueuesAHintPickedFromTheLocalStringArrays() {
        dispatcher.trigger(HintTrigger.ENTER_AMBIENT)

        val hint = engine.getHint()!!
        assertEquals(true, hint.hint in general)
        // One trigger yields one hint; the queue is then empty.
        assertNull(engine.getHint())
    }

    @Test
    fun eachHintIsShownOnceBeforeRepeatsAndUnsupportedTriggersQueueNothing() {
        dispatcher.trigger(HintTrigger.NPI_VISIBLE)
        // NPI_VISIBLE queues nothing.
        assertNull(engine.getHint())

        // With one trigger more than the pool size, the first hints cover the whole pool without
        // repeats and only the extra one may repeat.
        repeat(general.size + 1) { dispatcher.trigger(HintTrigger.CHANGE_STOCK_BACKGROUND) }
        val shown = List(general.size + 1) { engine.getHint()!!.hint }
        assertEquals(general, shown.take(general.size).toSet())
        assertEquals(true, shown.last() in general)
    }
}
