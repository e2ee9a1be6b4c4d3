package com.amazon.tv.ftvambient.widgets.csm

import android.util.Pair

import java.util.Locale

import timber.log.Timber

object WidgetAuthorityParser {
    private const val URI_TOKEN_DELIMITER = "/"
    private const val URI_FORM_DELIMITER = "#"
    private const val DELIMITER = "_"
    private const val URI_CLIENT_ID_TOKEN_INDEX = 1
    private const val URI_AUTHORITY_TOKEN_INDEX = 1
    private const val URI_WIDGET_ID_TOKEN_INDEX = 2
    private const val URI_INSTANCE_ID_TOKEN_INDEX = 3
    private const val URI_FORM_TOKEN_INDEX = 4
    private const val PREFIX_SKILL = "SKILL"
    private const val PREFIX_SPEECHLET = "SPEECHLET"

    /**
     * Client ID and authority share index 1; only the Boolean differs, so the first returns the
     * prefixed client ID and the second the bare authority.
     */
    val URI_CLIENT_ID_TOKEN = Pair(URI_CLIENT_ID_TOKEN_INDEX, true)
    val URI_AUTHORITY_TOKEN = Pair(URI_AUTHORITY_TOKEN_INDEX, false)
    val URI_WIDGET_ID_TOKEN = Pair(URI_WIDGET_ID_TOKEN_INDEX, false)
    val URI_INSTANCE_ID_TOKEN = Pair(URI_INSTANCE_ID_TOKEN_INDEX, false)
    val URI_FORM_TOKEN = Pair(URI_FORM_TOKEN_INDEX, false)

    /**
     * Returns the part after the first underscore; for any prefix other than SPEECHLET it also
     * drops the part after the last underscore. For example, "SKILL_a_b_live" gives "a_b",
     * "SKILL_abc" gives "abc", and "SPEECHLET_a_b" gives "a_b".
     */
    fun getSkillId(clientId: String): String? {

        val clientIdPrefix = getClientIdPrefix(clientId) ?: run {
            Timber.e("Invalid clientIdPrefix for clientId $clientId")
            return null
        }

        val indexFirstSeparator: Int = clientId.indexOf(DELIMITER)
        val indexLastSeparator: Int = clientId.lastIndexOf(DELIMITER)

        return when (clientIdPrefix) {
            PREFIX_SPEECHLET -> clientId.substring(indexFirstSeparator + 1)
            PREFIX_SKILL -> when {
                indexFirstSeparator < indexLastSeparator ->
                    clientId.substring(indexFirstSeparator + 1, indexLastSeparator)
                else -> clientId.substring(indexFirstSeparator + 1)
            }
            else -> when {
                indexFirstSeparator < indexLastSeparator ->
                    clientId.substring(indexFirstSeparator + 1, indexLastSeparator)
                else -> clientId.substring(indexFirstSeparator + 1)
            }
        }
    }

    /**
     * Only SKILL IDs have a stage: the text after the last underscore. "SKILL_abc_live" gives
     * "live", but "SKILL_abc" gives "abc", because the first and last underscore are then the same
     * one.
     */
    fun getSkillStage(clientId: String): String? {

        val clientIdPrefix = getClientIdPrefix(clientId) ?: run {
            Timber.e("Invalid clientIdPrefix for clientId $clientId")
            return null
        }

        val indexLastSeparator: Int = clientId.lastIndexOf(DELIMITER)

        return when (clientIdPrefix) {
            PREFIX_SKILL -> clientId.substring(indexLastSeparator + 1)
            PREFIX_SPEECHLET -> null
            else -> null
        }
    }

    fun getTokenFromUri(uri: String?, token: Pair<Int, Boolean>): String {
        return parseUriToToken(uri, token.first, token.second)
    }

    private fun getToken(uri: String, startIndex: Int, delimiter: String): Pair<Int, String> {
        val index = uri.indexOf(delimiter, startIndex)
        return if (index >= 0) {
            Pair(index, uri.substring(startIndex, index))
        } else {
            Pair(-1, uri.substring(startIndex))
        }
    }

