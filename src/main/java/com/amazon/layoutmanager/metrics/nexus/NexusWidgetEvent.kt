package com.amazon.layoutmanager.metrics.nexus

import org.json.JSONObject

/**
 * Widget metric event. Event type and trigger are fixed at construction. Other fields are set
 * through chained setters and stay "UNDEF" or -1 until set.
 */
class NexusWidgetEvent(producerId: String,
                       schemaId: String,
                       appName: String,
                       appVersion: Int,
                       eventType: NexusWidgetEvent.EventType,
                       eventTriggeredBy: TriggerType)
    : AnchorBaseEvent(producerId,
                      schemaId,
                      appName,
                      appVersion)
{
    private val mEventSource = NexusStringField("eventSource", false)
    private val mEventTriggeredBy = NexusStringField("eventTriggeredBy", false)
    private val mEventType = NexusStringField("eventType", false)
    private val mListOfWidgets = NexusStringField("listOfWidgets", false)
    private val mMetadata = NexusStringField("metadata", false)
    private val mSkillId = NexusStringField("skillId", false)
    private val mSkillStage = NexusStringField("skillStage", false)

    /* These complement the WG_WIDGET_INTERACTION event types and the user interaction influencing those event types.
    When the type of user interaction is irrelevant those fields keep their undefined value. */
    private val mTouchType = NexusStringField("touchType", false)
    /**
     * The long fields hold -1 until their setters are called.
     */
    private val mWidgetCount = NexusLongField("widgetCount", false)
    private val mWidgetId = NexusStringField("widgetId", false)
    private val mWidgetSize = NexusStringField("widgetSize", false)
    private val mWidgetSlotId = NexusLongField("widgetSlotId", false)
    /**
     * toJSON writes only the widget fields listed here, after the base fields.
     */
    private val mWidgetEventKeys = arrayOf<INexusField>(mEventSource,
                                           mEventTriggeredBy,
                                           mEventType,
                                           mListOfWidgets,
                                           mMetadata,
                                           mSkillId,
                                           mSkillStage,
                                           mTouchType,
                                           mWidgetCount,
                                           mWidgetId,
                                           mWidgetSize,
                                           mWidgetSlotId)

    /**
     * Each string setter stores "UNDEF" in place of null, so these fields never hold null. Every
     * setter returns this for chaining.
     */
    fun setEventSource(eventSource: String?): NexusWidgetEvent {
        putStringValue(mEventSource, eventSource ?: UNDEFINED_STRING_VALUE)
        return this
    }

    fun setListOfWidgets(listOfWidgets: String?): NexusWidgetEvent {
        putStringValue(mListOfWidgets, listOfWidgets ?: UNDEFINED_STRING_VALUE)
        return this
    }

    fun setMetadata(metadata: String?): NexusWidgetEvent {
        putStringValue(mMetadata, metadata ?: UNDEFINED_STRING_VALUE)
        return this
    }

    /**
     * The person id lives in the base class, so it is reached through its protected getter.
     */
    fun setPersonId(personId: String?): NexusWidgetEvent {
        putStringValue(getMPersonId(), personId ?: UNDEFINED_STRING_VALUE)
        return this
    }

    fun setSkillId(skillId: String?): NexusWidgetEvent {
        putStringValue(mSkillId, skillId ?: UNDEFINED_STRING_VALUE)
        return this
    }

    fun setSkillStage(skillStage: String?): NexusWidgetEvent {
        putStringValue(mSkillStage, skillStage ?: UNDEFINED_STRING_VALUE)
        return this
    }

    /**
     * Stores the enum constant's name, e.g. "LONG_PRESS".
     */
    fun setTouchType(touchType: TouchType?): NexusWidgetEvent {
        putStringValue(mTouchType, touchType?.name ?: UNDEFINED_STRING_VALUE)
        return this
    }

    /**
     * The long setters take a non-null value, and -1 stands for unset.
     */
    fun setWidgetCount(widgetCount: Long): NexusWidgetEvent {
        putLongValue(mWidgetCount, widgetCount)
        return this
    }

    fun setWidgetId(widgetId: String?): NexusWidgetEvent {
        putStringValue(mWidgetId, widgetId ?: UNDEFINED_STRING_VALUE)
        return this
    }

    fun setWidgetSize(widgetSize: String?): NexusWidgetEvent {
        putStringValue(mWidgetSize, widgetSize ?: UNDEFINED_STRING_VALUE)
        return this
    }

    fun setWidgetSlotId(widgetSlotId: Long): NexusWidgetEvent {
        putLongValue(mWidgetSlotId, widgetSlotId)
        return this
    }

    /**
     * Base fields are written first, then the widget fields in array order.
     */
    override fun toJSON(): JSONObject {
        val json = super.toJSON()
        mWidgetEventKeys.forEach {
            it.addToJson(json)
        }
        return json
    }

    enum class EventType {
                           FWP_AUTO_OPENED,
                           FWP_CLOSED,
                           FWP_CLOSED_NO_CHANGE, //* optional set the listOfWidgets via #setListOfWidgets */
                           FWP_EXPANDED, //* set listOfWidgets */
                           FWP_REARRANGED, //* optional set listOfWidgets */
                           FWP_SWIPE, //* optional set listOfWidgets*/
                           FWP_WIDGET_ADDED,
                           FWP_WIDGET_REMOVED,
                           WIDGET_INTERACTION,
                           WIDGET_ON_SCREEN, //* optional set the unique list of skillIds (only where skillId is present) of all widgets  capable of being rendered in a slot; i.e. these are not actually rendered
                           WIDGET_RESIZED, //* optional indicate in widgetSize the resize value */
                           WG_ADD_INTENT, //* optional this happens when user is prompted to possibly install a widget */
                           WG_CLOSED_NO_CHANGE, //* optional set listOfWidgets */
                           WG_EXPANDED, //* optional set listOfWidgets */
                           WG_WIDGET_INTERACTION
    }

    enum class TriggerType {
        CLOUD, //* server-side interactions; i.e. weather updates, widget push, etc */
        SYSTEM, //* any interaction not initiated by #TOUCH, #VOICE, or #CLOUD; e.g. calling back on a skill
        TOUCH, //* any interaction with the surface; i.e. device presumes controlled environment
        VOICE //* any voice interactions initiated via Voice Assistant
    }

    enum class TouchType {
        LONG_PRESS,
        SHORT_PRESS
    }

    /**
     * Initializers and init blocks run in source order, so the fields above already exist here.
     * The base fields were filled earlier by the AnchorBaseEvent constructor.
     */
    init {
        putStringValue(mEventType,
                       eventType.name)
        putStringValue(mEventTriggeredBy,
                       eventTriggeredBy.name)
    }

    companion object {
        /**
         * Same text as NexusStringField and AnchorBaseEvent use, so unset fields look alike in
         * every event.
         */
        const val UNDEFINED_STRING_VALUE = "UNDEF"
    }
}
