/*
 * Builds and shows the ambient context menu and records metric events for its global items.
 * `initialize` stores the activity, parent view and focus manager, and creates a `MenuHint` for
 * new users only. It then appends a picture-settings option when that screen resolves, builds the
 * `ContextMenu` from `globalOptions`, and looks up the input manager. A MENU key-up hides the
 * hint, shows the menu, emits one appear event per known global item and starts a 30-second idle
 * listener that dismisses the menu. `cleanup` drops every view reference, unregisters the listener
 * and cancels pending UI coroutines.
 */
package com.amazon.tv.ftvambient.controller

import amazon.speech.simclient.event.EventClient
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.SoundEffectConstants
import android.view.ViewGroup
import com.amazon.android.hardware.input.AmazonInputManager
import com.amazon.android.hardware.input.KeyEventIdleCallback
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.settings.PhotosSettingsManager
import com.amazon.tv.ftvambient.AmbientLifecycleOwner
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.common.StringProvider
import com.amazon.tv.ftvambient.contextmenu.ContextMenu
import com.amazon.tv.ftvambient.contextmenu.ContextMenuManager
import com.amazon.tv.ftvambient.contextmenu.MenuHint
import com.amazon.tv.ftvambient.contextmenu.MenuOption
import com.amazon.tv.ftvambient.firsttime.FirstTimeUserUtils
import com.amazon.tv.ftvambient.focus.FocusManager
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MenuMetric
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.preferences.PreferencesActivity
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import com.amazon.tv.jarvisuilibrary.widget.contextmenu.IContextMenuHandler
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

/**
 * [MenuController] handles callbacks related to user input and APIs related to the [ContextMenu].
 *
 * @property backgroundController the [BackgroundController] to manipulate [Background] parameters.
 * @property stringProvider the [StringProvider] to get strings from the application Resources in a
 * testable way.
 * @param createContextMenuView Invoked when [ContextMenu] wants to get a view to display.
 */
