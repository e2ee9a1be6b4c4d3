/*
 * Five home-screen states that cross process boundaries as their ordinal. writeToParcel writes
 * ordinal() and CREATOR indexes values() with it, so both processes must declare the constants in
 * the same order. Reordering or inserting constants changes what a received int means.
 */
package com.amazon.fwp.service;

import android.os.Parcel;
import android.os.Parcelable;

public enum HomeVisualState implements Parcelable {

    NONE,
    HOME_ACTIVE,
    HOME_ACTIVE_GREETING,
    HOME_INACTIVE,
    IDLE;

    public static final Parcelable.Creator<HomeVisualState> CREATOR = new Parcelable.Creator<HomeVisualState>() {
        public HomeVisualState createFromParcel(Parcel in) {
            // An int outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
            return HomeVisualState.values()[in.readInt()];
        }

        public HomeVisualState[] newArray(int size) {
            return new HomeVisualState[size];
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
