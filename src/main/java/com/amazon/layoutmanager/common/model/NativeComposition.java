/*
 * Java handle for a native composition and the root of its native element tree. The constructor
 * binds the native composition from three JSON strings; updateCachedProperties then rebuilds
 * mChildren from the current root element ids and recurses into each child, while createElement
 * builds the matching native element subclass, which registers itself through bindElement. Most
 * getters call native code on each call; only the id, the binding result and the children list are
 * held in Java.
 */
package com.amazon.layoutmanager.common.model;

import com.amazon.layoutmanager.common.utils.AutoTrace;
import com.amazon.layoutmanager.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeComposition extends BoundObject {
    /**
     * Not final: updateCachedProperties replaces the list, so a list obtained earlier from
     * getChildren keeps the old children.
     */
    private List<NativeElement> mChildren;
    private final String mId;
    /**
     * Result of binding; also false when binding threw.
     */
    private final boolean mWasInMemory;

    public NativeComposition(String visualContextJson,
                             String rendererConfigJson,
                             String visualDefaultsJson) {
        // Binding runs before the id is read, so the id comes from the just-bound native
        // composition.
        mWasInMemory = bindComposition(visualContextJson, rendererConfigJson, visualDefaultsJson);
        mId = nGetCompositionId();
        // Starts empty; children appear only after updateCachedProperties.
        mChildren = new ArrayList<>();
    }

    public boolean wasInMemory() {
        return mWasInMemory;
    }

    public String getId() {
        return mId;
    }

    public List<NativeElement> getChildren() {
        return mChildren;
    }

    public List<String> getRootElementIds() {
        try {
            return nGetRootElementIds();
        } catch (final RuntimeException e) {
            LogUtils.error(this, "Failed to get root elements " + e.getMessage());
            return Collections.emptyList();
        }
    }

    public CompositionState getState() {
        // valueOf throws IllegalArgumentException if the native string names no CompositionState
        // value.
        return CompositionState.valueOf(nGetState());
    }

    public String getSettings() {
        return nGetSettings();
    }

    public ElementType getElementType(String elementId) {
        return ElementType.valueOf(nGetElementType(elementId));
    }

    public String getRevision() {
        return nGetRevision();
    }

    public String getInstanceId() {
        return nGetInstanceId();
    }

    protected void bindElement(final String id, final BoundObject nativeObject) {
        nBindElement(id, nativeObject);
    }

    /**
     * Turns a RuntimeException from native binding into a logged false result.
     */
    private boolean bindComposition(String visualContextJSON,
                                    String rendererConfigJSON,
                                    String visualDefaultsJSON) {
        try {
            return nBindComposition(
                    visualContextJSON,
                    rendererConfigJSON,
                    visualDefaultsJSON);
        } catch (final RuntimeException e) {
            LogUtils.error(this, "Failed to bind layout: " + e.getMessage());
            return false;
        }
    }

    /**
     * Rebuilds the list of children from the current root element ids.
     * Existing children whose reference count is above one are kept; all others are created anew.
     */
    public void updateCachedProperties() {
        // Example: old children a and b, root ids now b and c. b is kept if its reference count
        // exceeds one, otherwise recreated; c is created; a is dropped.
        List<String> oldChildIds = new ArrayList<>();
        for (NativeElement child : mChildren) {
            oldChildIds.add(child.getId());
        }
        final List<String> currentRootElementIds = new ArrayList<>(getRootElementIds());
        final List<NativeElement> newChildren = new ArrayList<>();
        for (String currentRootElementId : currentRootElementIds) {
            if (oldChildIds.contains(currentRootElementId)) {
                // indexOf returns the first match, so with duplicate ids the earliest old child is
                // the one reused.
                final NativeElement oldChild = mChildren.get(oldChildIds.indexOf(currentRootElementId));
                if (oldChild.getReferenceCount() > 1) {
                    newChildren.add(oldChild);
                    continue;
                }
            }
            // Reached for ids not seen before and for old children whose reference count is one or
            // less.
            newChildren.add(createElement(currentRootElementId));
        }
        mChildren = newChildren;
        // Every child, kept or new, is refreshed, which recurses through containers down the tree.
        for (NativeElement child : mChildren) {
            child.updateCachedProperties();
        }
    }

    NativeElement createElement(String elementId) {
        try (AutoTrace trace = new AutoTrace("NativeComposition.createElement")) {

            LogUtils.info(this, "Creating element " + elementId);

            // Asks native code for the type; an unknown name makes valueOf throw before any
            // element is created.
            final ElementType elementType = getElementType(elementId);

            NativeElement createdElement;

            // Each constructor runs NativeElement's, which binds the new object to this
            // composition under the id.
            switch (elementType) {
                case Widget:
                    createdElement = new NativeWidget(this, elementId);
                    break;
                case GridContainer:
                    createdElement = new NativeGridContainer(this, elementId);
                    break;
                case StackContainer:
                    createdElement = new NativeContainer(this, elementId);
                    break;
                case PagerContainer:
                    createdElement = new NativePagerContainer(this, elementId);
                    break;
                case View:
                    createdElement = new NativeView(this, elementId);
                    break;
                default:
                    throw new RuntimeException("Invalid element type");
            }
            return createdElement;
        }
    }

    @Override
    public String toString() { return nToString(); }

    /**
     * Depth-first search of container descendants; returns null when parent is not a container or
     * no descendant has the id.
     */
    private NativeElement findChildById(String id, NativeElement parent) {
        NativeElement child = null;
        if (parent instanceof NativeContainer) {
            for (NativeElement candidateChild : ((NativeContainer) parent).getChildren()) {
                if (candidateChild.getId().equals(id)) {
                    return candidateChild;
                }
                child = findChildById(
                        id,
                        candidateChild);
                if (child != null) {
                    break;
                }
            }
        }
        return child;
    }

    private native boolean nBindComposition(
            String visualContextJSON,
            String rendererConfigJSON,
            String visualDefaultsJSON);
    private native void nBindElement(String id, BoundObject nativeObject);
    private native String nGetCompositionId();
    public native String nGetState();
    private native ArrayList<String> nGetRootElementIds();
    private native String nGetSettings();
    private native String nGetRevision();
    private native String nGetInstanceId();
    private native String nGetElementType(String elementId);
    public native String nToString();
}
