package com.amazon.alexa.multimodal.settings.mapping;

import android.net.Uri;

/**
 * Where each setting is stored: the content URI of its provider.
 */
public interface ISettingsStoreMapping {
    Uri getUriFor(String settingId);
}
