package com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element;

/** Enum that represents the different actions supported by {@link Element} */
public enum UiSupportedAction {
    /**
     * To be used to indicate that the element supports being selected. See {@link
     * ActionName#SELECT}
     */
    SELECT,

    /**
     * To be used to indicate that the element supports being expanded. See {@link
     * ActionName#EXPAND}
     */
    EXPAND,

    /**
     * To be used to indicate that the element supports being scrolled left. See {@link
     * ActionName#SCROLL_LEFT}
     */
    SCROLL_LEFT,

    /**
     * To be used to indicate that the element supports being scrolled right. See {@link
     * ActionName#SCROLL_RIGHT}
     */
    SCROLL_RIGHT,

    /**
     * To be used to indicate that the element supports being scrolled up. See {@link
     * ActionName#SCROLL_UP}
     */
    SCROLL_UP,

    /**
     * To be used to indicate that the element supports being scrolled down. See {@link
     * ActionName#SCROLL_DOWN}
     */
    SCROLL_DOWN,

    /**
     * To be used to indicate that the element supports being scrolled forward in a vertical media
     * scroll list. See {@link ActionName#SCROLL_FORWARD}
     */
    SCROLL_FORWARD,

    /**
     * To be used to indicate that the element supports being scrolled backward in a vertical media
     * scroll list. See {@link ActionName#SCROLL_BACKWARD}
     */
    SCROLL_BACKWARD
}
