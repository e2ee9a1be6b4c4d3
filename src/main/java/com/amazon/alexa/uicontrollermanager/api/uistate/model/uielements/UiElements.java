/*
 * Parcels one scene with its list of elements: writeToParcel writes the scene, then a count, then
 * each element, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Reader and writer must change together, since the parcel carries no field names to match
 * on.
 */
package com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * The visible element tree of one scene.
 */
public class UiElements implements Parcelable {
    private final Scene scene;
    private final List<Element> elements;

    public UiElements(Scene scene, List<Element> elements) {
        this.scene = scene;
        this.elements = elements;
    }

    protected UiElements(Parcel in) {
        this.scene = in.readParcelable(Scene.class.getClassLoader());
        // The count written by writeToParcel; a null list was written as 0, so it comes back as an
        // empty list rather than null.
        int size = in.readInt();
        this.elements = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            elements.add(in.readParcelable(Element.class.getClassLoader()));
        }
    }

    public Scene scene() {
        return scene;
    }

    public List<Element> elements() {
        return elements;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(scene, flags);
        // Writing 0 in the else branch keeps the reader's count in step even when no list was
        // given.
        if (elements != null) {
            dest.writeInt(elements.size());
            for (Element element : elements) {
                dest.writeParcelable(element, flags);
            }
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UiElements> CREATOR = new Creator<UiElements>() {
        @Override
        public UiElements createFromParcel(Parcel source) {
            return new UiElements(source);
        }

        @Override
        public UiElements[] newArray(int size) {
            return new UiElements[size];
        }
    };
}
