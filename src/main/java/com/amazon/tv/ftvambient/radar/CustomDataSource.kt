package com.amazon.tv.ftvambient.radar

import android.content.ContentResolver
import android.provider.Settings
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

class CustomDataSource(private val customFilepath: String, private val contentResolver: ContentResolver) :
    AbstractRadarDataSource() {

    /**
     * Calling readNextDataFrame or close before a successful initialize throws, because this is
     * still uninitialized.
     */
    private lateinit var radarDataReader: BufferedReader
    private var filepath: String? = null
    override fun initialize(): Boolean {
        var isRadarDataInitialized = false
        try {
            // Returns null when the setting is unset. FileReader then throws NullPointerException,
            // which is caught below.
            filepath = Settings.Secure.getString(contentResolver, customFilepath)
            radarDataReader = BufferedReader(FileReader(filepath))
            Timber.d("Custom radar filepath set and found: $filepath")
            isRadarDataInitialized = true
        } catch (e: FileNotFoundException) {
            Timber.e("Custom radar data set, but not found.")
        } catch (e: NullPointerException) {
            Timber.d("Custom radar data file not specified.")
        }
        return isRadarDataInitialized
    }

    override fun readNextDataFrame(): String? {
        return try {
            val radarSensorDataStr = radarDataReader.readLine()
            // restart reading data from the beginning of file when reaching end of file
            if (radarSensorDataStr == null) {
                // At end of file the reader is reopened on the same path, so playback repeats the
                // file from the start. An empty file gives null.
                close() // close the stream for reading
                radarDataReader = BufferedReader(FileReader(filepath)) // reopen the stream
                radarDataReader.readLine()?.let { Json.encodeToString(getRadarDataFromString(it)) }
            } else {
                // A malformed line (IllegalArgumentException or NumberFormatException) is logged and
                // turned into null, as is an IOException.
                Json.encodeToString(getRadarDataFromString(radarSensorDataStr))
            }
        } catch (e: IOException) {
            Timber.w("Unable to read radar sensor data from file: $filepath. Exception: $e")
            null
        } catch (e: IllegalArgumentException) {
            Timber.w("Unable to parse radar sensor data from file: $filepath. Exception: $e")
            null
        }
    }

    override fun close() {
        try {
            radarDataReader.close()
        } catch (e: IOException) {
            Timber.e("Error when closing custom data reader.")
        }
    }

    override fun needsPolling(): Boolean {
        return true
    }
}
