package com.amazon.alexa.uicontrollermanager.api.uistate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All UIState related updates.
 */
public enum UIStateUpdateResult implements Parcelable {
    /**
     * Success
     */
    SUCCESS,
    /**
     * Failure due to error in executing component's device context provider.
     */
    FAIL_IN_DEVICE_CONTEXT,
    /**
     * Failure due to error in executing component's change report.
     */
    FAIL_IN_CHANGE_REPORT,
    /**
     * Failure due to invalid input.
     */
    INVALID_INPUT,
    /**
     * Failure due to service connection error.
     */
    SERVICE_CONNECTION_ERROR,
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal crosses the process boundary, so new constants must be appended at the
        // end to keep existing values meaning the same on both sides.
        dest.writeInt(this.ordinal());
    }

    public static final Creator<UIStateUpdateResult> CREATOR = new Creator<UIStateUpdateResult>() {
        @Override
        public UIStateUpdateResult createFromParcel(Parcel in) {
            // An ordinal unknown to this side throws ArrayIndexOutOfBoundsException.
            return UIStateUpdateResult.values()[in.readInt()];
        }

        @Override
        public UIStateUpdateResult[] newArray(int size) {
            return new UIStateUpdateResult[size];
        }
    };
}
