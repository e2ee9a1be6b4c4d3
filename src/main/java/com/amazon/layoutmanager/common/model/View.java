package com.amazon.layoutmanager.common.model;

/**
 * A {@link Element} derived class to represent an element of type element which is of only type "View".
 */
public class View extends Element {

    private final NativeView mNativeView;

    /**
     * Package-private, so views are only created inside this model package.
     */
    View(final Composition composition, final NativeView nativeElement) {
        super(composition, nativeElement);
        mNativeView = nativeElement;
    }
}
