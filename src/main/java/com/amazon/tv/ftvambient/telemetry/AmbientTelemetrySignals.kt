package com.amazon.tv.ftvambient.telemetry

import com.amazon.speech.telemetry.api.DataClassification
import com.amazon.speech.telemetry.api.Signal

/**
 * Each subclass fixes the signal name and classification and adds its own fields in
 * decorateSignal.
 */
class AmbientTelemetrySignals {

    /**
     * Abstract class to generalize our Telemetry Signals.
     *
     * @property name String value for signal name.
     * @property actor String value for signal actor.
     * @property dataClassification DataClassification value for visibility of signal
     */
    abstract class TelemetrySignal(name: String, actor: String, dataClassification: DataClassification) {

        /**
         * Built once in the base constructor, before any subclass property is set, so only
         * constructor arguments may go into it here.
         */
        protected val signal: Signal = Signal(name, actor, dataClassification)

        /**
         * Called from toSignal rather than from the constructor, because subclass properties are
         * not yet initialised while the base constructor runs.
         */
        protected abstract fun decorateSignal(signal: Signal)

        /**
         * Every call decorates and returns the same Signal instance, not a fresh one.
         */
        fun toSignal(): Signal {
            decorateSignal(signal)
            return signal
        }
    }

    /**
     * Signal to represent an ambient state change.
     *
     * @property newAmbientState Boolean value representing the new state of ambient
     */
    class AmbientStateChangedSignal(val actor: String, val newAmbientState: Boolean)
        : TelemetrySignal("AmbientStateChanged", actor, DataClassification.PUBLIC) {

        companion object {
            /**
             * The key under which the Boolean state is put on the signal.
             */
            const val NEW_AMBIENT_STATE_KEY: String = "new_ambient_state"
        }

        public override fun decorateSignal(signal: Signal) : Unit {
            signal.put(NEW_AMBIENT_STATE_KEY, newAmbientState)
        }
    }

    /**
     * Signal to represent a change to an Ambient Setting.
     *
     * @property changedSetting String value representing the setting that changed.
     */
    class AmbientSettingChangedSignal(private val actor: String, private val changedSetting: String, private val newSettingValue: String)
        : TelemetrySignal("AmbientSettingChanged", actor, DataClassification.PUBLIC) {

        companion object {
            const val AMBIENT_SETTING_KEY: String = "ambient_setting"
            const val AMBIENT_SETTING_NEW_VALUE_KEY: String = "ambient_setting_new_value"
        }

        /**
         * Both the setting name and its new value go on as strings, so non-string settings must be
         * converted by the caller.
         */
        public override fun decorateSignal(signal: Signal): Unit {
            signal.put(AMBIENT_SETTING_KEY, changedSetting)
            signal.put(AMBIENT_SETTING_NEW_VALUE_KEY, newSettingValue)
        }
    }

    /**
     * Signal to represent a screen off state change.
     *
     * @property actor String value representing entity that initiated signal
     * @property screenOffState Boolean value representing the new screen off state
     */
    class AmbientScreenOffStateChangedSignal(private val actor: String, val screenOffState: Boolean)
        : TelemetrySignal("AmbientScreenStateChangedSignal", actor, DataClassification.PUBLIC) {

        companion object {
            const val NEW_SCREEN_STATE_KEY: String = "new_screen_off_state"
        }

        /**
         * The signal name passed above differs from the class name; the key here is also
         * independent of both.
         */
        public override fun decorateSignal(signal: Signal) {
            signal.put(NEW_SCREEN_STATE_KEY, screenOffState)
        }
    }

    /**
     * Signal to track the Ambient Background Collection selected by the user.
     * @property backgroundCollection String value representing the name of the collection selected.
     */
    class AmbientBackgroundCollectionSignal(actor: String, val backgroundCollection: String)
        : TelemetrySignal("AmbientBackgroundCollection", actor, DataClassification.PUBLIC) {

        companion object {
            const val AMBIENT_BACKGROUND_COLLECTION_KEY: String = "ambient_background_collection"
        }

        override fun decorateSignal(signal: Signal) {
            signal.put(AMBIENT_BACKGROUND_COLLECTION_KEY, backgroundCollection)
        }
    }

    /**
     * Signal to track that a ambientHint voice request has been made.
     *
     * @property hintVoiceRequestContent String value representing the content of the hint requested.
     */
    class AmbientHintVoiceRequestSignal(actor: String, val hintVoiceRequestContent: String)
        : TelemetrySignal("AmbientHintVoiceRequestSignal", actor, DataClassification.PUBLIC) {

        companion object {
            const val AMBIENT_HINT_VOICE_REQUEST_KEY : String = "ambient_hint_voice_request"
        }

        override fun decorateSignal(signal: Signal) {
            signal.put(AMBIENT_HINT_VOICE_REQUEST_KEY, hintVoiceRequestContent)
        }
    }
}
