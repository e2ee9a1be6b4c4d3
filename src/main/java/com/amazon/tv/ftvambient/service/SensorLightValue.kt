/*
 * Carries one light reading in lux across binder calls as a Parcelable. writeToParcel writes one
 * float and CREATOR reads it back in the same order. The default is 0 lux.
 */
package com.amazon.tv.ftvambient.service

import android.os.Parcel
import android.os.Parcelable

data class SensorLightValue(
    val lux: Float = 0F
): Parcelable {
    override fun toString(): String {
        return "$lux lux"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(lux)
    }

    companion object CREATOR: Parcelable.Creator<SensorLightValue> {
        override fun createFromParcel(parcel: Parcel): SensorLightValue {
            return SensorLightValue(parcel.readFloat())
        }

        override fun newArray(size: Int): Array<SensorLightValue?> {
            return arrayOfNulls(size)
        }
    }
}
