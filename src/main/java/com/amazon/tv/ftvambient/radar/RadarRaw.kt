/*
 * Holds one radar frame as three flattened grids of energy, depth and velocity values, together
 * with the bin counts and bin size, and can be serialized with kotlinx.serialization.
 */
package com.amazon.tv.ftvambient.radar

import kotlinx.serialization.Serializable

@Serializable
data class RadarRaw(
    val energy: FloatArray,
    val depth: FloatArray,
    val velocity: FloatArray,
    val elevationBinCount: Int,
    val azimuthBinCount: Int,
    val binSize: Float,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RadarRaw

        // FloatArray equality is by reference, so each grid is compared element by element
        // instead.
        if (!energy.contentEquals(other.energy)) return false
        if (!depth.contentEquals(other.depth)) return false
        if (!velocity.contentEquals(other.velocity)) return false
        if (elevationBinCount != other.elevationBinCount) return false
        if (azimuthBinCount != other.azimuthBinCount) return false
        return binSize == other.binSize
    }

    override fun hashCode(): Int {
        // Mixes the same six fields as equals, in the same order, so frames that compare equal
        // also hash equally.
        var result = energy.contentHashCode()
        result = 31 * result + depth.contentHashCode()
        result = 31 * result + velocity.contentHashCode()
        result = 31 * result + elevationBinCount
        result = 31 * result + azimuthBinCount
        result = 31 * result + binSize.hashCode()
        return result
    }
}
