package com.amazon.kso.blackbird.service;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BlackbirdCommonLegacyBase extends BlackbirdCommonBase {

    /**
     * Parcelable.Creator that skips the leading class name before reading the object.
     *
     * @param <T> Type of the class.
     */
    protected static <T> Creator<T> getCreator(final Class<T> clazz) {
        return new BaseCreator<T>(clazz) {
            @Override
            public T createFromParcel(Parcel parcel) {
                // The class name written by writeToParcel is not used.
                parcel.readString();
                return super.createFromParcel(parcel);
            }
        };
    }

    /**
     * Writes the class name to the parcel, followed by the object as written by
     * {@link BlackbirdCommonBase#writeToParcel(Parcel, int)}.
     *
     * @param parcel The parcel to write to.
     * @param flags  Additional flags about how the object should be written. This is ignored for this implementation.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getClass().getName()); // Writing data which is ignored by this version.
        // Only a creator from this class's getCreator strips the leading string, so it pairs only
        // with this writer.
        super.writeToParcel(parcel, flags);
    }

}
