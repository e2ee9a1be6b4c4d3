package com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;
import lombok.experimental.Accessors;

/**
 * The {@code Name} object contains a main name as well as any number of variants, paraphrases,
 * or partial mentions of this name. If there were no variants, this field can be blank.
 */
@Builder
@Getter
@Accessors(fluent = true)
public class Name implements Parcelable{
    @NonNull
    private String value;

    private String[] variants;
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // value is written before variants, and the Parcel constructor reads them in the same
        // order.
        dest.writeString(value);
        // writeStringArray accepts null and createStringArray reads it back as null. A missing
        // variants array therefore survives a round trip, as does an empty one.
        dest.writeStringArray(variants);
    }

    public Name(@NonNull String value, String[] variants) {
        this.value = value;
        this.variants = variants;
    }

    protected Name(Parcel in) {
        this.value = in.readString();
        this.variants = in.createStringArray();;
    }

    public static final Creator<Name> CREATOR = new Creator<Name>() {
        @Override
        public Name createFromParcel(Parcel source) {
            return new Name(source);
        }

        @Override
        public Name[] newArray(int size) {
            return new Name[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
