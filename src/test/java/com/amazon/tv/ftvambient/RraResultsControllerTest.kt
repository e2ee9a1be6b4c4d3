/*
 * Tests for RraResultsController on a plain activity, with a hand-built overlay holding the view
 * ids it looks up. A fake RraDataManager turns each requested content id into a media item. show
 * takes the personalized collections as JSON plus one collection id per collection. Clicking a
 * tile must write a single-asset background setting into the ambient component's preferences, call
 * onBgSettingApplied and hide the overlay. Bad JSON must show the error view, which a later valid
 * call hides again.
 */
package com.amazon.tv.ftvambient

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.AmbientTestSupport
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContent
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundContentSetting
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.BackgroundSelectionContext
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.LocalizedMetadata
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.PersonalizedCollection
import com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher.StockContentMediaItem
import com.amazon.tv.ftvambient.deeplink.BgSettingDeeplinkHandler
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import com.amazon.tv.ftvambient.utils.ToastNotificationUtil
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RraResultsControllerTest {
    private lateinit var test: SettingsTestStore

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The shadowed package info can be changed in place, so the version name is set before the
        // component and the Koin module are built.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "7.0"
        // The component is built first because ToastNotificationUtil in the module below takes its
        // launcherSettingsProvider.
        val component = AmbientTestSupport.createComponent()
        test = SettingsTestStore(app, module {
            single { AmbientMetricsClient() }
            single { ToastNotificationUtil(app, component.launcherSettingsProvider) }
        })
    }

    @After
    fun tearDown() {
        AmbientLibrary.destroyAmbientComponent()
        stopKoin()
    }

    /** The main screen's room-art overlay with the views the controller looks up. */
    private fun overlay(activity: Activity): FrameLayout {
        val root = FrameLayout(activity)
        for (id in listOf(R.id.rra_title, R.id.rra_subtitle, R.id.rra_description, R.id.rra_select_hint)) {
            root.addView(TextView(activity).apply { this.id = id })
        }
        root.addView(ImageView(activity).apply { id = R.id.rra_hero_banner })
        root.addView(FrameLayout(activity).apply { id = R.id.rra_hero_container })
        root.addView(LinearLayout(activity).apply { id = R.id.rra_metadata_container })
        root.addView(View(activity).apply { id = R.id.rra_horizontal_scrim })
        root.addView(View(activity).apply { id = R.id.rra_bottom_scrim })
        val rows = LinearLayout(activity).apply { id = R.id.rra_rows_container; orientation = LinearLayout.VERTICAL }
        root.addView(ScrollView(activity).apply { id = R.id.rra_rows_scroll_view; addView(rows) })
        return root
    }

    /**
     * The content id fills both leading fields; the collection argument goes last and the tests
     * pass an empty string.
     */
    private fun item(id: String, collection: String) = StockContentMediaItem(
        id, id, "IMAGE", 1920, 1080, "Title $id", "Caption $id", "", "", "", collection)

    @Test
    fun showsRowsOfTilesAndATileSetsTheBackground() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = overlay(activity)
        activity.setContentView(root)
        var applied = 0
        // applied counts the callbacks, and the data manager ignores its other arguments and maps
        // each content id to an item in order.
        val controller = RraResultsController(
            activity, root, BgSettingDeeplinkHandler(activity),
            onBgSettingApplied = { applied++ },
            dataManager = RraDataManager { _, contentIds, _ -> contentIds.map { item(it, "") } }
        )
        // Two collections with 2 and 3 content ids, so rows of 2 and 3 tiles are expected.
        val collections = listOf(
            PersonalizedCollection(LocalizedMetadata("en_US", "Calm blues", "For the living room"), listOf("a1", "a2")),
            PersonalizedCollection(LocalizedMetadata("en_US", "Warm light", "Sunset tones"), listOf("b1", "b2", "b3")),
        )

        // Collection ids pair with collections by position: coll-a with Calm blues, coll-b with
        // Warm light.
        controller.show(Json.encodeToString(collections), arrayOf("coll-a", "coll-b"))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(controller.isVisible)
        assertEquals("Calm blues", root.findViewById<TextView>(R.id.rra_title).text.toString())
        val row0 = root.findViewById<LinearLayout>(R.id.rra_row_container_0)
        val row1 = root.findViewById<LinearLayout>(R.id.rra_row_container_1)
        // the tiles, then the end spacer
        assertEquals(3, row0.childCount)
        // Row 1 holds 3 tiles plus the spacer.
        assertEquals(4, row1.childCount)

        // Child 2 of row 1 is its third tile, the one for content id b3.
        row1.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, applied)
        // Clicking b3 must save a single-asset setting for b3, with coll-b as its selection
        // context, under the FACTORY_IMAGES type.
        assertEquals(
            BackgroundContentSetting(
                listOf(BackgroundContent(listOf("b3"), "SINGLE_ASSET", BackgroundSelectionContext("coll-b"))),
                "FACTORY_IMAGES"),
            AmbientLibrary.getAmbientComponent()!!.settingsPreferences.backgroundContentSetting)
        // Applying a background also hides the whole overlay.
        assertEquals(View.GONE, root.visibility)
        // destroy is called at the end so the controller's work does not outlive the test.
        controller.destroy()
    }

    @Test
    fun resultsAfterAFailedRequestShowTheirRows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The error root and its OK button are added only here, since only this test leads the
        // controller into the error state.
        val root = overlay(activity).apply {
            addView(FrameLayout(activity).apply {
                id = R.id.rra_error_root
                addView(Button(activity).apply { id = R.id.rra_ok_button })
            })
        }
        activity.setContentView(root)
        val controller = RraResultsController(
            activity, root, BgSettingDeeplinkHandler(activity),
            dataManager = RraDataManager { _, contentIds, _ -> contentIds.map { item(it, "") } }
        )

        // A payload that is not JSON must bring up the error view rather than rows.
        controller.show("not json", arrayOf("coll-a"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.rra_error_root).visibility)

        val collections = listOf(
            PersonalizedCollection(LocalizedMetadata("en_US", "Calm blues", "For the living room"), listOf("a1", "a2")),
        )
        // The same controller then gets valid results, which must hide the error view again and
        // show the rows, hero and metadata.
        controller.show(Json.encodeToString(collections), arrayOf("coll-a"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, root.findViewById<View>(R.id.rra_error_root).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.rra_rows_scroll_view).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.rra_hero_container).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.rra_metadata_container).visibility)
        // The single collection has 2 content ids, so row 0 holds 2 tiles plus the spacer.
        assertEquals(3, root.findViewById<LinearLayout>(R.id.rra_row_container_0).childCount)
        controller.destroy()
    }
}
