/*
 * Wraps a native container and eagerly builds wrappers for its native children through
 * Composition.createElement, so nested containers recurse down the whole subtree at construction.
 */
package com.amazon.layoutmanager.common.model;

import java.util.ArrayList;
import java.util.List;

public class Container extends Element {

    //
    // Private member variables
    //
    private final List<Element> mChildren = new ArrayList<>();
    private final ArrayList<String> mChildElementIds;



    //
    // Constructor
    //
    Container(Composition composition, NativeContainer container) {
        super(composition, container);

        // Holds the list object the native container returns at this moment.
        this.mChildElementIds = container.getChildElementIds();

        // A null native children list leaves this container with zero children.
        if (container.getChildren() != null) {
            for (NativeElement e : container.getChildren()) {
                mChildren.add(composition.createElement(e));
            }
        }
    }



    //
    // Public Methods
    //
    public int getChildCount() {
        return mChildren.size();
    }

    public Element getChildAtIndex(int index) {
        return mChildren.get(index);
    }

    public ArrayList<String> getChildElementIds() {
        return mChildElementIds;
    }
}