    /**
     * The checks run in order, and the lowercase checks use the default locale. An authority with
     * an underscore, such as "foo_bar", becomes "SKILL_foo_bar"; a plain name such as "Weather"
     * becomes "SPEECHLET_Weather".
     */
    private fun convertAuthorityToClientId(authority: String, isDecorateClientId: Boolean): String {
        if (!isDecorateClientId) {
            return authority
        }
        return when {
            authority.lowercase(Locale.getDefault()).startsWith("domain") ||
                    authority == "PhotosSpeechlet" -> "SPEECHLET_$authority"
            authority.lowercase(Locale.getDefault()).startsWith("amzn1.ask.skill") ->
                "SKILL_$authority"
            authority.contains("_") -> "SKILL_$authority"
            else -> "SPEECHLET_$authority"
        }
    }

    private fun parseUriToToken(uri: String?, tokenNum: Int, isDecorateClientId: Boolean): String {
        if (tokenNum < 1 || tokenNum > 4) {
            return "NA"
        }
        var clientId = "DefaultClientId"
        var widgetId = "DefaultWidgetId"
        var instanceId = "DefaultInstanceId"
        var formFactor = ""
        uri?.run {
            val indexSchemaEnd = indexOf("://")
            // A missing "://", or one at position 0, leaves every part at its default.
            if (indexSchemaEnd <= 0) {
                return@run
            }
            val regionToken = getToken(
                    this,
                    indexSchemaEnd + "://".length,
                    URI_TOKEN_DELIMITER
            )
            val indexRegionUriEnd: Int = regionToken.first
            val regionUriString: String = regionToken.second
            clientId = when {
                indexRegionUriEnd < 0 -> return@run
                else -> convertAuthorityToClientId(regionUriString, isDecorateClientId)
            }

            val widgetIdToken = getToken(
                    this,
                    indexRegionUriEnd + 1,
                    URI_TOKEN_DELIMITER
            )
            val indexClientIdEnd: Int = widgetIdToken.first
            val clientIdString: String = widgetIdToken.second

            when {
                indexClientIdEnd < 0 -> return@run
                else -> widgetId = clientIdString
            }

            val instanceIdToken = getToken(
                    this,
                    indexClientIdEnd + 1,
                    URI_FORM_DELIMITER
            )
            val indexInstanceIdEnd: Int = instanceIdToken.first
            instanceId = instanceIdToken.second

            when {
                indexInstanceIdEnd < 0 -> return@run
                else -> formFactor = this.substring(indexInstanceIdEnd + 1)
            }
        }
        return when (tokenNum) {
            URI_CLIENT_ID_TOKEN_INDEX -> clientId
            URI_AUTHORITY_TOKEN_INDEX -> clientId
            URI_WIDGET_ID_TOKEN_INDEX -> widgetId
            URI_INSTANCE_ID_TOKEN_INDEX -> instanceId
            URI_FORM_TOKEN_INDEX -> formFactor
            else -> ""
        }
    }

    /**
     * Returns the text before the first underscore, so "SKILL_" gives "SKILL" and "_x" gives an
     * empty prefix.
     */
    fun getClientIdPrefix(clientId: String): String? {

        if (!isClientIdValid(clientId)) {
            Timber.e("Invalid clientId $clientId")
            return null
        }

        val clientIdPartitions = clientId.split(DELIMITER)

        return clientIdPartitions[0]

    }

    /**
     * Valid means the ID is not null and splits into at least two parts, that is, it contains an
     * underscore.
     */
    private fun isClientIdValid(clientId: String?): Boolean {

        return clientId?.let {
            val clientIdPartitions = clientId.split(DELIMITER)

            !(clientIdPartitions.size < 2).also {
                if (it) {
                    Timber.e("clientId with invalid format $clientId")
                }
            }
        }.also {
            if (it == null) {
                Timber.e("clientId cannot be null")
            }
        } ?: false
    }
}
