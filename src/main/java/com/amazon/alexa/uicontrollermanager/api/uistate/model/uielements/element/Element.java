/*
 * Holds one UI element's id, entity, optional ordinal and supported actions, and serializes them
 * through Android's Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Subclasses extend both methods by appending their own data after
 * calling super.
 */
package com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.Accessors;

@AllArgsConstructor
@Accessors(fluent = true)
public class Element implements Parcelable {

    @Getter
    private final String elementId;

    @Getter
    private final Entity entity;

    @Getter
    private final Integer ordinal;

    @Getter
    private final List<UiSupportedAction> uiSupportedActions;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.elementId);
        dest.writeParcelable(this.entity, flags);
        // writeValue tags the type, so a null ordinal survives the round trip, which writeInt
        // could not express.
        dest.writeValue(this.ordinal);
        dest.writeList(this.uiSupportedActions);
    }

    protected Element(Parcel in) {
        this.elementId = in.readString();
        this.entity = in.readParcelable(Entity.class.getClassLoader());
        this.ordinal = (Integer) in.readValue(Integer.class.getClassLoader());
        // The list is always created, so a null list on the sending side arrives as an empty list
        // rather than null.
        this.uiSupportedActions = new ArrayList<>();
        in.readList(this.uiSupportedActions, UiSupportedAction.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Parcelable.Creator<Element> CREATOR = new Parcelable.Creator<Element>() {
        @Override
        public Element createFromParcel(Parcel source) {
            return new Element(source);
        }

        @Override
        public Element[] newArray(int size) {
            return new Element[size];
        }
    };

}
