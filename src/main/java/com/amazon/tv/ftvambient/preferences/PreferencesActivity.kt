/*
 * Builds the ambient preferences settings screen and handles what the user does on it. It
 * delegates the layout and the per-item presenters to one PreferencePresenterManager, then routes
 * switch, selection and action clicks back to the matching presenter. Metric events are recorded
 * on start, when the advanced header is opened and when the background action is clicked. Timeout
 * listeners registered in onStart keep the device idle timeout in sync and are removed in onStop,
 * which also finishes the activity. Custom quiet hours are collected through two chained
 * time-picker dialogs whose results are joined into a "start/end" string for the quiet hours
 * presenter.
 */
package com.amazon.tv.ftvambient.preferences

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.amazon.tv.ftvambient.R
import com.amazon.tv.ftvambient.metrics.AmbientMetricEvent
import com.amazon.tv.ftvambient.metrics.AmbientMetricsClient
import com.amazon.tv.ftvambient.metrics.MetricType
import com.amazon.tv.ftvambient.metrics.SettingsMetric
import com.amazon.tv.ftvambient.metrics.ceviche.ItemSubgroup
import com.amazon.tv.ftvambient.metrics.session.AmbientSessionTracker
import com.amazon.tv.ftvambient.preferences.presenters.PreferencePresenterManager
import com.amazon.tv.ftvambient.preferences.presenters.QuietHoursPresenter
import com.amazon.tv.ftvambient.preferences.presenters.SelectionGroupPreferencePresenter
import com.amazon.tv.ftvambient.utils.AmazonSensorManagerHelper
import com.amazon.tv.ftvambient.utils.AmbientGalleryLaunchUtil
import com.amazon.tv.ftvambient.utils.DeviceTimeoutUtils
import com.amazon.tv.ftvambient.utils.PanelUtils
import com.amazon.tv.ftvambient.utils.SensorUtils
import com.amazon.tv.settingslib.Layout
import com.amazon.tv.settingslib.SettingsLayoutActivity
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import timber.log.Timber

/**
 * Implements QuietHoursFormHandler, so showQuietHoursForm below is the entry point for editing
 * custom quiet hours.
 */
class PreferencesActivity : SettingsLayoutActivity(), QuietHoursPresenter.QuietHoursFormHandler {
    companion object {
        /**
         * A 24-hour pattern with seconds, for example "22:30:00". It is used both to parse the
         * incoming quiet hours and to format the times picked in the dialogs.
         */
        private const val TIME_FORMAT = "HH:mm:ss"

        /**
         * A null context does nothing rather than throwing.
         */
        fun startPreferencesActivity(context: Context?) {
            if (context != null) {
                val intent = Intent(context, PreferencesActivity::class.java)
                context.startActivity(intent)
            }
        }

        /**
         * Compared against action.actionId in onActionClicked to pick out the background action
         * from the others.
         */
        val CHANGE_BACKGROUND_NODE_ID = 2002641181
    }

    val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    /**
     * One listener is registered on both timer preferences. It ignores the new value and
     * recomputes the timeout from the whole store, so a change to either preference has the same
     * effect.
     */
    private val timersPreferenceListener: PreferenceListener<Int> = PreferenceListener {
        updateIdleTimeout()
    }

    /**
     * Set by the start dialog and the end dialog in turn, then joined as "start/end", for example
     * "22:00:00/07:00:00".
     */
    var startTimeQuiet = ""
    var endTimeQuiet = ""

    private val preferenceStore by inject<PreferenceStore>()
    private val sensorUtils by inject<SensorUtils>()
    private val ambientGalleryLaunchUtil by inject<AmbientGalleryLaunchUtil>()
    private val ambientSessionTracker by inject<AmbientSessionTracker>()

    internal val ambientMetricsClient by inject<AmbientMetricsClient>()
    /**
     * Each metric event is recorded in a coroutine launched on this scope, so recordEvent does not
     * run inside the click or lifecycle callback.
     */
    private val metricsScope by inject<CoroutineScope>(named("MetricsScope"))

