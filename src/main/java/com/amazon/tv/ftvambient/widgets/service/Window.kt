/*
 * Carries a window's id, template, interaction mode, size configuration, visibility, focus and
 * z-order across a Parcel, and builds a WindowInstance from them. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR rebuilds each Window through that
 * constructor.
 */
package com.amazon.tv.ftvambient.widgets.service

import amazon.speech.simclient.display.alexadisplaywindow.WindowConfiguration
import amazon.speech.simclient.display.alexadisplaywindow.WindowInstance

import android.os.Parcel
import android.os.Parcelable

// Window is a parcelable struct that holds the WindowInstance and WindowConfiguration
// fields passed over IPC between PresentationServiceClient and PresentationService.
class Window(
    val windowInstanceId: String,
    private val templateId: String,
    private val interactionMode: String,
    private val sizeConfigurationId: String,
    private val isVisible: Boolean,
    private val inFocus: Boolean,

    /* zOrder is the z-index of the window in the window stack. */
    private val zOrder: Int
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them. The non-null assertions hold
     * because every string field is non-null when written, and each boolean reads back as true for
     * any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    )

    /**
     * Only the id, template, interaction mode and size configuration feed the WindowInstance;
     * visibility, focus and z-order travel in the parcel but are not used here.
     */
    fun asWindowInstance(): WindowInstance {
        return WindowInstance(
            windowInstanceId,
            templateId,
            "",
            WindowConfiguration(
                interactionMode,
                sizeConfigurationId
            )
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(windowInstanceId)
        parcel.writeString(templateId)
        parcel.writeString(interactionMode)
        parcel.writeString(sizeConfigurationId)
        // Each boolean is stored as a single byte, 1 or 0.
        parcel.writeByte((if (isVisible) 1 else 0).toByte())
        parcel.writeByte((if (inFocus) 1 else 0).toByte())
        parcel.writeInt(zOrder)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Window> {
        override fun createFromParcel(src: Parcel): Window {
            return Window(src)
        }

        override fun newArray(size: Int): Array<Window?> {
            return arrayOfNulls(size)
        }
    }
}
