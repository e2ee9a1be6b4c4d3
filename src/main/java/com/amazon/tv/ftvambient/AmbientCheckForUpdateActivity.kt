/*
 * Shows an outdated-service screen with two buttons: Update starts the device settings
 * update-check activity and then closes this screen, while OK closes it directly, as back does.
 * Whenever the activity stops, it resets the ambient collection selection to its default. It then
 * broadcasts a collection-update intent and sends the provider and collection state to the Alexa
 * collection settings handler.
 */
package com.amazon.tv.ftvambient

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.tv.ftvambient.common.ScopeActivity
import com.amazon.tv.ftvambient.utils.AmbientComponentUtils
import timber.log.Timber

/**
 * This activity is used to notify end user that Ambient service is outdated,
 * we will launch FTV update settings activity for user to check for updates.
 */
class AmbientCheckForUpdateActivity : ScopeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.i("onCreate")
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ambient_update_screen)
        // With the safe call, a layout that lacks this button gets no listener instead of failing.
        findViewById<Button>(R.id.ambient_outdated_update_button)?.run {
            setOnClickListener {
                Timber.i("Update button is clicked, launching FTV Setting CHECK_FOR_UPDATES")
                val updateIntent =
                    Intent(FTV_SETTING_CHECK_FOR_UPDATE_ACTION).apply {
                        // The component is set explicitly along with the action, so the intent
                        // goes only to that settings activity. unflattenFromString reads the
                        // package/.Class short form.
                        component = ComponentName.unflattenFromString(FTV_SETTING_UPDATE_ACTIVITY)
                    }
                startActivity(updateIntent)
                finish()
            }
        }
        findViewById<Button>(R.id.ambient_outdated_ok_button)?.run {
            setOnClickListener {
                Timber.i("OK button is clicked, closing the Ambient Outdated page")
                finish()
            }
        }
    }

    override fun onBackPressed() {
        Timber.i("onBackPressed")
        finish()
    }

    override fun onStop() {
        Timber.i("onStop")
        super.onStop()

        // This runs on every stop, so the reset happens whether the user leaves by either button,
        // by back, or because the settings screen covers this one.
        fallbackToDefaultBackground()
    }

    // Fall back to the default collection selection and send a report to alexa
    private fun fallbackToDefaultBackground() {
        // Uses the existing shared component first and asks the utility for one only when that is
        // null. If both give null, nothing is reset and only an error is logged.
        val component =
            AmbientLibrary.ambientComponent
                ?: AmbientComponentUtils.getAmbientComponent(applicationContext)

        if (component != null) {
            component.settingsPreferences.apply {
                setCollectionSelection(defaultCollectionSelection, false)
            }

            sendBroadcast(Intent("com.amazon.tv.ftvambient.collection.update"))
            // The report reads the selection after the reset above.
            component.alexaCollectionSettingsEventHandler
                .sendProviderCollectionsReport(
                    component.settingsPreferences.isStockContentProvider,
                    component.settingsPreferences.collectionSelection
                )
        } else {
            Timber.e("Failed to initialize ambient component")
        }
    }

    companion object {
        private const val FTV_SETTING_UPDATE_ACTIVITY =
            "com.amazon.tv.settings.v2/.tv.device.DeviceActivity"

        private const val FTV_SETTING_CHECK_FOR_UPDATE_ACTION =
            "com.amazon.device.settings.about.action.CHECK_FOR_UPDATES"
    }
}
