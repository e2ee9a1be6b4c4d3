package com.amazon.alexa.multimodal.settings.mapping;

/**
 * Gives the settings store mapping of the device the app runs on.
 */
public interface ISettingsStoreMappingFactory {
    ISettingsStoreMapping getSettingsStoreMapping();
}
