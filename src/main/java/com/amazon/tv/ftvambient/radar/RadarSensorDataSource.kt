/*
 * Receives composite radar frames holding energy, depth and velocity images through a sensor
 * listener, converts each frame with getRadarDataFromByteArray, JSON-encodes the result and pushes
 * it to onSensorDataCallback. While recording is on, the three images are also appended to a text
 * file, one frame per line. initialize checks for the sensor, then fetches it and registers the
 * listener on a background coroutine. close unregisters the listener, stops recording and cancels
 * that coroutine scope. Data is pushed rather than pulled, so the polling methods report nothing.
 */
package com.amazon.tv.ftvambient.radar

import androidx.annotation.VisibleForTesting
import com.amazon.sensor.service.IACompositeImageData
import com.amazon.sensor.service.IADepthImageData
import com.amazon.sensor.service.IAEnergyImageData
import com.amazon.sensor.service.IAVelocityImageData
import com.amazon.sensor.service.ISensorEventListener
import com.amazon.sensor.service.SensorData
import com.amazon.sensor.service.SensorEvent
import com.amazon.sensor.service.SensorEventData
import com.amazon.tv.ftvambient.utils.AmazonSensorManagerHelper
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

class RadarSensorDataSource : AbstractRadarDataSource() {

  companion object {
    /**
     * startRecording opens this path with the single-argument FileWriter constructor, which
     * truncates the file, so each new recording replaces the previous one.
     */
    private const val radarRecordingFilename = "/sdcard/radar_data_output.txt"
    private const val COMPOSITE_DATA = "Composite Image data : "
    private const val ENERGY_IMAGE_TAG = "Energy Image"
    private const val DEPTH_IMAGE_TAG = "Depth Image"
    private const val VELOCITY_IMAGE_TAG = "Velocity Image"
    private const val COMPOSITE_ENERGY_IMAGE_TAG = "${COMPOSITE_DATA}${ENERGY_IMAGE_TAG}"
    private const val COMPOSITE_DEPTH_IMAGE_TAG = "${COMPOSITE_DATA}${DEPTH_IMAGE_TAG}"
    private const val COMPOSITE_VELOCITY_IMAGE_TAG = "${COMPOSITE_DATA}${VELOCITY_IMAGE_TAG}"
    /**
     * Formats millisecond timestamps for printSensorEvent in the device's default time zone.
     */
    private val DATE_FORMAT: SimpleDateFormat =
      SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply {
        timeZone = TimeZone.getDefault()
      }
  }

  /**
   * The scope has its own Job, so the cancel in close stops any setup coroutine that initialize
   * launched and is still running.
   */
  private val coroutineScope by lazy {
    CoroutineScope(Job() + Dispatchers.Default)
  }

  /**
   * Kept open together with recordingWriter between startRecording and stopRecording, and closed
   * after it.
   */
  private var recordingFile: FileWriter? = null

  @VisibleForTesting
  internal var recordingWriter: BufferedWriter? = null

  @VisibleForTesting
  internal var sensorEventListener: ISensorEventListener? = null

  /**
   * Returns true once support is confirmed, before the sensor is fetched. If getDefaultSensor
   * later returns false, no listener is registered and no frames arrive, even though
   * initialization reported success.
   */
  override fun initialize(): Boolean {
    Timber.i("Initialize radar sensor data source")
    // 61: composite image sensor
    if (AmazonSensorManagerHelper.supportsSensor(61)) {
      coroutineScope.launch {
        if (AmazonSensorManagerHelper.getDefaultSensor(61)) {
          setupSensor()
        }
      }
      return true
    }
    return false
  }

  override fun close() {
    Timber.i("Clean up radar sensor data source")
    // Passing NonCancellable detaches this coroutine from the scope's Job, so the cancel two lines
    // below does not stop the unregister call.
    coroutineScope.launch(NonCancellable) {
      AmazonSensorManagerHelper.unregisterSensorListener(61)
    }
    stopRecording()
    coroutineScope.cancel()
  }

  /**
   * Frames arrive only through the listener, so there is never a frame to read here.
   */
  override fun readNextDataFrame(): String? = null

  override fun needsPolling(): Boolean = false

  private fun setupSensor() {
    val listener = object : ISensorEventListener {
      override fun onSensorEvent(sensorEvent: SensorEvent?) {}

      override fun onSensorDataEvent(sensorEventDataArray: Array<out SensorEventData>?) {
        // Only the first entry of the array is used. If the array is null, sensor is null, the
        // when matches no branch and the event is dropped.
        val sensorEventData = sensorEventDataArray?.get(0)
        val sensorData = sensorEventData?.sensorData
        val sensor = sensorEventData?.sensor
        when (sensor?.type) {
          61 -> {
            // For type 61, the payload is expected to be IACompositeImageData.
            val imageData = sensorData as IACompositeImageData
            try {
              val radarData = getRadarDataFromByteArray(
                imageData.energyImage,
                imageData.depthImage,
                imageData.velocityImage
              )
              val jsonString = Json.encodeToString(radarData)
              onSensorDataCallback(jsonString)
              // isRecording is read on every frame, and the callback has already run before the
              // write. An IOException from this write or from the conversion is logged, and the
              // frame is not retried.
              if (isRecording) {
                writeToFile(imageData.energyImage, imageData.depthImage, imageData.velocityImage)
              }
            } catch (e: IOException) {
              Timber.e("Unable to read radar sensor data.")
            }
          }
        }
      }
    }
    sensorEventListener = listener
    AmazonSensorManagerHelper.registerSensorListener(61, listener)
  }

