/*
 * Builds the ambient preference screens from the values in PreferenceStore by creating one
 * presenter per setting and assembling their layouts into a main header with a nested advanced
 * header. The selection-group presenters share one AtomicInteger counter, and the switch
 * presenters take their ids from that same counter afterwards, so each item can be mapped back to
 * its presenter through selectionGroupPresentersById or getSwitchPresenterFromId. Every presenter
 * shares one PreferenceDetailsFragment for the details pane. getLayouts must run before
 * advancedHeader, mainScreenItemIds and advancedScreenItemIds hold anything, and it refreshes all
 * three on each call.
 */
package com.amazon.tv.ftvambient.preferences.presenters

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.metrics.ceviche.CevicheSettingsSchema
import com.amazon.tv.ftvambient.preferences.PreferenceStore
import com.amazon.tv.ftvambient.preferences.PreferencesActivity
import com.amazon.tv.ftvambient.utils.AlexaUtils
import com.amazon.tv.ftvambient.utils.SensorUtils
import com.amazon.tv.settingslib.Layout
import java.util.concurrent.atomic.AtomicInteger

class PreferencePresenterManager(
    val context: Context,
    val preferenceStore: PreferenceStore,
    sharedPreferences: SharedPreferences,
    quietHoursFormHandler: QuietHoursPresenter.QuietHoursFormHandler,
    val sensorUtils: SensorUtils
) {

    /**
     * Shared id counter: every selection-group presenter receives this same instance, and the
     * switch presenters below each take one value from it with getAndIncrement.
     */
    private val idGenerator = AtomicInteger(0)

    /**
     * One details fragment is handed to every presenter and returned by both detailsPane lambdas
     * in getLayouts, which is why each pane callback resets its views with setUIViews before
     * returning it.
     */
    private val detailsFragment = PreferenceDetailsFragment()

    /**
     * Read once at construction. It decides whether the weather presenter is registered and
     * whether weather is shown in getLayouts, and it is also passed on to QuietHoursPresenter.
     */
    private val isAlexaDisabled = AlexaUtils.isAlexaDisabled(context)

    /**
     * Empty until getLayouts runs; after that it holds the main screen's item ids in display
     * order.
     */
    var mainScreenItemIds = listOf<String>()
        private set

    var advancedScreenItemIds = listOf<String>()
        private set

    private val imageRotationSpeedPresenter = BackgroundRotationSpeedPresenter(
        context, preferenceStore.backgroundRotationSpeed, preferenceStore.showBackground,
        idGenerator, detailsFragment
    )
    private val powerButtonPresenter = PowerButtonPresenter(
        preferenceStore.powerButton, idGenerator, detailsFragment
    )
    private val presenceSensitivityPresenter = MotionDetectionPresenter(
        sensorUtils.hasMmWaveRadarSensor(context),
        preferenceStore.motionDetection, idGenerator, detailsFragment
    )
    private val idleStartTimePresenter = WaitTimePresenter(
        preferenceStore.waitTimeMillis, idGenerator, detailsFragment
    )
    private val sleepAfterIdleIngressPresenter = SleepAfterIdleIngressPresenter(
        context, preferenceStore.sleepAfterIdleIngressMillis, idGenerator, detailsFragment
    )
    val quietHoursPresenter = QuietHoursPresenter(
        preferenceStore.quietHours, idGenerator, detailsFragment,
        sharedPreferences, quietHoursFormHandler, isAlexaDisabled
    )
    private val clockVisibilityPresenter = ClockVisibilityPresenter(
        preferenceStore.clock, idGenerator, detailsFragment
    )
    private val weatherVisibilityPresenter = WeatherVisibilityPresenter(
        preferenceStore.weather, idGenerator, detailsFragment
    )
    private val widgetSizePresenter = WidgetSizePresenter(
        preferenceStore.widgetSize, idGenerator, detailsFragment
    )
    private val widgetsAtStartPresenter = WidgetsAtStartPresenter(
        context, preferenceStore.widgetsAtStart, preferenceStore.widgetSize, idGenerator, detailsFragment
    )
    private val borderPresenter = BorderPresenter(
        context, preferenceStore.border, idGenerator, detailsFragment
    )

    /**
     * The order of this list decides which presenter owns a repeated item id in
     * selectionGroupPresentersById below. The weather presenter is left out when Alexa is
     * disabled, so its items cannot be looked up by id.
     */
    private val selectionGroupPresenters = mutableListOf<SelectionGroupPreferencePresenter<*>>().apply {
        add(imageRotationSpeedPresenter)
        add(powerButtonPresenter)
        add(presenceSensitivityPresenter)
        add(idleStartTimePresenter)
        add(quietHoursPresenter)
        add(sleepAfterIdleIngressPresenter)
        add(clockVisibilityPresenter)
        if (!isAlexaDisabled) {
            add(weatherVisibilityPresenter)
        }
        add(widgetSizePresenter)
        add(widgetsAtStartPresenter)
        add(borderPresenter)
    }

    // Maps every selection item id to the presenter that owns it
    val selectionGroupPresentersById: Map<Int, SelectionGroupPreferencePresenter<*>> =
        selectionGroupPresenters.map { selectionGroupPresenter ->
            selectionGroupPresenter.selectionItems.keys.map {
                // The per-presenter maps are merged with +, so if an item id were repeated, the
                // later presenter in the list would own it. reduce throws on an empty list, but
                // ten presenters are always added.
                it to selectionGroupPresenter
            }.toMap()
        }.reduce { acc, map -> acc + map }

    /**
     * Property initializers run in declaration order, so these getAndIncrement calls happen only
     * after every selection-group presenter above has been built with the same counter.
     * getAndIncrement returns the current value and then adds one: if the counter stands at 20
     * here, shuffle gets 20, turnOffDarkRoom 21, adaptiveBrightness 22, showBackground 23 and
     * ambientExperience 24.
     */
    private val shufflePresenter = ShufflePresenter(
        preferenceStore.backgroundShuffle, preferenceStore.showBackground,
        idGenerator.getAndIncrement(), detailsFragment
    )
    private val turnOffDarkRoomPresenter = TurnOffInDarkRoomPresenter(
        preferenceStore.turnOffInDarkRoom,
        idGenerator.getAndIncrement(), detailsFragment
    )
    private val adaptiveBrightnessPresenter = AdaptiveBrightnessPresenter(
        preferenceStore.adaptiveBrightness,
        idGenerator.getAndIncrement(), detailsFragment
    )

    val falseChangeBackgroundGetter: Layout.BooleanGetter = object : Layout.BooleanGetter() {
        override fun get(): Boolean {
            return false
        }
    }
    /**
     * Reads showBackground on every call instead of caching it, so the Change Background action's
     * enabled state follows the current preference value.
     */
    val changeBackgroundGetter: Layout.BooleanGetter = object : Layout.BooleanGetter() {
        override fun get(): Boolean {
            return preferenceStore.showBackground.get()
        }
    }
    /**
     * Receives the enabled getters of the rotation speed, shuffle and change background items,
     * each of which depends on showBackground.
     */
    private val showBackgroundPresenter = ShowBackgroundPresenter(
        preferenceStore.showBackground,
        listOf(
            imageRotationSpeedPresenter.enabledGetter,
            shufflePresenter.enabledGetter,
            changeBackgroundGetter
        ),
        idGenerator.getAndIncrement(), detailsFragment
    )
    private val ambientExperiencePresenter = AmbientExperienceEnabledPresenter(
        preferenceStore.ambientExperience, idGenerator.getAndIncrement(), detailsFragment
    )

    /**
     * Keyed by each switch presenter's own id; getSwitchPresenterFromId looks ids up here.
     */
    private val switchPresenters = mapOf(
        shufflePresenter.id to shufflePresenter,
        turnOffDarkRoomPresenter.id to turnOffDarkRoomPresenter,
        adaptiveBrightnessPresenter.id to adaptiveBrightnessPresenter,
        showBackgroundPresenter.id to showBackgroundPresenter,
        ambientExperiencePresenter.id to ambientExperiencePresenter
    )

    /**
     * Null until getLayouts runs; each call replaces it with a newly built header.
     */
    var advancedHeader: Layout.Header? = null
        private set

    /**
     * Appends the Ceviche item id for a preference key only when cevicheItemId returns one; a null
     * result leaves the list unchanged.
     */
    private fun addSettingItem(items: MutableList<String>, key: String) {
        CevicheSettingsSchema.cevicheItemId(key)?.let {
            items.add(it)
        }
    }

    /**
     * Returns null for any id not held by one of the five switch presenters, including selection
     * item ids.
     */
    fun getSwitchPresenterFromId(id: Int): SwitchPreferencePresenter? {
        return switchPresenters[id]
    }

    /**
     * Sensor capabilities are queried on every call. The id lists are built in local lists and
     * assigned to the public properties only once both are filled, so those properties are
     * replaced whole rather than changed in place.
     */
    fun getLayouts(res: Resources, hasScreen: Boolean): Layout {
        val hasPresenceSensor = sensorUtils.hasPresenceSensor(context)
        val supportsLightSensor = sensorUtils.supportsLightSensor(context)

        val mainScreenItemIdsTmp = mutableListOf<String>()
        val advancedScreenItemIdsTmp = mutableListOf<String>()

        advancedHeader = Layout.Header.Builder(res, "")
            .title(R.string.advance_settings_header_title)
            .detailsPane { _, _ ->
                detailsFragment.setUIViews(null, null)
                detailsFragment
            }
            .build().apply {
                // The power button setting appears only on devices with a screen. The presence
                // sensor gates both motion detection and quiet hours, and the light sensor gates
                // the dark-room switch.
                if (hasScreen) {
                    add(powerButtonPresenter.getLayout(res))
                    addSettingItem(advancedScreenItemIdsTmp, preferenceStore.powerButton.key)
                }
                if (hasPresenceSensor) {
                    add(presenceSensitivityPresenter.getLayout(res))
                    addSettingItem(advancedScreenItemIdsTmp, preferenceStore.motionDetection.key)
                }
                add(idleStartTimePresenter.getLayout(res))
                addSettingItem(advancedScreenItemIdsTmp, preferenceStore.waitTimeMillis.key)
                if (supportsLightSensor) {
                    add(turnOffDarkRoomPresenter.getLayout(res))
                    addSettingItem(advancedScreenItemIdsTmp, preferenceStore.turnOffInDarkRoom.key)
                }
                if (hasPresenceSensor) {
                    add(quietHoursPresenter.getLayout(res))
                    addSettingItem(advancedScreenItemIdsTmp, preferenceStore.quietHours.key)
                }
                add(sleepAfterIdleIngressPresenter.getLayout(res))
                addSettingItem(advancedScreenItemIdsTmp, preferenceStore.sleepAfterIdleIngressMillis.key)
                // These three layouts are always added, and none of them records an entry in
                // advancedScreenItemIds.
                add(widgetSizePresenter.getLayout(res))
                add(widgetsAtStartPresenter.getLayout(res))
                add(borderPresenter.getLayout(res))
            }
        val mainHeader = Layout.Header.Builder(res, "")
            .title(R.string.preference_screen_title)
            .headerTitle(R.string.preferences_header_title)
            .icon(R.drawable.ic_preference_screen)
            .build()
            .add(
                Layout.Action.Builder(res, PreferencesActivity.CHANGE_BACKGROUND_NODE_ID, "")
                    .title(R.string.change_background_header_title)
                    .enabled(falseChangeBackgroundGetter, true)
                    .enabled(changeBackgroundGetter, true)
                    .detailsPane { _, _ ->
                        detailsFragment.setUIViews(null, R.string.change_background_details)
                        detailsFragment
                    }
                    .build()
            )
        // Ids follow the order in which the main header shows its items: the change background
        // action, rotation speed, shuffle, clock, weather unless Alexa is disabled, then the
        // advanced header. With Alexa disabled and every key mapped, the list has five entries.
        mainScreenItemIdsTmp.add("Change_Background")
        addSettingItem(mainScreenItemIdsTmp, preferenceStore.backgroundRotationSpeed.key)
        addSettingItem(mainScreenItemIdsTmp, preferenceStore.backgroundShuffle.key)
        addSettingItem(mainScreenItemIdsTmp, preferenceStore.clock.key)
        if (!isAlexaDisabled) {
            addSettingItem(mainScreenItemIdsTmp, preferenceStore.weather.key)
        }
        mainScreenItemIdsTmp.add("Advanced_Settings")
        mainScreenItemIds = mainScreenItemIdsTmp
        advancedScreenItemIds = advancedScreenItemIdsTmp

        // apply returns its receiver, which keeps the clock layout and the conditional weather
        // layout in the same chain. The advanced header built above is nested as the last item
        // added to the main header.
        mainHeader.add(imageRotationSpeedPresenter.getLayout(res))
            .add(shufflePresenter.getLayout(res)).apply {
                add(clockVisibilityPresenter.getLayout(res))
                if (!isAlexaDisabled) {
                    add(weatherVisibilityPresenter.getLayout(res))
                }
            }
            .add(advancedHeader)

        // The returned root holds only the main header; the advanced screen is reached through it.
        return Layout().add(mainHeader)
    }
}
