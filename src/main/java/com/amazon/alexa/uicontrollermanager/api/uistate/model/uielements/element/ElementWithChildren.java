/*
 * Extends Element with a list of child elements, which may themselves have children, so a whole
 * tree of elements can be parceled. writeToParcel appends a count and then each child after the
 * base fields. The Parcel constructor reads them back in the same order.
 */
package com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity.Entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * Element for nested elements.
 */
public class ElementWithChildren extends Element {

    @Getter
    @Accessors(fluent = true)
    private final List<Element> elements;

    @Builder
    public ElementWithChildren(String elementId, Entity entity, Integer ordinal, List<UiSupportedAction> uiSupportedActions, List<Element> elements) {
        super(elementId, entity, ordinal, uiSupportedActions);
        this.elements = elements;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if(this.elements != null) {
            dest.writeInt(this.elements.size());
            for(Element e: this.elements) {
                // writeParcelable records each child's class name, so the reader can rebuild the
                // right subclass, including nested ElementWithChildren.
                dest.writeParcelable(e, flags);
            }
        } else {
            // The reader always expects a count, so write an empty one.
            dest.writeInt(0);
        }
    }

    protected ElementWithChildren(Parcel in) {
        super(in);
        // Because a null list is written as count 0, it comes back as an empty list and never as
        // null.
        this.elements = new ArrayList<>();
        int size = in.readInt();
        for(int i=0;i<size;i++) {
            elements.add(in.readParcelable(Element.class.getClassLoader()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Without its own CREATOR, readParcelable would find the CREATOR inherited from Element and
     * drop the children.
     */
    public static final Parcelable.Creator<ElementWithChildren> CREATOR = new Parcelable.Creator<ElementWithChildren>() {
        @Override
        public ElementWithChildren createFromParcel(Parcel source) {
            return new ElementWithChildren(source);
        }

        @Override
        public ElementWithChildren[] newArray(int size) {
            return new ElementWithChildren[size];
        }
    };
}
