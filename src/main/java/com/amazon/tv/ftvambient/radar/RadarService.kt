/*
 * Picks one radar data source when the service is created and forwards each JSON frame it yields
 * to the ambient photos provider. CustomDataSource, RadarSensorDataSource and DummyDataSource are
 * tried in that order, and the first whose initialize() returns true is used. A source that needs
 * polling is read in a coroutine loop on one IO thread, with the delay read from a secure setting
 * and read again whenever that setting changes. Other sources push frames through a callback
 * instead. onCreate assigns dataSource, and onDestroy tears it down only if that happened.
 */
package com.amazon.tv.ftvambient.radar

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.IBinder
import android.provider.Settings
import com.amazon.ftv.ambient.ambientphotos.AmbientLibrary
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProvider
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMediaProviderScreensaverAdapter
import com.amazon.tv.ftvambient.utils.DeviceStateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class RadarService : Service() {

    private lateinit var dataSource: AbstractRadarDataSource
    private var pollingJob: Job? = null
    private var recordingReceiver: RadarRecordingReceiver? = null
    /**
     * limitedParallelism(1) lets only one coroutine of this scope run at a time, so a frame read
     * and close() never overlap on dataSource.
     */
    private val pollingCoroutineScope =
        CoroutineScope(Dispatchers.IO.limitedParallelism(1))
    /**
     * Milliseconds slept before each read; with the default 100 a frame is read about every 100 ms
     * plus the time the read takes.
     */
    private var pollingDelay: Long = DEFAULT_POLLING_INTERVAL_MS
    private var pollingDelayObserver: ContentObserver? = null

    companion object {
        private const val CUSTOM_DATA_FILEPATH_KEY = "RADAR_DATA_FILEPATH"
        private const val POLLING_DELAY_KEY = "RADAR_POLLING_DELAY"
        private const val DEFAULT_POLLING_INTERVAL_MS = 100L

        private const val IS_RECORDING_RECEIVER_ENABLED = false
    }

    override fun onCreate() {
        super.onCreate()
        // Returning here leaves dataSource unassigned, which is why onDestroy checks
        // isInitialized.
        if (DeviceStateUtils.isDozing(this)) {
            Timber.e("Do not create radar service because the device is in Standby state.")
            stopSelf()
            return
        } else {
            Timber.i("Creating radar service.")
        }

        val contentResolver = this.contentResolver
        val customSource = CustomDataSource(CUSTOM_DATA_FILEPATH_KEY, contentResolver)
        val sensorSource = RadarSensorDataSource()
        val dummySource = DummyDataSource()

        // Custom data takes precedence over the real sensor; the dummy source is the fallback, and
        // its initialize() is never called.
        dataSource = when {
            customSource.initialize() -> customSource
            sensorSource.initialize() -> sensorSource
            else -> dummySource
        }

        Timber.d("Using radar data source: ${dataSource.javaClass.name}")

        if (dataSource.needsPolling()) {
            // Settings.Secure.getLong returns the 100 ms default when the key is unset or not a
            // number.
            pollingDelay = Settings.Secure.getLong(
                contentResolver, POLLING_DELAY_KEY, DEFAULT_POLLING_INTERVAL_MS
            )

            contentResolver.registerContentObserver(
                Settings.Secure.getUriFor(POLLING_DELAY_KEY),
                false,
                object : ContentObserver(null) {
                    override fun onChange(selfChange: Boolean, uri: Uri?) {
                        pollingDelay = Settings.Secure.getLong(
                            contentResolver, POLLING_DELAY_KEY, DEFAULT_POLLING_INTERVAL_MS
                        )
                        // Restarting replaces the running loop, so the new delay takes effect at
                        // once instead of after the old delay runs out.
                        startRadarPolling()
                    }
                }.also { pollingDelayObserver = it }
            )

            startRadarPolling()

        } else {
            dataSource.setOnSensorDataCallback { safeRadarJson ->
                updateRadarData(safeRadarJson)
            }
        }
    }

    fun startRadarPolling() {
        Timber.i("Starting Radar Polling with $pollingDelay delay.")
        // Cancelling first keeps a single loop running; without it each settings change would add
        // another concurrent poller.
        pollingJob?.cancel()
        pollingJob = pollingCoroutineScope.launch {
            while (true) {
                // The delay comes before the read, so the first frame arrives one interval after
                // polling starts.
                delay(pollingDelay)
                pollRadarOneFrame()
            }
        }
    }

    private fun pollRadarOneFrame() {
        val safeRadarJson = dataSource.readNextDataFrame()
        updateRadarData(safeRadarJson)
    }

    /**
     * A null frame is only logged. A frame reaches the provider only when it is a
     * PhotosMediaProviderScreensaverAdapter; a null ambient component fails that check too and
     * only logs a warning.
     */
    private fun updateRadarData(safeRadarJson: String?) {
        if (safeRadarJson != null) {
            val ambientComponent = AmbientLibrary.getAmbientComponent()
            val provider: PhotosMediaProvider? =
                ambientComponent?.photosMediaProvider
            if (provider is PhotosMediaProviderScreensaverAdapter) {
                provider.updateRadarData(safeRadarJson)
            } else {
                Timber.w("Unexpected provider type that does not support Radar Data.")
            }
        } else {
            Timber.e("No Radar Data available (mocked or real)!")
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        Timber.d("onBind - intent is $intent")
        // Returning null means the service can only be started, not bound.
        return null
    }

    override fun onDestroy() {
        if (::dataSource.isInitialized) {
            Timber.d("Destroy radar data source: ${dataSource.javaClass.name}")
            // The observer is removed before the job is cancelled, so a later settings change does
            // not launch a new polling loop.
            pollingDelayObserver?.let { contentResolver.unregisterContentObserver(it) }
            pollingDelayObserver = null
            pollingJob?.cancel()
            pollingJob = null
            // The single-thread scope runs close only after any read in progress has finished.
            pollingCoroutineScope.launch { dataSource.close() }

            recordingReceiver?.let {
                unregisterReceiver(it)
            }
        }
        super.onDestroy()
    }

    private fun setupRecordingReceiver() {
        recordingReceiver = RadarRecordingReceiver { shouldStartRecording ->
            if (shouldStartRecording) {
                dataSource.startRecording()
            } else {
                dataSource.stopRecording()
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("com.amazon.tv.ftvambient.radar.START_RECORDING")
        intentFilter.addAction("com.amazon.tv.ftvambient.radar.STOP_RECORDING")
        registerReceiver(recordingReceiver, intentFilter)
    }
}
