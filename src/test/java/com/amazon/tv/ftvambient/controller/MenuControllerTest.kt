/*
 * Exercises the main screen's MENU key in Robolectric, with a real BackgroundController and
 * MenuController. Both are wired to a Koin graph that SettingsTestStore registers. Each menu
 * option is checked by its visible effect: the gallery choice keeps the host alive and starts
 * FirstTimeActivity. Customize mat enters CUSTOMIZE_MAT and saves a thickness, about background
 * sends a voice event, and preferences and picture settings start their activities. The one test
 * runs the choices in a fixed order on a single controller pair, so each step starts from the
 * state the previous one left, including the started-activity queue.
 */
package com.amazon.tv.ftvambient.controller

import amazon.speech.simclient.event.EventClient
import amazon.speech.simclient.event.EventMetadata
import amazon.speech.simclient.event.EventStatusCallback
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.tv.ftvambient.AmbientLifecycleOwner
import com.amazon.tv.ftvambient.BackgroundInitListener
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringArrayProviderImpl
import com.amazon.tv.ftvambient.common.StringProviderImpl
import com.amazon.tv.ftvambient.contextmenu.createJarvisContextMenu
import com.amazon.tv.ftvambient.di.PhotosSettingsManagerFactory
import com.amazon.tv.ftvambient.firsttime.FirstTimeActivity
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.hints.HintTriggerDispatcher
import com.amazon.tv.ftvambient.mat.MatThickness
import com.amazon.tv.ftvambient.metrics.MinervaMetricWriter
import com.amazon.tv.ftvambient.metrics.session.BackgroundArtSessionTracker
import com.amazon.tv.ftvambient.preferences.PreferencesActivity
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import com.amazon.tv.ftvambient.telemetry.AmbientSignalClient
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import com.amazon.tv.ftvambient.voice.AlexaHandler
import com.amazon.tv.ftvambient.voice.ui.AlexaUIStateAgent
import com.amazon.tv.ftvambient.voice.ui.AmbientSceneTag
import com.amazon.speech.telemetry.SignalClient
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * MENU on the main screen: the context menu stand-in lists gallery, customize mat, about
 * background, preferences and picture settings, and each choice runs its callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h540dp-land-tvdpi")
class MenuControllerTest {
    /** A host that keeps ambient alive for the screens the menu opens, as the main screen does. */
    class HostActivity : Activity(), AmbientLifecycleOwner {
        /**
         * Counts keepAmbientAlive calls, so the gallery choice can be shown to have asked exactly
         * once.
         */
        var keptAlive = 0
        override fun keepAmbientAlive() { keptAlive++ }
    }

    /** Records the events sent to the voice service. */
    class RecordingEventClient(activity: Activity) : EventClient(activity) {
        /**
         * Only the payload strings are kept, in arrival order; the test inspects the last one.
         */
        val events = mutableListOf<String>()
        /**
         * The override records the payload and returns without calling the callback or the
         * superclass.
         */
        override fun sendEvent(metadata: EventMetadata, payload: String, callback: EventStatusCallback?) {
            events.add(payload)
        }
    }