  /**
   * Closes any writer left open before opening a fresh one, so repeated calls do not leave file
   * handles open.
   */
  override fun startRecording() {
    if (!isRecording) {
      isRecording = true
    }
    try {
      recordingWriter?.close()
      recordingFile?.close()
      recordingFile = FileWriter(radarRecordingFilename)
      recordingWriter = BufferedWriter(recordingFile!!)
    } catch (e: IOException) {
      Timber.e("Error starting radar data recording.")
    }
  }

  /**
   * close also calls this. Both objects are closed but keep their references until the next
   * startRecording replaces them.
   */
  override fun stopRecording() {
    if (isRecording) {
      isRecording = false
    }
    recordingWriter?.close()
    recordingFile?.close()
    Timber.d("Recording stopped. Saved to file: $radarRecordingFilename")
  }

  /**
   * Each signed byte is right-aligned to width 3 with no separator, so 7 gives "  7" and -5 gives
   * " -5". A value below -99 would take four characters, so it is written as its unsigned value
   * (-128 gives "128"), which getRadarDataFromString reads back as the signed byte.
   */
  private fun toText(bytes: ByteArray): String {
    return bytes.joinToString("") { String.format("%3d", if (it < -99) it + 256 else it.toInt()) }
  }

  /**
   * Writes energy, then depth, then velocity rows back to back with no separators, then one
   * newline. Each byte takes three characters, so three images of 2 rows by 3 columns give 3 × 2 ×
   * 3 × 3 = 54 characters per line.
   */
  private fun writeToFile(
    energyImage: Array<ByteArray>,
    depthImage: Array<ByteArray>,
    velocityImage: Array<ByteArray>
  ) {
    for (line in energyImage) {
      recordingWriter?.write(toText(line))
    }
    for (line in depthImage) {
      recordingWriter?.write(toText(line))
    }
    for (line in velocityImage) {
      recordingWriter?.write(toText(line))
    }
    recordingWriter?.newLine()
  }

  /**
   * Visits values in row-major order, each preceded by a space. Only the row count is logged
   * alongside the values.
   */
  private fun printImage(sensorTypeString: String, imageData: Array<ByteArray>) {
    val row = imageData.size
    val column: Int = imageData[0].size
    var str = ""
    for (r in 0 until row) {
      for (c in 0 until column) {
        str = "$str ${imageData[r][c]}"
      }
    }
    Timber.v("Received $sensorTypeString: ${imageData.size}, $str")
  }

  private fun printSensorEvent(sensorEventData: SensorEventData?, sensorData: SensorData?) {
    if (sensorData != null) {
      val ts = sensorData.timestamp
      // Timestamp treats the value as milliseconds since the epoch, and Date carries the same
      // millisecond value on to the formatter.
      val timestamp = Timestamp(ts)
      val date = Date(timestamp.time)
      val formattedTimestamp = DATE_FORMAT.format(date)
      Timber.v(
        "sensor event type: ${sensorEventData?.sensor?.type}," +
          "timestamp(ms): ${sensorData.timestamp}, timestamp: $formattedTimestamp"
      )
    }
    // 61: composite, 62: energy, 63: depth, 64: velocity image sensor
    when (sensorEventData?.sensor?.type) {
      // The composite frame is logged as three separate images. Types 62 to 64 each cast to their
      // own single-image payload.
      61 -> {
        val imageData = sensorData as IACompositeImageData
        val energyImageData: Array<ByteArray> = imageData.energyImage
        printImage(COMPOSITE_ENERGY_IMAGE_TAG, energyImageData)
        val depthImageData: Array<ByteArray> = imageData.depthImage
        printImage(COMPOSITE_DEPTH_IMAGE_TAG, depthImageData)
        val velocityImageData: Array<ByteArray> = imageData.velocityImage
        printImage(COMPOSITE_VELOCITY_IMAGE_TAG, velocityImageData)
      }
      64 -> {
        val imageData = sensorData as IAVelocityImageData
        printImage(VELOCITY_IMAGE_TAG, imageData.velocityImage)
      }
      63 -> {
        val imageData = sensorData as IADepthImageData
        printImage(DEPTH_IMAGE_TAG, imageData.depthImage)
      }
      62 -> {
        val imageData = sensorData as IAEnergyImageData
        printImage(ENERGY_IMAGE_TAG, imageData.energyImage)
      }
    }
  }
}
