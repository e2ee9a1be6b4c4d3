/*
 * Declares no methods, so any class can implement it without adding anything.
 */
package com.garmenex.video.content.composition;

public interface CompositionBuilder {
}
