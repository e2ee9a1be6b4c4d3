/*
 * Lists the error categories that are passed across Android binder calls as a single int, the
 * constant's ordinal, which CREATOR turns back into a constant.
 */
package com.amazon.alexa.uicontrollermanager.api.directive.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum ErrorType implements Parcelable {

    INVALID_VALUE,
    VALUE_OUT_OF_RANGE,
    INVALID_DIRECTIVE,
    INTERNAL_ERROR,
    ;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Creator<ErrorType> CREATOR = new Creator<ErrorType>() {

        @Override
        public ErrorType createFromParcel(Parcel in) {
            // Both ends must share the same constant order, because an ordinal outside 0..3 throws
            // ArrayIndexOutOfBoundsException here.
            return ErrorType.values()[in.readInt()];
        }

        @Override
        public ErrorType[] newArray(int size) {
            return new ErrorType[size];
        }
    };
}
