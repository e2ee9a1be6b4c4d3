package com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.entity;

/**
 * Kind of thing a UI element shows. Sent by ordinal, so the order must stay as it is.
 */
public enum Type {
    THING,
    ITEM_LIST,
    IMAGE_OBJECT
}
