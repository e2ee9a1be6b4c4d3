package com.amazon.layoutmanager.common.utils

import java.util.regex.Pattern

/**
 * Container object that holds the parts of a disk URI
 */
class DiskUri(val cachePath: String, val fileName: String) {
    override fun toString(): String {
        return "$URI_SCHEMA$URI_SCHEMA_DELIMITER$cachePath$URI_DELIMITER$fileName"
    }

    companion object {
        private const val URI_SCHEMA = "disk"
        private const val URI_SCHEMA_DELIMITER = "://"
        private const val URI_DELIMITER = "/"
        private const val CACHE_PATH_GROUP_INDEX = 1
        private const val FILE_NAME_GROUP_INDEX = 2
        /**
         * A part is one letter, digit, colon or underscore followed by 1 to 511 more such
         * characters, dots or hyphens, so it is 2 to 512 characters long and never contains a
         * slash.
         */
        private const val ENTITY_NAME_REGEX = "([a-zA-Z0-9:_][a-zA-Z0-9:_.-]{1,511})"
        private const val URI_REGEX =
            "$URI_SCHEMA$URI_SCHEMA_DELIMITER$ENTITY_NAME_REGEX$URI_DELIMITER$ENTITY_NAME_REGEX"
        private val pattern = Pattern.compile(URI_REGEX)

        fun parse(uri: String): DiskUri? {
            val matcher = pattern.matcher(uri)
            if (matcher == null || !matcher.matches()) {
                return null
            }
            try {
                val cachePath = matcher.group(CACHE_PATH_GROUP_INDEX)
                val fileName = matcher.group(FILE_NAME_GROUP_INDEX)
                return DiskUri(cachePath, fileName)
            } catch (e: RuntimeException) {
                LogUtils.error(this, "URI is invalid. Could not find the required groups due to", e)
                return null
            }
        }
    }
}
