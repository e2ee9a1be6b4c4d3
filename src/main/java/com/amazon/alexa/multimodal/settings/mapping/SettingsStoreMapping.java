package com.amazon.alexa.multimodal.settings.mapping;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for setting-ID to store-URI lookups. The map only exists after initSettingsMapping runs, so
 * subclasses must call it during construction.
 */
abstract class SettingsStoreMapping implements ISettingsStoreMapping {

  private Map<String, Uri> mSettingsMapping;

  protected static final Uri PROXY_PROVIDER_URI =
      Uri.parse("content://" + "com.amazon.settings.provider.settingsproxy" + "/settings");

  /**
   * Initialize a map of {@link String} -> {@link Uri} where \<String\> represents
   * setting's Id and \<Uri\> represents where this setting lies.
   * <p>
   * Note that this map is not hardware specific. It only indicates which URI will be
   * used to retrieve value of a setting.
   * <p>
   * If, however, the ID doesn't exist on a "certain" device, the subscriber processing it
   * will need to tolerate that (e.g. just ignore it).
   */
  protected void initSettingsMapping() {
    // Replaces any existing map. Overrides must call super first and then add their entries.
    mSettingsMapping = new HashMap<>();

    mSettingsMapping.put("device_locale", PROXY_PROVIDER_URI);
    mSettingsMapping.put("earcon_wakeword", PROXY_PROVIDER_URI);
    mSettingsMapping.put("earcon_end_speech", PROXY_PROVIDER_URI);
  }

  protected Map<String, Uri> getSettingsMapping() {
    return mSettingsMapping;
  }

  @Override
  public Uri getUriFor(String settingId) {
    // Returns null for an ID with no mapping, and callers must handle that.
    return mSettingsMapping.get(settingId);
  }
}
