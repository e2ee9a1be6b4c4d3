/*
 * Carries one presence flag across binder calls as a Parcelable. The flag is written as the int 1
 * or 0. Any nonzero int read back means presence, and the default is vacancy.
 */
package com.amazon.tv.ftvambient.service

import android.os.Parcel
import android.os.Parcelable

data class SensorPresenceValue(
    val presence: Boolean = false
): Parcelable {
    override fun toString(): String {
        return "${if (presence) "PRESENCE" else "vacancy"} detected"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (presence) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<SensorPresenceValue> {
        override fun createFromParcel(parcel: Parcel): SensorPresenceValue {
            return SensorPresenceValue(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SensorPresenceValue?> {
            return arrayOfNulls(size)
        }
    }
}
