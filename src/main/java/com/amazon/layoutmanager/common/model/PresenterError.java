package com.amazon.layoutmanager.common.model;

/**
 * An enumeration class to represent different types of presenter errors.
 */
public enum PresenterError {

    /**
     * One of the possible presenter errors look like below
     * There might be the case in which multiple widgets in the same group element
     * gets to XL size at presenter. This can result in one of the widgets
     * overflowing out of the screen. To avoid this user event is discarded
     * and an error is raised back
     */
    MultipleXlWidgetError,

    /**
     * At the native side, whether certain widgets need to be moved out of
     * original parent to ensure there will be no more than one widget in
     * XL size per layout page can be decided. We have presenter's
     * response for the result.
     */
    WidgetNeedsToMoveToBeXl
}
