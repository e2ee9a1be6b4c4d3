/*
 * Names must match native type strings; createElement maps each to a class.
 */
package com.amazon.layoutmanager.common.model;

public enum ElementType {
    View,
    GridContainer,
    StackContainer,
    PagerContainer,
    Widget
}
