/*
 * Carries a content entity (type, name and a string ID map) across Android process boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order: the type
 * ordinal, then the name parcelable, then the ID count followed by key/value string pairs. CREATOR
 * is how the framework rebuilds an instance from that stream.
 */
package com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * The {@code Entity} object is a general representation for a content entity.
 */
@AllArgsConstructor
@Getter
@Accessors(fluent = true)
public class Entity implements Parcelable {

    /**
     * The Type of entity in the content entity.
     */
    private final Type type;

    /**
     * The Name of the content the entity represents
     */
    private final Name name;

    /**
     * The set of IDs that allow an entity to be identified.
     */
    private final Map<String, String> externalIds;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as -1 and any other type as its ordinal, so both sides must share
        // the same constant order in Type.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeParcelable(name, flags);
        if (externalIds == null) {
            // -1 marks a null map, distinct from 0 for an empty one, so the reader restores null
            // and empty exactly.
            dest.writeInt(-1);
        } else {
            final int N = externalIds.size();
            dest.writeInt(N);
            if (N > 0) {
                for (final Map.Entry<String, String> entry : externalIds.entrySet()) {
                    dest.writeString(entry.getKey());
                    dest.writeString(entry.getValue());
                }
            }
        }
    }

    protected Entity(Parcel in) {
        int typeOrdinal = in.readInt();
        // An ordinal of 2 becomes Type.values()[2]; an ordinal past the end of values() throws
        // ArrayIndexOutOfBoundsException.
        type = typeOrdinal == -1 ? null : Type.values()[typeOrdinal];
        name = in.readParcelable(Name.class.getClassLoader());
        final int M = in.readInt();
        if (M < 0) {
            externalIds = null;
        } else {
            externalIds = new HashMap<>(M);
            for (int i = 0; i < M; i++) {
                // Each key is read before its value, matching the write loop's order.
                externalIds.put(in.readString(), in.readString());
            }
        }
    }

    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel source) {
            return new Entity(source);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
