/*
 * Configurations payload that lists the caller's supported media types and a fixed provider list.
 */
package com.amazon.ftv.ambient.ambientphotos.model;

import java.util.ArrayList;
import java.util.List;

public class ScreensaverConfigurations implements Configurations {
    private List<String> supportedMediaTypes;
    private List<String> providers;

    public ScreensaverConfigurations(List<String> supportedMediaTypes) {
        // Copies the argument, so later changes to the caller's list don't show here; a null list
        // throws NullPointerException.
        this.supportedMediaTypes = new ArrayList<>(supportedMediaTypes);
        providers = new ArrayList<>();
        providers.add("FACTORY_IMAGES");
        providers.add("AMAZON_PHOTOS");
    }
}
