package com.amazon.layoutmanager.common.model;

/**
 * A {@link Element} derived class to represent an element of type element which is of only type "StackContainer".
 */
public class StackContainer extends Container {

    /**
     * Adds no state of its own; all behaviour comes from Container.
     */
    StackContainer(final Composition composition, final NativeContainer nativeElement) {
        super(composition, nativeElement);
    }

}