class MenuController(
    private val backgroundController: BackgroundController,
    private val stringProvider: StringProvider,
    private val createContextMenuView: (Activity, IContextMenuHandler) -> ContextMenu.ViewAbstraction,
) : ComponentController,
    ContextMenuManager,
    KoinComponent {
    /**
     * Koin `by inject()` resolves each dependency lazily, on first access rather than at
     * construction.
     */
    private val eventClient: EventClient by inject()
    private val ambientGalleryLaunchUtil: AmbientGalleryLaunchUtil by inject()
    /**
     * Stays null when `AmbientLibrary` has no component, so every use goes through a safe call.
     */
    private val photosSettingsManager: PhotosSettingsManager? =
        AmbientLibrary.ambientComponent?.photosSettingsManager
    private val preferenceStore: PreferenceStore by inject()
    private val ambientMetricsClient: AmbientMetricsClient by inject()
    private val ambientSessionTracker: AmbientSessionTracker by inject()
    /**
     * Metric recording runs here rather than in `coroutineScope`, so `cleanup` cancelling that
     * scope does not cancel metric launches already queued.
     */
    private val metricsScope: CoroutineScope by inject(named("MetricsScope"))

    /**
     * Set in `initialize` and nulled in `cleanup`, so every use checks for null and does nothing,
     * or logs, once the controller is torn down.
     */
    private var activity: Activity? = null
    private var parentView: ViewGroup? = null
    private var contextMenu: ContextMenu? = null
    private var menuHint: MenuHint? = null
    private var amazonInputManager: AmazonInputManager? = null
    /**
     * The `SupervisorJob` keeps one failing child from cancelling its siblings. `cleanup` cancels
     * this scope, which drops a pending picture-settings launch.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Assigned in `initialize`. The customize-mat option reads it, and the menu only exists after
     * `initialize` has run.
     */
    private lateinit var focusManager: FocusManager

    /**
     * List order is the `itemPosition` sent in metrics: gallery 0, mat 1, about 2, preferences 3,
     * and picture settings 4 when `addQuicksettings` appends it. The list is mutable only so that
     * option can be added.
     */
    private val globalOptions =
        mutableListOf<MenuOption>(
            MenuOption(R.string.menu_option_ambient_gallery, onOptionSelected = {
                emitMenuItemClick(MENU_ITEM_AMBIENT_GALLERY)
                Timber.i("AmbientGallery selected from context menu")
                activity?.let { activity ->
                    (activity as? AmbientLifecycleOwner)?.run {
                        // Runs with the activity as receiver. If the cast fails, `run` is skipped
                        // and the warning is logged instead. A null activity does nothing at all.
                        keepAmbientAlive()
                        ambientGalleryLaunchUtil.launchAmbientGallery(activity)
                    } ?: Timber.w(
                        "Activity does not implement AmbientLifecycleOwner; skipping gallery launch",
                    )
                }
            }),
            MenuOption(R.string.menu_option_select_mat, onOptionSelected = {
                emitMenuItemClick(MENU_ITEM_CUSTOMIZE_MAT)
                backgroundController.showCustomizeMatPicker()
                focusManager.enterCustomizeMat()
            }),
            MenuOption(R.string.menu_option_about_background, onOptionSelected = {
                emitMenuItemClick(MENU_ITEM_ABOUT_BACKGROUND)
                backgroundController.sendAboutBackgroundEvent()
            }),
            MenuOption(R.string.menu_option_preferences, onOptionSelected = {
                emitMenuItemClick(MENU_ITEM_PREFERENCES)
                PreferencesActivity.startPreferencesActivity(activity)
            }),
        )

    companion object {
        private const val QSUI_PACKAGE = "com.amazon.tv.quicksettings.ui"
        private const val QSUI_OVERLAY_TARGET_CLASS = "com.amazon.tv.quicksettings.ui.StartQSUIActivity"
        private const val QSUI_OVERLAY_INTENT_ACTION = "com.amazon.tv.quicksettings.ui.action.SETTING_ID_QS"
        private const val QSUI_INTENT_EXTRA_KEY_SETTING_ID = "SETTING_ID"
        private const val QSUI_INTENT_EXTRA_PICTURE_SETTINGS = "qs_picture"
        private const val PICTURE_SETTINGS_TRANSITION_DELAY_MS: Long = 200
        // One shared intent serves both to probe whether the QuickSettings activity resolves and
        // to launch it with the picture setting id as an extra.
        private val QSUI_START_INTENT =
            Intent(QSUI_OVERLAY_INTENT_ACTION).setComponent(ComponentName(QSUI_PACKAGE, QSUI_OVERLAY_TARGET_CLASS))
                .putExtra(QSUI_INTENT_EXTRA_KEY_SETTING_ID, QSUI_INTENT_EXTRA_PICTURE_SETTINGS)
        // 30 seconds becomes 30000 ms, the idle period passed to the input manager.
        private val MENU_IDLE = 30.seconds.inWholeMilliseconds

        // These ids are sent as both `itemId` and `itemName`, and `menuItemMetadata` maps option
        // labels onto them.
        private const val MENU_ITEM_AMBIENT_GALLERY = "ambient_gallery"
        private const val MENU_ITEM_CUSTOMIZE_MAT = "customize_mat"
        private const val MENU_ITEM_ABOUT_BACKGROUND = "about_background"
        private const val MENU_ITEM_PREFERENCES = "preferences"
        private const val MENU_ITEM_PICTURE_SETTINGS = "picture_settings"

        /**
         * Launches the QuickSettings UI picture settings.
         *
         * @param context can be null if Activity objects are no longer in the running state
         */
        fun startPictureSettings(context: Context?) {
            // A null context skips the launch silently instead of throwing.
            context?.startActivity(QSUI_START_INTENT)
        }
    }

    override fun refreshUI() {
        super.refreshUI()
        // The hint exists only for new users, so for everyone else this refresh does nothing
        // beyond the default.
        menuHint?.show()
    }

    /**
     * Suppressed because `"amazon_input"` is not one of the platform's standard system-service
     * names.
     */
    @SuppressLint("WrongConstant")
    override fun initialize(
        activity: Activity,
        parentView: ViewGroup,
        focusMgr: FocusManager,
    ) {
        // `activity` must be set before `addQuicksettings`, which reads its package manager. The
        // picture-settings option must be in `globalOptions` before the `ContextMenu` is built
        // from that list.
        this.activity = activity
        this.parentView = parentView
        this.focusManager = focusMgr
        if (FirstTimeUserUtils.isNewUser(activity)) {
            menuHint = MenuHint(parentView, focusManager, preferenceStore)
        }
        addQuicksettings()
        contextMenu = ContextMenu(globalOptions, stringProvider)

        activity.applicationContext.let { applicationContext ->
            photosSettingsManager?.initialize(eventClient)
            amazonInputManager =
                try {
                    // `as?` yields null if the service is missing or of another type. The catch
                    // covers builds where the class itself is absent. With a null manager,
                    // `showMenu` skips the idle listener.
                    applicationContext.getSystemService("amazon_input") as? AmazonInputManager
                } catch (e: NoClassDefFoundError) {
                    Timber.e(e, "InputManager is not available in this build")
                    null
                }
        }
    }

    /**
     * Adds picture settings entry to the context menu if QuickSettings app is installed on the device.
     */
    private fun addQuicksettings() {
        // Without an activity there is no package manager, so no option is added.
        val packageManager = activity?.packageManager ?: return
        val resolveInfo = packageManager.queryIntentActivities(QSUI_START_INTENT, 0)
        // Any resolving activity counts. Inserting at index `size` is the same as appending,
        // giving this option position 4.
        if (resolveInfo.size > 0) {
            globalOptions.add(
                globalOptions.size,
                MenuOption(R.string.menu_option_picture_settings, onOptionSelected = {
                    emitMenuItemClick(MENU_ITEM_PICTURE_SETTINGS)
                    coroutineScope.launch {
                        // The launch waits 200 ms first. If `cleanup` cancels the scope during the
                        // wait, the settings screen never opens.
                        delay(PICTURE_SETTINGS_TRANSITION_DELAY_MS)
                        startPictureSettings(activity)
                    }
                }),
            )
        }
    }

    override fun onInteractiveFocusChanged(value: FocusManager.FocusState) {
        // Only the hint reacts to interactive focus changes, and nothing happens when no hint was
        // created.
        menuHint?.onInteractiveFocusChanged(value)
    }

    override fun cleanup() {
        activity = null
        parentView = null
        contextMenu = null
        // The idle listener is unregistered before the manager reference is dropped, since nothing
        // could reach it afterwards.
        amazonInputManager?.unRegisterKeyEventIdleTimeListener()
        amazonInputManager = null
        menuHint?.cleanup()
        menuHint = null
        coroutineScope.cancel()
    }

    override fun addOptions(options: List<MenuOption>) {
        // Options added while no menu exists are not queued; they are logged and lost.
        contextMenu?.addContextualOptions(options) ?: Timber.e("Attempting to add $options while contextMenu is unavailable")
    }

    override fun removeOptions(options: List<MenuOption>) {
        contextMenu?.removeContextualOptions(options)
            ?: Timber.e("Attempting to remove $options while contextMenu is unavailable")
    }

    override fun onKeyUp(keyEvent: KeyEvent): Boolean {
        // Only MENU is consumed, returning true. Every other key falls through to the default
        // handling.
        return if (keyEvent.keyCode == KeyEvent.KEYCODE_MENU) {
            menuHint?.hide()
            showMenu()
            true
        } else {
            super.onKeyUp(keyEvent)
        }
    }

    override fun onAmbientStopped(): Boolean {
        // An open menu is closed when ambient stops, before the default result is returned.
        contextMenu?.dismiss()
        return super.onAmbientStopped()
    }

    private fun showMenu() {
        // Local copies let the null checks smart-cast, since the fields are mutable and may be
        // cleared by `cleanup`.
        val activity = activity
        val contextMenu = contextMenu
        if (activity == null || contextMenu == null) {
            Timber.e("Attempting to show menu while activity=$activity and contextMenu=$contextMenu")
            return
        }
        parentView?.playSoundEffect(SoundEffectConstants.CLICK)
        contextMenu.show(
            createView = { createContextMenuView(activity, it) },
        )
        emitMenuItemsAppear()
        // Each opening registers a 30000 ms idle listener with an empty int array. On timeout the
        // callback dismisses the menu.
        amazonInputManager?.registerKeyEventIdleTimeListener(
            keyEventIdleCallback,
            MENU_IDLE,
            intArrayOf(),
        )
    }

    private val keyEventIdleCallback =
        KeyEventIdleCallback {
            // Reads the field at fire time, so after `cleanup` it finds null and does nothing.
            contextMenu?.dismiss()
        }

    private fun emitMenuItemClick(itemId: String) {
        emitMenuItemEvent(MenuMetric.MENU_ITEM_CLICK, itemId, menuItemPosition(itemId))
    }

    /**
     * Linear search that maps each option's label through `menuItemMetadata`. For example,
     * `"preferences"` returns 3. Ids not found among the global options give -1.
     */
    private fun menuItemPosition(itemId: String): Int {
        globalOptions.forEachIndexed { index, option ->
            if (menuItemMetadata[option.label] == itemId) {
                return index
            }
        }
        return -1
    }

    /**
     * Labels missing from this map, such as contextual options, get no appear event and no
     * position.
     */
    private val menuItemMetadata: Map<Int, String> =
        mapOf(
            R.string.menu_option_ambient_gallery to MENU_ITEM_AMBIENT_GALLERY,
            R.string.menu_option_select_mat to MENU_ITEM_CUSTOMIZE_MAT,
            R.string.menu_option_about_background to MENU_ITEM_ABOUT_BACKGROUND,
            R.string.menu_option_preferences to MENU_ITEM_PREFERENCES,
            R.string.menu_option_picture_settings to MENU_ITEM_PICTURE_SETTINGS,
        )

    private fun emitMenuItemsAppear() {
        // Only `globalOptions` are scanned, so options added through `addOptions` never emit
        // appear events. Each event carries the option's list index.
        globalOptions.forEachIndexed { index, option ->
            val metadataValue = menuItemMetadata[option.label]
            if (metadataValue != null) {
                emitMenuItemEvent(MenuMetric.MENU_ITEM_APPEAR, metadataValue, index)
            }
        }
    }

    private fun emitMenuItemEvent(
        metricName: MenuMetric,
        itemId: String,
        itemPosition: Int,
    ) {
        // Every event uses the ambient-menu subgroup with `itemSubgroupPosition` fixed at 0. Each
        // event gets a fresh random `instanceId`, and the current ambient session id is read when
        // the event is built.
        val itemSubgroup = ItemSubgroup.AMBIENT_MENU
        val metricsBundle =
            mapOf<String, Any>(
                "itemSubgroupName" to itemSubgroup.value,
                "itemId" to itemId,
                "instanceId" to UUID.randomUUID().toString(),
                "ambient_session_id" to ambientSessionTracker.sessionId,
                "itemGroupComponentType" to "FTVAmbient",
                "itemSubgroupComponentType" to itemSubgroup.value,
                "itemSubgroupPosition" to 0,
                "itemName" to itemId,
                "itemComponentType" to itemSubgroup.value,
                "itemPosition" to itemPosition,
                "itemType" to "ACTION",
                "navigationMethod" to "REMOTE",
            )
        val ambientEvent = AmbientMetricEvent(metricName, metricsBundle)
        // Recording is launched on the injected metrics scope, so emitting never blocks the key or
        // selection handler that called it.
        metricsScope.launch {
            ambientMetricsClient.recordEvent(ambientEvent, MetricType.BUSINESS_INTELLIGENCE)
        }
    }
}