    /**
     * Created on first use. The layout, the presenter lookups, the item id lists and the quiet
     * hours presenter all come from this single instance, so they stay consistent with one
     * another.
     */
    private val manager: PreferencePresenterManager by lazy {
        PreferencePresenterManager(this,
                preferenceStore,
                sharedPreferences,
                this,
                sensorUtils)
    }
    /**
     * These stay null until onStart and are unregistered in onStop. This keeps the listeners from
     * outliving the visible screen.
     */
    private var idleTimeoutPrefToken: PreferenceListenerToken? = null
    private var sleepAfterIdleIngressPrefToken: PreferenceListenerToken? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is initialized before super.onCreate, so it is ready before the base class
        // runs its own setup.
        AmazonSensorManagerHelper.initialize(applicationContext)
        super.onCreate(savedInstanceState)
    }

    /**
     * The layout varies with whether the device has a screen, as reported by PanelUtils.
     */
    override fun createLayout(): Layout = manager.getLayouts(resources, PanelUtils.hasScreen(applicationContext))

    override fun onStart() {
        super.onStart()
        // A new session starts only when no id exists yet, so an existing session is reused. Its
        // id goes into every event's attributes.
        if(ambientSessionTracker.sessionId.isEmpty()) ambientSessionTracker.newSession(null)
        emitSettingsAppear(
            itemIds = manager.mainScreenItemIds,
            subgroup = ItemSubgroup.PREFERENCES_SETTING
        )
        // The timeout is applied once right away, and the listeners registered next keep it
        // current after that.
        updateIdleTimeout()
        idleTimeoutPrefToken = manager.preferenceStore
                .waitTimeMillis
                .registerListener(timersPreferenceListener)
        sleepAfterIdleIngressPrefToken = manager.preferenceStore
                .sleepAfterIdleIngressMillis
                .registerListener(timersPreferenceListener)
    }

    override fun onActionClicked(action: Layout.Action) {
        if (action.actionId == CHANGE_BACKGROUND_NODE_ID) {
            emitSettingsClick("Change_Background", ItemSubgroup.PREFERENCES_SETTING)
            ambientGalleryLaunchUtil.launchAmbientGallery(this)
        } else {
            super.onActionClicked(action)
        }
    }

    /**
     * Clicks always report itemPosition 0, whatever the item's place on screen.
     */
    private fun emitSettingsClick(itemId:String,subgroup:ItemSubgroup) {
        val event = AmbientMetricEvent(
            metricName = SettingsMetric.PREFERENCES_SETTING_CLICK,
            attributes = buildSettingsAttributes(
                itemId = itemId,
                itemPosition = 0,
                subgroup = subgroup
            )
        )

        metricsScope.launch {
            ambientMetricsClient.recordEvent(event, MetricType.BUSINESS_INTELLIGENCE)
        }
    }
    private fun emitSettingsAppear(itemIds:List<String>, subgroup:ItemSubgroup) {
        // An empty list returns before any coroutine is launched.
        if(itemIds.isEmpty()) return
        val settingsMetric = when(subgroup){
            ItemSubgroup.ADVANCED_SETTINGS -> SettingsMetric.ADVANCED_SETTING_APPEAR
            else -> SettingsMetric.PREFERENCES_SETTING_APPEAR
        }
        // Creates one event per id, with the list index as its position. For example, ["a","b"]
        // gives positions 0 and 1, and both are recorded in that order inside a single coroutine.
        val events = itemIds.mapIndexed { index,itemId ->
            AmbientMetricEvent(
                metricName = settingsMetric,
                attributes = buildSettingsAttributes(
                    itemId = itemId,
                    itemPosition = index,
                    subgroup = subgroup
                )
            )
        }

        metricsScope.launch {
            events.forEach { event ->
                ambientMetricsClient.recordEvent(event, MetricType.BUSINESS_INTELLIGENCE)
            }
        }
    }

    /**
     * Each call generates a fresh instanceId, so no two events share one. itemName repeats itemId,
     * and itemSubgroupPosition is always 0.
     */
    private fun buildSettingsAttributes(
        itemId: String,
        subgroup: ItemSubgroup,
        itemPosition:Int
    ): Map<String, Any> = mapOf(
        "itemSubgroupName" to subgroup.value,
        "itemId" to itemId,
        "instanceId" to UUID.randomUUID().toString(),
        "ambient_session_id" to ambientSessionTracker.sessionId,
        "itemGroupComponentType" to "FTVAmbient",
        "itemSubgroupComponentType" to subgroup.value,
        "itemSubgroupPosition" to 0,
        "itemName" to itemId,
        "itemComponentType" to subgroup.value,
        "itemPosition" to itemPosition,
        "itemType" to "ACTION",
        "navigationMethod" to "REMOTE"
    )

    override fun onSwitchClicked(aSwitch: Layout.Switch) {
        super.onSwitchClicked(aSwitch)
        // A null presenter is skipped. The details pane is refreshed either way, after the
        // presenter has acted.
        val switchPresenter = manager.getSwitchPresenterFromId(aSwitch.id)
        switchPresenter?.onSwitchClicked()
        refreshDetailsPane()
    }

    override fun onHeaderClicked(header: Layout.Header) {
        super.onHeaderClicked(header)
        // Advanced-item appear events are sent each time this header is clicked.
        if(header == manager.advancedHeader){
            emitSettingsAppear(
                itemIds = manager.advancedScreenItemIds,
                subgroup = ItemSubgroup.ADVANCED_SETTINGS
            )
        }
    }


    override fun onSelectionItemClicked(selectionGroup: Layout.SelectionGroup, itemId: Int) {
        super.onSelectionItemClicked(selectionGroup, itemId)
        // Presenters are looked up by the clicked item id, not by the group. The item is marked
        // selected and the screen goes back only when the presenter returns true.
        val selectionGroupPresenter = manager.selectionGroupPresentersById[itemId]
        if (selectionGroupPresenter != null &&
                (selectionGroupPresenter as SelectionGroupPreferencePresenter<*>)
                        .onSelectionClicked(itemId)) {
            selectionGroup.setSelected(itemId)
            onBackPressed()
        }
    }

    override fun onStop() {
        idleTimeoutPrefToken?.unregister()
        sleepAfterIdleIngressPrefToken?.unregister()
        // Finishing here means that leaving the screen ends the activity, so every visit starts
        // with a fresh onCreate and onStart.
        finish()
        super.onStop()
    }

    private fun updateIdleTimeout() {
        DeviceTimeoutUtils.updateIdleToAmbientTimeout(manager.preferenceStore)
    }

    /**
     * Only the hour and minute are read from each parsed time, using the reused Calendar c. For
     * example, "22:15:00" gives 22 and 15. A parse failure returns early and skips refreshLayout.
     */
    override fun showQuietHoursForm(startTime: String, endTime: String) {
        val timeParser: DateFormat = SimpleDateFormat(TIME_FORMAT)
        try {
            val c = Calendar.getInstance()
            c.setTime(timeParser.parse(startTime)!!)
            val startHours = c.get(Calendar.HOUR_OF_DAY)
            val startMinutes = c.get(Calendar.MINUTE)
            c.setTime(timeParser.parse(endTime)!!)
            val endHours = c.get(Calendar.HOUR_OF_DAY)
            val endMinutes = c.get(Calendar.MINUTE)
            // The end dialog is built first so the start dialog's button handler can show it.
            val finalDialog = getQuietHoursDialog(
                    getString(R.string.end_quiet_hours_form_field_label),
                    getString(R.string.quiet_hours_next_button),
                    endHours,
                    endMinutes
                    ) { dialog, _ ->
                val formatDate: DateFormat = SimpleDateFormat(TIME_FORMAT)
                try {
                    val t = getTimeFromDialog(dialog as AlertDialog)
                    endTimeQuiet = formatDate.format(t)
                    Timber.d("Settings Quiet hours to $startTimeQuiet/$endTimeQuiet ${formatDate.format(c.time)}")
                    // The combined string is passed to the presenter only after both dialogs are
                    // confirmed. Cancelling partway leaves the presenter unchanged.
                    manager.quietHoursPresenter.setCustomQuietHoursSelection("$startTimeQuiet/$endTimeQuiet")
                    onBackPressed()
                } catch (e: ParseException) {
                    Timber.e(e, "Error trying to parse Quiet Hours values.")
                }
            }
            // Shown first. Its next button stores the start time and opens the end dialog.
            val intermediateDialog = getQuietHoursDialog(
                    getString(R.string.start_quiet_hours_form_field_label),
                    getString(R.string.quiet_hours_next_button),
                    startHours,
                    startMinutes
                    ) { dialog, _ ->
                val simpleDateFormat: DateFormat = SimpleDateFormat(TIME_FORMAT)
                try {
                    val t = getTimeFromDialog(dialog as AlertDialog)
                    startTimeQuiet = simpleDateFormat.format(t)
                    Timber.d("Setting start time to ${simpleDateFormat.format(c.time)}")
                    finalDialog.show()
                } catch (e: ParseException) {
                    Timber.e(e, "Error trying to parse Quiet Hours values.")
                }
            }
            intermediateDialog.show()
        } catch (e: ParseException) {
            Timber.e(e, "Error trying to parse Quiet Hours string.")
            return
        }
        // show() does not block, so this refresh runs as soon as the first dialog appears, before
        // any time is picked.
        manager.quietHoursPresenter.refreshLayout()
    }

    /**
     * Starts from the current date and time and replaces the hour and minute with the spinner
     * values, setting seconds to 0. The spinner items must be integer strings for toInt to
     * succeed. For example, "7" and "30" format to "07:30:00".
     */
    fun getTimeFromDialog(dialog: AlertDialog): Date {
        val hoursSpinner = dialog.findViewById<View>(R.id.hour_spinner) as Spinner
        val minutesSpinner = dialog.findViewById<View>(R.id.minute_spinner) as Spinner
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, hoursSpinner.selectedItem.toString().toInt())
        c.set(Calendar.MINUTE, minutesSpinner.selectedItem.toString().toInt())
        c.set(Calendar.SECOND, 0)
        return c.time
    }

    /**
     * Builds one time-picker dialog, with the spinners preselected to the given hour and minute.
     */
    fun getQuietHoursDialog(
        title: String,
        nextText: String,
        hours: Int,
        min: Int,
        onNextListener: DialogInterface.OnClickListener
    ): AlertDialog {
        val builder = AlertDialog.Builder(this)

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.time_picker_dialog, null)
        builder.setView(dialogView)
        builder.setTitle(title)

        val hoursSpinner = dialogView.findViewById<View>(R.id.hour_spinner) as Spinner
        val adapter:ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
                this, R.array.hours, android.R.layout.simple_spinner_item)
        // The position is found by matching the integer's plain string, so minute 5 matches only
        // an entry written as "5", not "05".
        val defaultHourPosition = adapter.getPosition(hours.toString())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item)
        hoursSpinner.adapter = adapter

        val minutesSpinner = dialogView.findViewById<View>(R.id.minute_spinner) as Spinner
        val defaultMinPosition:Int
        val minutesAdapter = ArrayAdapter.createFromResource(this,
                R.array.minutes,
                android.R.layout.simple_spinner_item)
        minutesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item)
        defaultMinPosition = minutesAdapter.getPosition(min.toString())
        minutesSpinner.adapter = minutesAdapter
        hoursSpinner.setSelection(defaultHourPosition)
        minutesSpinner.setSelection(defaultMinPosition)

        // The positive button is labelled as close and only logs, while the negative button
        // carries the next action passed in by the caller.
        builder.setPositiveButton(getString(R.string.quiet_hours_close_button)) { dialog: DialogInterface?, _: Int ->
            Timber.d("positive on click")
        }
        builder.setNegativeButton(nextText, onNextListener)
        return builder.create()
    }
}
