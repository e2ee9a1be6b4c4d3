package com.amazon.alexa.skill.connections.extension

import amazon.speech.simclient.event.EventClient
import amazon.speech.simclient.event.EventMetadata
import amazon.speech.simclient.event.EventStatusCallback
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import android.view.accessibility.AccessibilityManager
import com.amazon.alexa.android.extension.discovery.AbstractExtensionService
import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexService.ConnectionID
import com.amazon.alexa.skill.connections.models.Command
import com.amazon.alexa.skill.connections.models.CommandMessage
import com.amazon.alexa.skill.connections.models.Environment
import com.amazon.alexa.skill.connections.models.Payload
import com.amazon.alexa.skill.connections.models.RegistrationMessage
import com.amazon.alexa.skill.connections.models.Schema
import com.amazon.alexa.skill.connections.models.Type
import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule

/**
 * Extension Service class to extend the [AbstractExtensionService] class and override connection
 * lifecycle callbacks.
 */

/**
 * Initialize a new extension connection service.
 */
class SkillConnectionAplExtensionService : AbstractExtensionService() {

  private val objectMapper: ObjectMapper = newObjectMapper()
  // Map of client Id to Skill Id
  private val skillMap = mutableMapOf<Int, String>()
  // Map of client Id to Interaction Id
  private val interactionIdMap = mutableMapOf<Int, String>()
  private val skillIdRegex = Regex("_([^_]+)_")

  /**
   * Returns the URI that clients should use to connect to this extension.
   *
   * @return The URI of the extension.
   */
  override fun getName() = URI

  /**
   * Method invoked when a connection is established.
   *
   * @param connectionID Identifier associated with a connection.
   *
   * @param configuration Configuration of the connection.
   */
  override fun onConnect(connectionID: ConnectionID?, configuration: String?) {
    Log.d(TAG, "onConnect: $configuration")
    super.onConnect(connectionID, configuration)
  }

  /**
   * Method invoked when a message is received.
   *
   * @param connectionID Identifier associated with a connection.
   *
   * @param clientId Identifier of the client that sent the message.
   *
   * @param message Data for this invocation.
   */
  override fun onMessage(connectionID: ConnectionID?, clientId: Int, message: String?) {
    Log.d(TAG, "onMessage: $name | $message")
    if (message == null || message.isEmpty()) {
      Log.e(TAG, "Received null or empty message")
      return
    }
    val commandMessage = objectMapper.readValue(message, RegistrationMessage::class.java)

    when (commandMessage.method) {
      REGISTER_METHOD_NAME -> {
        Log.d(TAG, "flags: ${commandMessage.flags}")
        val skillId: String? = commandMessage.flags?.get("clientId") as String?
        val interactionId: String? = commandMessage.flags?.get("interactionId") as String?

        if (skillId != null) {
          skillMap[clientId] = skillId
        }
        if (interactionId != null) {
          interactionIdMap[clientId] = interactionId
        }

        val commands = listOf(Command(COMMAND_NAME, false, START_CONNECTION_PAYLOAD))
        val schemaType = createSchemaType()
        val schema = Schema(SCHEMA_TYPE, SCHEMA_VERSION, URI, commands, listOf(schemaType))
        val sessionString = clientId.toString()
        val environment = Environment(ENVIRONMENT_VERSION)
        val settings = commandMessage.settings
        val flags = commandMessage.flags
        val registrationMessage = RegistrationMessage(VERSION, REGISTER_SUCCESS, sessionString, schema, settings, flags, environment)
        sendMessageWrapper(connectionID, clientId, objectMapper.writeValueAsString(registrationMessage))
      }

      COMMAND_METHOD_NAME -> {
        var shouldHandleCommand = true

        // If VoiceView is on, the command is handled directly.
        // Otherwise the interaction API is queried to check if the interaction is available.
        if (!accessibilityManager.isEnabled) {
          val uiId = interactionIdMap[clientId]

          if (uiId != null) {
            // Query the content provider to check if the interaction is available
            val uri: Uri = CONTENT_PROVIDER_URI
            val projection = COLUMNS
            val cursor: Cursor? = contentResolver.query(uri, projection, uiId, null, null)
            var interactionAvailable = false
            if (cursor != null && cursor.moveToFirst()) {
              val nameIndex = cursor.getColumnIndex(COLUMN_NAME)
              interactionAvailable = (cursor.getInt(nameIndex) == 1)
              Log.d(TAG, "interactionAvailable: $interactionAvailable")
            }
            cursor?.close()
            shouldHandleCommand = interactionAvailable
          }
        } else {
          Log.i(TAG, "VoiceView Enabled, sending Skill Connections Request.")
        }
        Log.d(TAG, "shouldHandleCommand: $shouldHandleCommand")
        if (shouldHandleCommand) {
          val commandMessage = objectMapper.readValue(message, CommandMessage::class.java)
          val commandSkillId = skillMap[clientId]
          handleCommand(commandMessage, formatSkillId(commandSkillId))
        } else {
          Log.w(TAG, "Sending failure because interaction not available")
          sendFailureWrapper(connectionID, clientId, SkillConnectionError.NO_INTERACTION, message)
        }
      }
    }
  }