    private lateinit var settings: SettingsTestStore
    private lateinit var activity: HostActivity
    private lateinit var eventClient: RecordingEventClient
    private lateinit var focusManager: FocusManager
    private lateinit var backgroundController: BackgroundController
    private lateinit var menu: MenuController

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        eventClient = RecordingEventClient(activity)
        // Created before the Koin module, so the module's definitions can hand out this
        // component's launcher settings provider and photos settings manager.
        val component = AmbientTestSupport.createComponent()
        // The BackgroundArtSessionTracker definition reads settings inside its lambda, which runs
        // only when the tracker is first resolved, after this assignment has finished.
        settings = SettingsTestStore(activity, module {
            single { HintTriggerDispatcher() }
            single { BackgroundArtSessionTracker(settings.sessionTracker, settings.metricsClient, settings.store, settings.scope) }
            single<EventClient> { eventClient }
            single { AmbientGalleryLaunchUtil(eventClient, component.photosSettingsManager, component.launcherSettingsProvider) }
            // The background takes the settings manager from the app's DI definition, beside the
            // context and launcher settings that graph holds.
            single<android.content.Context> { activity.applicationContext }
            single { component.launcherSettingsProvider }
            // Koin runs this lambda with the scope as receiver and the resolution parameters as
            // it, and both go to the factory.
            single { PhotosSettingsManagerFactory(this, it) }
        }, registersItself = true)
        // Picture settings is offered where the quick settings app is installed.
        val quickSettings = ComponentName("com.amazon.tv.quicksettings.ui", "com.amazon.tv.quicksettings.ui.StartQSUIActivity")
        // Registering the activity and a filter for its action makes intent resolution find it;
        // the default category is needed because implicit activity starts match only filters that
        // declare it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(quickSettings)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            quickSettings, IntentFilter("com.amazon.tv.quicksettings.ui.action.SETTING_ID_QS").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val root = RelativeLayout(activity)
        activity.setContentView(root)
        // A Focusable with no overrides: nothing reacts to focus changes, so the test reads
        // focusState from the manager directly.
        focusManager = FocusManager(object : FocusManager.Focusable {})
        // The voice agent and the init listener do nothing, and the last argument is resolved by
        // type from the Koin graph registered above.
        backgroundController = BackgroundController(
            object : AlexaUIStateAgent {
                override var currentSceneTag = AmbientSceneTag.GLOBAL
                override fun addHandler(handler: AlexaHandler, sceneTag: AmbientSceneTag) {}
                override fun removeHandler(handler: AlexaHandler) {}
                override fun notifyUIStateChanged() {}
                override fun reportUIDismissed() {}
            },
            object : BackgroundInitListener {
                override fun onInitComplete(activity: Activity, rootView: ViewGroup, ingressReason: Int) {}
            },
            AmbientSignalClient(SignalClient(activity)),
            StringProviderImpl(activity.resources),
            StringArrayProviderImpl(activity.resources),
            MinervaMetricWriter.getInstance(activity),
            component.launcherSettingsProvider,
            GlobalContext.get().get(),
        )
        // The background is initialized first, and the menu is given that controller, so the mat
        // session the menu opens is driven through backgroundController's key handling.
        backgroundController.initialize(activity, root, focusManager)
        // createJarvisContextMenu is the function that builds the menu dialog, which the test
        // reads back through ShadowDialog.
        menu = MenuController(backgroundController, StringProviderImpl(activity.resources), ::createJarvisContextMenu)
        menu.initialize(activity, root, focusManager)
    }

    @After
    fun tearDown() {
        // Teardown runs in reverse of setup: menu, background controller, ambient component, then
        // Koin.
        menu.cleanup()
        backgroundController.cleanup()
        AmbientLibrary.destroyAmbientComponent()
        stopKoin()
    }

    /** Presses MENU and picks the option with the given label from the menu shown. */
    private fun choose(label: Int) {
        // MENU is handled on key up, and true means the menu consumed it.
        assertTrue(menu.onKeyUp(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The full list of labels is compared on every press, so both the option set and its order
        // are checked each time, not just the chosen entry.
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        assertEquals(
            listOf(
                R.string.menu_option_ambient_gallery,
                R.string.menu_option_select_mat,
                R.string.menu_option_about_background,
                R.string.menu_option_preferences,
                R.string.menu_option_picture_settings
            ).map { activity.getString(it) },
            items
        )
        // The click goes by the index of the wanted label; preferences, for example, is index 3.
        // The following 300 ms of looper time lets the click's work run.
        shadowOf(dialog).clickOnItem(items.indexOf(activity.getString(label)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun eachMenuOptionDoesWhatItsCallbackSays() {
        choose(R.string.menu_option_ambient_gallery)
        // A fresh host starts at 0, so 1 means the gallery choice called keepAmbientAlive once.
        assertEquals(1, activity.keptAlive)
        // nextStartedActivity takes the intent off the shadow's queue, so later checks see only
        // newer starts.
        assertEquals(FirstTimeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        choose(R.string.menu_option_select_mat)
        assertEquals(FocusManager.FocusState.CUSTOMIZE_MAT, focusManager.focusState)
        // One second of looper time lets the mat pickers appear; any of the three being visible is
        // accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val pickers = listOf(R.id.color_picker_view, R.id.style_picker_view, R.id.texture_picker_view)
        assertTrue(pickers.any { activity.findViewById<View>(it).visibility == View.VISIBLE })
        // Left previews the next thickness (from none); BACK asks whether to keep it, and saving
        // ends the session.
        backgroundController.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(backgroundController.onKeyDown(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_button).performClick()
        assertEquals(FocusManager.FocusState.PASSIVE, focusManager.focusState)
        // Starting from no mat, one DPAD left previews DYNAMIC, and that value is what the yes
        // button saved.
        assertEquals(MatThickness.DYNAMIC, settings.store.matThicknessPreference.get())

        choose(R.string.menu_option_about_background)
        // The most recent payload the recording client received must name the info panel.
        assertTrue(eventClient.events.last().contains("AMBIENT_INFO_PANEL"))

        choose(R.string.menu_option_preferences)
        assertEquals(PreferencesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        choose(R.string.menu_option_picture_settings)
        val pictureSettings = shadowOf(activity).nextStartedActivity
        assertEquals("com.amazon.tv.quicksettings.ui.StartQSUIActivity", pictureSettings.component!!.className)
        // SETTING_ID must be qs_picture; the assertNull below shows that the queue is now empty,
        // so this choice started nothing else.
        assertEquals("qs_picture", pictureSettings.getStringExtra("SETTING_ID"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
