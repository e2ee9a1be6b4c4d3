/*
 * Lists the UI endpoints a RequestContext can name as its target.
 */
package com.garmenex.video.content.model;

public enum UIEndpoint {

    AMBIENT_RCP("AMBIENT_RCP"),
    WIDGET("WIDGET");

    UIEndpoint(String value) {}

}
