/*
 * Exercises DeepLinkHandler.handleIntent with VIEW intents for the gallery destination and the
 * bgSetting path, under Robolectric and a Koin graph that SettingsTestStore builds from the test's
 * module. setUp gives the package a version name and creates the ambient component whose settings
 * preferences the tests read back. It then registers the toast, bgSetting and gallery-launch
 * helpers and builds a plain Activity that every link is opened from. open returns the handler's
 * verdict together with the intent, so tests can see whether its data was consumed. tearDown
 * destroys the component and stops Koin so the next test starts a fresh graph.
 */
package com.amazon.tv.ftvambient.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.ftv.ambient.ambientphotos.dagger.component.AmbientComponent
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContent
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSetting
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundSelectionContext
import com.amazon.tv.ftvambient.firsttime.FirstTimeActivity
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import com.amazon.tv.ftvambient.utils.ToastNotificationUtil
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.voice.EventServiceStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeepLinkTest {
    private lateinit var test: SettingsTestStore
    /**
     * Ambient component from AmbientTestSupport; its settingsPreferences is where a handled
     * bgSetting link is expected to land.
     */
    private lateinit var component: AmbientComponent
    /**
     * Resumed bare Activity handed to the handler; its shadow records any activity the handler
     * starts.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Set before createComponent runs, so anything reading the package's version name while
        // the component is built sees a value.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "7.0"
        component = AmbientTestSupport.createComponent()
        // Extra Koin definitions for SettingsTestStore; ToastNotificationUtil and
        // AmbientGalleryLaunchUtil share the component's launcher settings provider.
        test = SettingsTestStore(app, module {
            single { ToastNotificationUtil(app, component.launcherSettingsProvider) }
            single { BgSettingDeeplinkHandler(app) }
            single {
                AmbientGalleryLaunchUtil(amazon.speech.simclient.event.EventClient(app),
                    component.photosSettingsManager, component.launcherSettingsProvider)
            }
        })
        // setup() drives the Activity through create, start and resume, so activities it starts
        // are recorded by its shadow.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Undoes setUp's createComponent and the Koin start so each test begins from a fresh
        // graph.
        AmbientLibrary.destroyAmbientComponent()
        stopKoin()
    }

    /**
     * Returns the same Intent object that was handled, so callers can check whether handling
     * cleared its data.
     */
    private fun open(uri: String): Pair<Boolean, Intent> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        return DeepLinkHandler.handleIntent(intent, activity) to intent
    }

    @Test
    fun galleryLinkOpensTheGallery() {
        // A link with both ref=deeplink and dest=ambient_gallery is accepted and starts
        // FirstTimeActivity.
        val (handled, _) = open("amzn://com.amazon.tv.ftvambient/?ref=deeplink&dest=ambient_gallery")

        assertTrue(handled)
        assertEquals(FirstTimeActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        // An unknown dest, or the gallery dest without ref=deeplink, is refused.
        assertFalse(open("amzn://com.amazon.tv.ftvambient/?ref=deeplink&dest=elsewhere").first)
        assertFalse(open("amzn://com.amazon.tv.ftvambient/?dest=ambient_gallery").first)
    }

    @Test
    fun bgSettingLinkSetsTheBackgroundShowsToastAndTellsTheVoiceService() {
        // Bound for EventServiceStandIn.ACTION, it keeps the events it receives so the collection
        // id can be looked for in their payloads.
        val events = EventServiceStandIn()
        AmbientTestSupport.bindService(EventServiceStandIn.ACTION, events)
        // The launcher secure flag is put to true before the link is opened; this test expects a
        // toast afterwards.
        Settings.Secure.putString(activity.contentResolver, "launcher.isBurtonEnabled", "true")

        // collectionId, providerId and contentId combine into one SINGLE_ASSET content for art-3
        // in selection context coll-7, under provider FACTORY_IMAGES.
        val (handled, intent) = open(
            "amzn://com.amazon.tv.ftvambient/bgSetting?collectionId=coll-7&providerId=FACTORY_IMAGES&contentId=art-3")

        assertTrue(handled)
        // A handled link has its data cleared from the intent; refused links keep it, as the last
        // test checks.
        assertNull(intent.data)
        assertEquals(
            BackgroundContentSetting(
                listOf(BackgroundContent(listOf("art-3"), "SINGLE_ASSET", BackgroundSelectionContext("coll-7"))),
                "FACTORY_IMAGES"),
            component.settingsPreferences.backgroundContentSetting)
        assertEquals(1, ShadowToast.shownToastCount())
        // Pending main-thread work is run before the events are read, so the voice event has been
        // delivered.
        AmbientTestSupport.idleMain()
        assertTrue(events.getEvents().any { it.payload.contains("coll-7") })
    }

    @Test
    fun payloadLinkSetsTheBackgroundFromItsBase64Json() {
        // The payload form carries a JSON array of settings; here one COLLECTION with id coll-9.
        val json = """[{"backgroundContents":[{"backgroundIds":["coll-9"],"backgroundType":"COLLECTION"}],"providerId":"FACTORY_IMAGES"}]"""
        // Base64 without line breaks, then URL-encoded so +, / and = survive as a query value.
        val payload = URLEncoder.encode(Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP), "UTF-8")

        assertTrue(open("amzn://com.amazon.tv.ftvambient/bgSetting?payload=$payload").first)
        assertEquals(listOf("coll-9"),
            component.settingsPreferences.backgroundContentSetting!!.backgroundContents[0].backgroundIds)
    }

    @Test
    fun payloadWhoseBase64HoldsAPlusSignIsReadIntact() {
        val json = """[{"backgroundContents":[{"backgroundIds":["coll-10~"],"backgroundType":"COLLECTION"}],"providerId":"FACTORY_IMAGES"}]"""
        val base64 = Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
        // This JSON's Base64 form contains a +; asserting it keeps the test covering that case.
        assertTrue(base64.contains('+'))

        // URL-encoding turns the + into %2B; the id must come back exactly as coll-10~, so the +
        // must not be read as a space.
        assertTrue(open("amzn://com.amazon.tv.ftvambient/bgSetting?payload=${URLEncoder.encode(base64, "UTF-8")}").first)
        assertEquals(listOf("coll-10~"),
            component.settingsPreferences.backgroundContentSetting!!.backgroundContents[0].backgroundIds)
    }

    @Test
    fun linksMissingTheirIdsOrWithAnUnknownProviderAreRefused() {
        // Snapshot compared after all refused links, showing none of them wrote a setting.
        val before = component.settingsPreferences.backgroundContentSetting
        // Cases: ids missing with a known provider, a collection with no provider, an unknown
        // provider, and a payload whose backgroundContents list is empty.
        for (uri in listOf(
            "amzn://com.amazon.tv.ftvambient/bgSetting?providerId=FACTORY_IMAGES",
            "amzn://com.amazon.tv.ftvambient/bgSetting?collectionId=coll-7",
            "amzn://com.amazon.tv.ftvambient/bgSetting?collectionId=coll-7&providerId=SOMEONE_ELSE",
            "amzn://com.amazon.tv.ftvambient/bgSetting?payload=" +
                Base64.encodeToString("""[{"backgroundContents":[],"providerId":"FACTORY_IMAGES"}]""".toByteArray(), Base64.NO_WRAP),
        )) {
            val (handled, intent) = open(uri)
            assertFalse(uri, handled)
            // Refused links keep their data on the intent, unlike the handled link above.
            assertEquals(uri, intent.data.toString())
        }
        assertEquals(before, component.settingsPreferences.backgroundContentSetting)
    }
}
