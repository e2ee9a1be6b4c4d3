package com.amazon.tv.ftvambient.radar

import timber.log.Timber

abstract class AbstractRadarDataSource {
    /**
     * Initializes data source. Must be called at least once before any attempts of reading data.
     * Returns true if the source was successfully initialized.
     */
    abstract fun initialize(): Boolean

    /**
     * Closes the handle/stream of the currently active data source. The DataSource can no longer
     * be used after this is called. Must call this method when done reading data.
     */
    abstract fun close()

    /**
     * If the data source is passive or requires polling. Source that pushes data is not required to be polled.
     */
    abstract fun needsPolling(): Boolean

    open fun startRecording() {
        Timber.d("This data source does not support recording.")
    }

    open fun stopRecording() {
        Timber.d("This data source does not support recording.")
    }

    internal var isRecording: Boolean = false
    /**
     * Reads a frame from this data source.
     * Returns the data frame recorded by the sensor in a String value or null
     * if an error occurred during reading.
     */
    abstract fun readNextDataFrame(): String?

    internal lateinit var onSensorDataCallback: (String?) -> Unit

    fun setOnSensorDataCallback(callback: (String?) -> Unit) {
        onSensorDataCallback = callback
    }

    internal fun getRadarDataFromByteArray(
        energyImage: Array<ByteArray>,
        depthImage: Array<ByteArray>,
        velocityImage: Array<ByteArray>
    )
            : RadarRaw {
        val energyImageFlat = energyImage.toFloatArray()
        val depthImageFlat = depthImage.toFloatArray()
        val velocityImageFlat = velocityImage.toFloatArray()
        // The bin size passed here is the cell count, 144, not a per-bin value.
        return RadarRaw(
            energyImageFlat,
            depthImageFlat,
            velocityImageFlat,
            INT_BIN_COUNT,
            INT_BIN_COUNT,
            INT_ARRAY_SIZE.toFloat()
        )
    }


    /**
     * Convert a line in the format of 432 chunks of 3 characters into a RadarRaw format
     */
    internal fun getRadarDataFromString(data: String): RadarRaw {
        // chunked splits into 3-character pieces, so a valid line has 3 * 144 = 432 chunks (1296
        // characters). A trailing piece shorter than 3 still counts as a chunk, and it then fails
        // number parsing.
        val strList = data.chunked(CHUNK_SIZE)
        if (strList.size != ARRAY_COUNT * INT_ARRAY_SIZE) {
            throw IllegalArgumentException(
                "Input size does not match. Input size is %d chunks while %d expected"
                    .format(strList.size, ARRAY_COUNT * INT_ARRAY_SIZE)
            )
        }
        val energy = FloatArray(INT_ARRAY_SIZE)
        val depth = FloatArray(INT_ARRAY_SIZE)
        val velocity = FloatArray(INT_ARRAY_SIZE)
        // Chunks are laid out as three blocks of 144: energy first, then depth, then velocity. For
        // example, i = 5 reads energy from chunk 5, depth from 149 and velocity from 293.
        for (i in 0 until INT_ARRAY_SIZE) {
            try {
                energy[i] = strList[i + INT_ENERGY_INDEX * INT_ARRAY_SIZE].toByteFloat()
                depth[i] = strList[i + INT_DEPTH_INDEX * INT_ARRAY_SIZE].toByteFloat()
                velocity[i] = strList[i + INT_VELOCITY_INDEX * INT_ARRAY_SIZE].toByteFloat()
            } catch (e: NumberFormatException) {
                // The rethrown exception does not include the chunk that failed to parse.
                throw NumberFormatException("Input line can't be converted into a number")
            }
        }
        return RadarRaw(energy, depth, velocity, INT_BIN_COUNT, INT_BIN_COUNT, INT_ARRAY_SIZE.toFloat())
    }

    /**
     * A recording keeps every byte to three characters by writing one below -99 as its unsigned
     * value (128 to 156), so a chunk above 127 is read back as the signed byte.
     */
    private fun String.toByteFloat(): Float = toFloat().let { if (it > Byte.MAX_VALUE) it - 256 else it }

    /**
     * Converts an input image to float array of the same size. 1D operation.
     */
    private fun Array<ByteArray>.toFloatArray(): FloatArray {
        val numRow: Int = this.size
        // Every row is assumed to be as long as row 0. An empty outer array throws here.
        val numCol: Int = this[0].size
        val arr: FloatArray = FloatArray(numRow * numCol)
        var idx: Int = 0
        for (row in 0 until numRow) {
            for (col in 0 until numCol) {
                // Bytes are signed, so values range from -128 to 127.
                arr[idx++] = this[row][col].toFloat()
            }
        }
        return arr
    }

    companion object {
        // number of bins in each direction (azimuth and elevation)
        private const val INT_BIN_COUNT = 12
        /**
         * 12 * 12 = 144 cells per image.
         */
        private const val INT_ARRAY_SIZE = INT_BIN_COUNT * INT_BIN_COUNT
        private const val ARRAY_COUNT = 3
        private const val CHUNK_SIZE = 3
        private const val INT_ENERGY_INDEX = 0
        private const val INT_DEPTH_INDEX = 1
        private const val INT_VELOCITY_INDEX = 2
    }
}
