/*
 * Names the two layouts a ContentPage can take: page or list.
 */
package com.garmenex.video.content.model;

public enum ViewType {

    PAGE("Page"),
    LIST("List");

    ViewType(String value) {}

}
