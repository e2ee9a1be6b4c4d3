/*
 * Carries one window's settings as a Parcelable so a Window can be passed to the presentation
 * service. `createWindowInstance()` converts those settings into a WindowInstance for the display
 * API. `writeToParcel` and the Parcel constructor must keep the same field order and types, or
 * fields will be read into the wrong properties.
 */
package com.amazon.layoutmanager.common.apl.service

import amazon.speech.simclient.display.alexadisplaywindow.WindowConfiguration
import amazon.speech.simclient.display.alexadisplaywindow.WindowInstance
import android.os.Parcel
import android.os.Parcelable

class Window(
    val windowInstanceId: String,
    private val templateId: String?,
    private val interactionMode: String?,
    private val sizeConfigurationId: String?,
    private val isVisible: Boolean,
    private val inFocus: Boolean,
    private val zOrder: Int
) : Parcelable {
    /**
     * `zOrder` is not used here, and the token is always null.
     */
    fun createWindowInstance(): WindowInstance {
        return WindowInstance.Builder()
            .setConfiguration(WindowConfiguration(interactionMode, sizeConfigurationId))
            .setFocus(inFocus)
            .setId(windowInstanceId)
            .setTemplateId(templateId)
            .setToken(null)
            .setVisibility(isVisible)
            .build()
    }

    /**
     * Reads fields in exactly the order `writeToParcel` writes them; a null window id becomes ""
     * because `windowInstanceId` is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(windowInstanceId)
        parcel.writeString(templateId)
        parcel.writeString(interactionMode)
        parcel.writeString(sizeConfigurationId)
        // Booleans travel as one byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(if (isVisible) 1 else 0)
        parcel.writeByte(if (inFocus) 1 else 0)
        parcel.writeInt(zOrder)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<Window> {
        override fun createFromParcel(parcel: Parcel): Window {
            return Window(parcel)
        }

        override fun newArray(size: Int): Array<Window?> {
            return arrayOfNulls(size)
        }
    }
}
