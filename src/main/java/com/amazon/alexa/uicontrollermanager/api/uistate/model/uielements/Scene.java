/*
 * Carries a scene id across process boundaries as a Parcelable: writeToParcel writes its one
 * string, and the Parcel constructor, reached through CREATOR, reads it back from the same
 * position.
 */
package com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The scene of the app the reported UI elements belong to.
 */
public class Scene implements Parcelable {
    private final String sceneId;

    public Scene(String sceneId) {
        this.sceneId = sceneId;
    }

    protected Scene(Parcel in) {
        // Must read exactly what writeToParcel writes, in the same order; a null id comes back as
        // null.
        this.sceneId = in.readString();
    }

    public String sceneId() {
        return sceneId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel source) {
            return new Scene(source);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
}
