/*
 * Exercises the mat frame that Border draws around background art, using the real background_main
 * layout with a 100 by 100 content frame inserted at index 1 of the host. Settings come from a
 * SettingsTestStore that registers itself, and the tests write them before each Border is built.
 * The checks read the frame, its shadows and the box by view id, and take the opening size from
 * the content's layout params. The picker tests drive the pickers with D-pad key events and a
 * confirmation dialog, checking that a chosen colour is stored only after confirmation and that
 * cancelling leaves the stored choice. Koin is stopped after each test.
 */
package com.amazon.tv.ftvambient.background

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.mat.MatColor
import com.amazon.tv.ftvambient.mat.MatTexture
import com.amazon.tv.ftvambient.mat.MatThickness
import com.amazon.tv.ftvambient.preferences.SettingsTestStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class BorderTest {
    private lateinit var settings: SettingsTestStore
    private lateinit var host: ViewGroup
    private lateinit var content: FrameLayout

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        settings = SettingsTestStore(activity, registersItself = true)
        // Inflated without a parent, then set as the content view so it gets attached and laid
        // out.
        host = LayoutInflater.from(activity).inflate(R.layout.background_main, null) as ViewGroup
        activity.setContentView(host)
        // This is the view the fake media returns as its content; its one ImageView child must
        // follow its width for personal photos.
        content = FrameLayout(activity).apply { addView(ImageView(activity)) }
        // Starts at 100 by 100 px, so any other width seen later was set by Border.
        host.addView(content, 1, RelativeLayout.LayoutParams(100, 100))
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun matFramesTheArtAndSizesPersonalPhotosInsideIt() {
        settings.store.matThicknessPreference.set(MatThickness.MEDIUM)
        settings.store.matColor.set(MatColor.NAVY)
        val border = Border(host)

        // renderBorder returns the frame view it styled, or null, hence the !! below.
        val frame = border.renderBorder(media("STOCK"))

        assertSame(host.findViewById<View>(R.id.border), frame)
        assertEquals(View.VISIBLE, frame!!.visibility)
        // The mat's strips lie along the edges and leave the art's centre open.
        val screen = android.content.res.Resources.getSystem().displayMetrics
        // The background is taken as four layer strips. Bounding them to the display lays them out
        // so their bounds can be tested against the point at half width and half height.
        val strips = (frame.background as LayerDrawable).apply { setBounds(0, 0, screen.widthPixels, screen.heightPixels) }
        assertTrue((0 until 4).none { strips.getDrawable(it).bounds.contains(screen.widthPixels / 2, screen.heightPixels / 2) })
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.box_shadow).visibility)
        val contentParams = content.layoutParams as RelativeLayout.LayoutParams
        // The art is centred in the host, and its width becomes the medium mat's opening.
        assertEquals(RelativeLayout.TRUE, contentParams.getRule(RelativeLayout.CENTER_IN_PARENT))
        val boxWidth = host.resources.getDimensionPixelSize(R.dimen.content_width_medium_mat)
        assertEquals(boxWidth, contentParams.width)
        // The inward shadow and the box behind the art take the opening's size too.
        assertEquals(boxWidth, host.findViewById<View>(R.id.border_shadow_view).layoutParams.width)
        val box = host.findViewById<ViewGroup>(R.id.border_box)
        assertEquals(View.VISIBLE, box.visibility)
        assertEquals(boxWidth, box.getChildAt(0).layoutParams.width)

        // Personal photos are fitted inside the opening rather than filling it.
        border.renderBorder(media("AMAZON_PHOTOS"))
        // 1 until boxWidth is 1 to boxWidth minus 1, so the photo must be narrower than the
        // opening but never zero wide.
        assertTrue(content.layoutParams.width in 1 until boxWidth)
        assertEquals(content.layoutParams.width, content.getChildAt(0).layoutParams.width)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun texturedMatShowsItsColour() {
        settings.store.matThicknessPreference.set(MatThickness.MEDIUM)
        settings.store.matTexturePreference.set(MatTexture.PAPER_OP2)
        val screen = android.content.res.Resources.getSystem().displayMetrics
        // For each colour, a fresh Border renders the mat, draws it into a full-display bitmap and
        // samples the pixel at the top centre, 2 px down, inside the top strip.
        val shades = listOf(MatColor.OLIVE_BROWN, MatColor.NAVY).map { color ->
            settings.store.matColor.set(color)
            val mat = Border(host).renderBorder(media("STOCK"))!!.background
            val shot = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)
            mat.setBounds(0, 0, shot.width, shot.height)
            mat.draw(Canvas(shot))
            shot.getPixel(shot.width / 2, 2)
        }
        // Even under the same paper texture, two colours must give different pixels.
        assertNotEquals(shades[0], shades[1])
    }

    @Test
    fun noMatLeavesTheArtFullScreenWithoutFrame() {
        settings.store.matThicknessPreference.set(MatThickness.NONE)
        val border = Border(host)

        border.renderBorder(media("STOCK"))

        // With no mat, the border view keeps a transparent colour background instead of strips.
        assertEquals(Color.TRANSPARENT, (host.findViewById<View>(R.id.border).background as ColorDrawable).color)
        assertEquals(View.GONE, host.findViewById<View>(R.id.box_shadow).visibility)
        // The content takes the full display width.
        assertEquals(android.content.res.Resources.getSystem().displayMetrics.widthPixels, content.layoutParams.width)
    }

    @Test
    fun pickerSessionSavesTheChoiceAfterConfirmation() {
        settings.store.matThicknessPreference.set(MatThickness.MEDIUM)
        settings.store.matColor.set(MatColor.LIGHT_CREAM)
        val border = Border(host)
        border.renderBorder(media("STOCK"))

        border.showPicker()
        assertTrue(border.isPickerActive())
        // Moves from the starting colour to the next one in the colour picker.
        chooseNextColor(border)
        // The chosen colour shows at once but is not stored before the save is confirmed.
        assertEquals(MatColor.LIGHT_CREAM, settings.store.matColor.get())

        border.showMatSaveConfirmationDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes_button).performClick()
        // Idles so any work the yes button posts runs before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The colour after LIGHT_CREAM in the picker is DARK_CREAM.
        assertEquals(MatColor.DARK_CREAM, settings.store.matColor.get())
        assertEquals(false, border.isPickerActive())
        // Saving also logs a metric whose name mentions the mat colour.
        assertTrue(settings.events.any { it.metricName.toString().contains("MAT_COLOR") })
    }

    @Test
    fun cancellingThePickerRestoresTheStoredMat() {
        settings.store.matThicknessPreference.set(MatThickness.MEDIUM)
        settings.store.matColor.set(MatColor.LIGHT_CREAM)
        settings.store.matTexturePreference.set(MatTexture.NONE)
        val border = Border(host)
        border.renderBorder(media("STOCK"))
        // Kept to show that the picker's choice replaced the drawn background.
        val framed = host.findViewById<View>(R.id.border).background

        border.showPicker()
        chooseNextColor(border)
        assertNotEquals(framed, host.findViewById<View>(R.id.border).background)
        // Cancelling must leave both the stored colour and the stored thickness as they were.
        border.cancelPicker()

        assertEquals(MatColor.LIGHT_CREAM, settings.store.matColor.get())
        assertEquals(MatThickness.MEDIUM, settings.store.matThicknessPreference.get())
        assertEquals(false, border.isPickerActive())
    }

    @Test
    fun innerShadowRedrawsWhenTheMatTurnsFromLightToDark() {
        settings.store.matThicknessPreference.set(MatThickness.MEDIUM)
        settings.store.matColor.set(MatColor.LIGHT_CREAM)
        Border(host).renderBorder(media("STOCK"))
        // Lets the layout pass size the shadow view; createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idle()
        val shadow = host.findViewById<View>(R.id.border_shadow_view)
        // Drawing once clears the view's dirty state, so the later check sees only the change
        // caused by the colour.
        shadow.draw(Canvas(Bitmap.createBitmap(shadow.width, shadow.height, Bitmap.Config.ARGB_8888)))

        settings.store.matColor.set(MatColor.NAVY)
        shadowOf(Looper.getMainLooper()).idle()

        // Changing the stored colour from light to dark must invalidate the shadow so it is drawn
        // again.
        assertTrue(shadow.isDirty)
    }

    /** The pickers open on the style picker: up moves to the colour picker, right to the next colour. */
    private fun chooseNextColor(border: Border) {
        // Lets the picker that showPicker posts appear before keys are sent to it.
        shadowOf(Looper.getMainLooper()).idle()
        press(border.getActivePicker()!!, KeyEvent.KEYCODE_DPAD_UP)
        val colorPicker = border.getActivePicker()!!
        assertTrue(colorPicker is ColorPickerView)
        // The colour picker shows the colour label.
        assertEquals(host.context.getString(R.string.mat_picker_color), (colorPicker as MatsPickerView).labelView.text.toString())
        press(colorPicker, KeyEvent.KEYCODE_DPAD_RIGHT)
    }

    /**
     * Focuses the view, sends a key-down, then advances the looper 2 s so delayed work and
     * animations from the key complete.
     */
    private fun press(view: View, keyCode: Int) {
        view.requestFocus()
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    }

    /**
     * Fake media item with a 1600 by 1200 image whose content is the test's frame. Only the
     * personal-photos provider id turns on isPersonalPhotosEnabled.
     */
    private fun media(provider: String): PhotosMedia = object : PhotosMedia {
        override fun getProviderId() = provider
        override fun getId() = "item"
        override fun getOwnerId() = null
        override fun getMediaType() = "image"
        override fun getImageHeight() = 1200
        override fun getImageWidth() = 1600
        override fun onDisplay(rootView: ViewGroup?) {}
        override fun getContent(): View = this@BorderTest.content
        override fun getCaption(): View? = null
        override fun refreshView() {}
        override fun onRemove() = 0L
        override fun onRemoveImmediate() {}
        override fun isCollage() = false
        override fun isLegacySingleItem() = false
        override fun getTimeOnScreen() = 0L
        override fun getRelativeDelay() = 0L
        override fun isPersonalPhotosEnabled() = provider == "AMAZON_PHOTOS"
        override fun isReady() = true
        override fun failedToLoadVideo() = false
        override fun getScreensaverItemClassName() = null
        override fun getNodeId() = "node"
        override fun getImageRefId() = "ref"
        override fun getSourceCollectionId() = null
        override fun getSourceCollectionTitle() = null
        override fun getImageRefIds() = listOf("ref")
    }
}
