/*
 * Wraps a native pager element as a Container and keeps a typed reference to it, so the paging
 * strategy is read directly from the native element.
 */
package com.amazon.layoutmanager.common.model;

/**
 * A Container which can have multiple pages
 */
public class PagerContainer extends Container {

    private final NativePagerContainer mNativePagerContainer;

    PagerContainer(final Composition composition,
                   final NativePagerContainer element) {
        super(composition, element);
        mNativePagerContainer = element;
    }

    public PagingStrategy getPagingStrategy() {
        return mNativePagerContainer.getPagingStrategy();
    }
}
