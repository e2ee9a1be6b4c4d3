/*
 * Immutable name, ID and type record; Lombok adds getters, equality and toString, and the class
 * stays subclassable.
 */
package com.amazon.ftv.screensaver.framework;

import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
public class BasicScreensaverCollection implements ScreensaverCollection {

    private final String name;
    private final String id;
    private final CollectionType type;
}
