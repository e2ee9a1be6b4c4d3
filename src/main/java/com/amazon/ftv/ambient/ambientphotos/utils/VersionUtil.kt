package com.amazon.ftv.ambient.ambientphotos.utils

import timber.log.Timber

object VersionUtil {

    /**
     * Takes an input url and inserts the version string at a specific location in the url
     *
     * The version is inserted right after the "/content/" path segment of the url
     *
     * @param url url to insert the version into
     * @param version version to be inserted into the url
     * @return formatted url with version string in it
     */
    @JvmStatic
    fun insertVersionIntoContentURL(url: String?, version: String?): String? {
        var alteredUrl: String? = url

        val indexOfContentPathString = alteredUrl?.indexOf(S3_CONTENT_PATH)
        val subStringWithVersion = "$S3_CONTENT_PATH$version/"
        when {
            // In this and the next two branches the url comes back unchanged, and a null url stays
            // null.
            version.isNullOrEmpty() || alteredUrl.isNullOrEmpty() ->
                Timber.w("""
                        Not able to insert version string into Url because Url or version is empty. 
                        $alteredUrl
                    """.trimIndent())
            indexOfContentPathString != null && indexOfContentPathString == -1 ->
                Timber.w("""
                    Not able to insert version string into Url because Url is not in expected 
                    format. $alteredUrl
                    """.trimIndent())
            alteredUrl.contains(subStringWithVersion) ->
                Timber.w("The Url already contains the version string. $alteredUrl")
            else -> {
                // The index is non-null and not -1 here, so the ?: 0 fallback is never taken.
                alteredUrl = StringBuilder()
                        .append(url, 0, (indexOfContentPathString ?: 0) + S3_CONTENT_PATH.length)
                        .append(version) // version number
                        .append('/')
                        .append(url?.substring((indexOfContentPathString ?: 0) + S3_CONTENT_PATH.length))
                        .toString()
            }
        }
        return alteredUrl
    }

    /**
     * Path portion of the url after which the version is inserted
     */
    private const val S3_CONTENT_PATH = "/content/"
}
