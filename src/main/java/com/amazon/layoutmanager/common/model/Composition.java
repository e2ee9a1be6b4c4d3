/*
 * Builds a Java snapshot of a NativeComposition: the id, root element ids, state, settings,
 * revision and text form are read once in the constructor, and the native child tree is turned
 * into Element wrappers. createElement picks the wrapper class by element type, and Container
 * constructors call back into it, so the whole tree is built depth-first in one pass. Later
 * changes to the native composition are not reflected in these stored values.
 */
package com.amazon.layoutmanager.common.model;

import com.amazon.layoutmanager.common.utils.AutoTrace;
import com.amazon.layoutmanager.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class Composition {

    //
    // Private member variables
    //
    private final String mCompositionId;
    private final List<String> mRootElementIds;
    private final List<Element> mChildren = new ArrayList<>();
    private final CompositionState mCompositionState;
    private final String mSettings;
    private final String mRevision;
    private final String mToString;



    //
    // Constructor
    //
    public Composition(NativeComposition nativeComposition) {
        this.mCompositionId = nativeComposition.getId();
        this.mRootElementIds = nativeComposition.getRootElementIds();
        this.mCompositionState = nativeComposition.getState();
        this.mSettings = nativeComposition.getSettings();
        this.mRevision = nativeComposition.getRevision();
        // The text is captured now, so printing this Composition later shows its state at
        // construction, not the live native state.
        this.mToString = nativeComposition.toString();

        // A native composition whose children list is null yields a composition with zero
        // children.
        if (nativeComposition.getChildren() != null) {
            for (NativeElement e : nativeComposition.getChildren()) {
                mChildren.add(createElement(e));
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

    public String getId() {
        return mCompositionId;
    }

    public List<String> getRootElementIds() {
        return mRootElementIds;
    }

    public CompositionState getCompositionState() {
        return mCompositionState;
    }

    public String getSettings() {
        return mSettings;
    }

    public String getRevision() {
        return mRevision;
    }

    @Override
    public String toString() {
        return mToString;
    }



    //
    // Package-Private Methods
    //
    Element createElement(NativeElement element) {
        // Try-with-resources closes the trace even when an unknown type throws below.
        try (AutoTrace trace = new AutoTrace("Composition.createElement")) {

            LogUtils.info(this, "Creating element " + element.getId());

            Element createdElement;
            // Each case casts to the native subclass that NativeComposition.createElement builds
            // for that type; StackContainer is backed by a plain NativeContainer, so the cast
            // target must match the class the native side created.
            switch (element.getType()) {
                case Widget:
                    createdElement = new Widget(
                            this,
                            (NativeWidget) element);
                    break;
                case GridContainer:
                    createdElement = new GridContainer(
                            this,
                            (NativeGridContainer) element);
                    break;
                case StackContainer:
                    createdElement = new StackContainer(
                            this,
                            (NativeContainer) element);
                    break;
                case PagerContainer:
                    createdElement = new PagerContainer(
                            this,
                            (NativePagerContainer) element);
                    break;
                case View:
                    createdElement = new View(
                            this,
                            (NativeView) element);
                    break;
                default:
                    // Reached for a type with no case here; a null type throws
                    // NullPointerException at the switch before this point.
                    throw new RuntimeException("Invalid element type");
            }
            return createdElement;
        }
    }

}