  private fun handleCommand(commandMessage: CommandMessage, skillId: String?) {
    when (commandMessage.name) {
      COMMAND_NAME -> {
        var startConnectionPayload = commandMessage.payload
        // if there are no input, add an empty map.
        val input = commandMessage.payload.input ?: mapOf()
        val uri = commandMessage.payload.uri

        startConnectionPayload = startConnectionPayload.copy(uri, skillId,
          DEFAULT_ON_COMPLETION, input)

        // For KPI reporting: include skillId in metadata label
        val eventMetaData = EventMetadata.Builder()
          .setNamespace(EVENT_META_DATA_NAMESPACE)
          .setName(EVENT_META_DATA_NAME)
          .setLabel("$UPL_LABEL.$skillId")
          .setTimestamp(System.currentTimeMillis())
          .build()

        val commandMessage = commandMessage.copy(payload = startConnectionPayload)
        Log.d(TAG, "handleCommand: $commandMessage")
        Log.i(TAG, "#KPI StartConnection sent; uri ${startConnectionPayload.uri}, skill $skillId")
        val eventData = objectMapper.writeValueAsString(startConnectionPayload)
        sendEventWrapper(eventMetaData, eventData, EventStatusCallback { result ->
          Log.i(TAG, "sim event result for StartConnection is ${result.name}")
        })
      }
    }
  }

  /**
   * Send an event to the SIM
   */
  internal fun sendEventWrapper(eventMetadata: EventMetadata,
                                event: String,
                                callback: EventStatusCallback) {
    EventClient(this)
      .sendEvent(eventMetadata, event, callback)
  }

  /**
   * Send a message to the connected client.
   */
  internal fun sendMessageWrapper(connectionID: ConnectionID?, clientID: Int, message: String?) {
    sendMessage(connectionID, clientID, message)
  }

  /**
   * Send an error in response to a failed handled message. This should include
   * any context about the original request.
   */
  internal fun sendFailureWrapper(connectionID: ConnectionID?, clientId: Int, error: SkillConnectionError, commandMessage: String) {
    sendFailure(connectionID, clientId, error.ordinal, error.message, commandMessage)
  }

  private fun newObjectMapper(): ObjectMapper {
    val mapper = ObjectMapper()
    // these changes prevent issues when handling inbound messages with unexpected structure
    mapper.setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL)
    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
    mapper.registerModule(KotlinModule.Builder().build())
    return mapper
  }

  internal fun createSchemaType(): Type {
    return Type(START_CONNECTION_PAYLOAD, mapOf(
      "uri" to mapOf(
        URI_FIELD_TYPE to STRING_TYPE,
        URI_FIELD_DESCRIPTION to "The URI target",
        URI_FIELD_REQUIRED to true),
      "input" to mapOf(
        URI_FIELD_TYPE to OBJECT_TYPE,
        URI_FIELD_DESCRIPTION to "The data that the connection will be started with",
        URI_FIELD_REQUIRED to false)))
  }

  /**
   * Iterate over the utterance Id and extract the skill Id
   * @param skillId {String} UtteranceId of the skill
   */
  internal fun formatSkillId(skillId: String?): String {
    if (skillId == null || skillId.isEmpty()) {
      return "null"
    } else {
      val match = skillIdRegex.find(skillId)
      // It is a skill
      if (match != null && skillId.startsWith(SKILL_PREFIX)) {
        return match.value.substring(1, match.value.length - 1)
      } else if (skillId.startsWith(SPEECHLET_PREFIX)) {
        // It is a speechlet
        return skillId.substring(SPEECHLET_PREFIX.length)
      }
      else {
        return skillId
      }
    }
  }

  private var cachedAccessibilityManager: AccessibilityManager? = null
  internal val accessibilityManager: AccessibilityManager
    get() {
      if (cachedAccessibilityManager != null) {
        return cachedAccessibilityManager!!
      }
      cachedAccessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
      return cachedAccessibilityManager!!
    }

  enum class SkillConnectionError(val message: String) {
    /** The default error type. This is sent in the message responding to commands received for inactive flows. */
    NO_INTERACTION("No interaction available to launch skill connection.")
  }

  companion object {

    /** APL's Content Provider URI to query if interaction is available before sending */
    val CONTENT_PROVIDER_URI: Uri = Uri.parse("content://$AUTHORITY/$NAMESPACE")

    /** Projection for querying the content provider */
    private val COLUMNS = arrayOf(COLUMN_NAME)

    // Columns for querying the content provider
    const val AUTHORITY = "com.amazon.widgets.api"
    const val COLUMN_NAME = "interaction"
    const val NAMESPACE = "interaction"

    // Connection URI for APL.
    const val URI = "alexaext:skillconnections:10"
    const val STRING_TYPE = "string"
    const val OBJECT_TYPE = "object"
    const val URI_FIELD_TYPE = "type"
    const val URI_FIELD_DESCRIPTION = "description"
    const val URI_FIELD_REQUIRED = "required"
    const val START_CONNECTION_PAYLOAD = "StartConnectionPayload"

    const val EVENT_META_DATA_NAMESPACE = "Alexa.Skill.Connections"
    const val EVENT_META_DATA_NAME = "StartConnection"

    // Connection environment version
    const val ENVIRONMENT_VERSION = "skillconnections-debug-1.0"

    // Version of the schema and messages in the connection
    const val VERSION = "1.0"
    const val REGISTER_SUCCESS = "RegisterSuccess"
    const val SCHEMA_TYPE = "Schema"
    const val SCHEMA_VERSION = "1.0"

    // default connection failure behavior
    const val DEFAULT_ON_COMPLETION = "SEND_ERRORS_ONLY"

    // label to identify APL-initiated connections
    const val UPL_LABEL = "SkillConnection"

    // UtteranceId skillId prefixes
    const val SKILL_PREFIX = "SKILL"
    const val SPEECHLET_PREFIX = "SPEECHLET_"

    // Connection message commands
    const val REGISTER_METHOD_NAME = "Register"
    const val COMMAND_METHOD_NAME = "Command"
    const val COMMAND_NAME = "StartConnection"

    // Logging
    const val TAG = "ConnectionsExtension"

  }
}
