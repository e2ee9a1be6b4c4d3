/*
 * Holds one directive's target and action, both fixed at construction; the nested reference
 * carries only the element id, which toString prints in place of the reference object.
 */
package com.amazon.alexa.uicontrollermanager.api.directive.model;

import com.amazon.alexa.uicontrollermanager.api.uistate.model.uielements.element.UiSupportedAction;

/**
 * Payload of an Alexa.UIController ActionOnUIElement directive: the element to act on and the action.
 */
public class ActionOnUiElementDirective {
    private ElementReference element;
    private UiSupportedAction action;

    public ActionOnUiElementDirective(ElementReference element, UiSupportedAction action) {
        this.element = element;
        this.action = action;
    }

    public ElementReference element() {
        return element;
    }

    public UiSupportedAction action() {
        return action;
    }

    @Override
    public String toString() {
        // A null element prints as element=null instead of throwing, so a directive without a
        // target can still be logged.
        return "ActionOnUiElementDirective{element=" + (element != null ? element.elementId() : null) + ", action="
                + action + "}";
    }

    /** The element a directive names. */
    public static class ElementReference {
        private String elementId;

        public ElementReference(String elementId) {
            this.elementId = elementId;
        }

        public String elementId() {
            return elementId;
        }
    }
}
