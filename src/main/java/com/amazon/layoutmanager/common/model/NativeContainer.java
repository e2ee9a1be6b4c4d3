/*
 * Native element that holds child elements. Its children and child ids start empty and are filled
 * by updateCachedProperties, which reuses shared children, creates the rest through the owning
 * NativeComposition, then refreshes every child so an update walks the whole subtree.
 */
package com.amazon.layoutmanager.common.model;

import java.util.ArrayList;
import java.util.List;

class NativeContainer extends NativeElement {
    /**
     * Kept as the concrete NativeComposition so children can be built with its createElement.
     */
    private final NativeComposition mNativeComposition;
    private List<NativeElement> mChildren;
    private ArrayList<String> mChildElementIds;

    public NativeContainer(NativeComposition composition, String id) {
        super(id, composition);
        mNativeComposition = composition;
        mChildren = new ArrayList<>();
        mChildElementIds = new ArrayList<>();
    }

    public List<NativeElement> getChildren() {
        return mChildren;
    }

    public ArrayList<String> getChildElementIds() {
        return mChildElementIds;
    }

    /**
     * Rebuilds the list of children from the current child element ids.
     * Existing children whose reference count is above one are kept; all others are created anew.
     */
    @Override
    public void updateCachedProperties() {
        List<String> oldChildIds = new ArrayList<>();
        for (NativeElement child : mChildren) {
            oldChildIds.add(child.getId());
        }

        final List<NativeElement> newChildren = new ArrayList<>();

        // This fresh copy of the native ids also becomes mChildElementIds below.
        ArrayList<String> currentChildElementIds = new ArrayList<>(nGetChildElementIds());
        for (String currentChildElementId : currentChildElementIds) {
            if (oldChildIds.contains(currentChildElementId)) {
                final NativeElement oldChild = mChildren.get(oldChildIds.indexOf(currentChildElementId));
                // A reference count above one keeps the old object; one or less creates a new
                // element for the same id.
                if (oldChild.getReferenceCount() > 1) {
                    newChildren.add(oldChild);
                    continue;
                }
            }

            newChildren.add(mNativeComposition.createElement(currentChildElementId));
        }
        mChildren = newChildren;
        // A new list is assigned, so lists returned earlier by getChildElementIds keep the
        // previous ids.
        mChildElementIds = currentChildElementIds;

        for (NativeElement child : mChildren) {
            child.updateCachedProperties();
        }
    }

    public native ArrayList<String> nGetChildElementIds();
}
