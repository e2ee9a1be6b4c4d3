/*
 * Three panel commands that cross Binder as one int holding the constant's position, so ENABLE is
 * 0, DISABLE is 1 and SWIPE_OPEN is 2.
 */
package com.amazon.fwp.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Commands published to the panel; parcelled by ordinal like {@link HomeVisualState}.
 */
public enum PanelCommand implements Parcelable {

    ENABLE,
    DISABLE,
    SWIPE_OPEN;

    public static final Parcelable.Creator<PanelCommand> CREATOR = new Parcelable.Creator<PanelCommand>() {
        public PanelCommand createFromParcel(Parcel in) {
            // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException, and reordering or
            // inserting constants changes which command a given number selects.
            return PanelCommand.values()[in.readInt()];
        }

        public PanelCommand[] newArray(int size) {
            return new PanelCommand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
