package com.amazon.alexa.multimodal.settings.mapping;

/**
 * Settings store mapping of a stock Android device: only the settings every device keeps in the settings
 * proxy provider.
 */
final class AOSPSettingsStoreMapping extends SettingsStoreMapping {
    AOSPSettingsStoreMapping() {
        initSettingsMapping();
    }
}
