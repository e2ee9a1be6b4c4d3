/*
 * Maps setting IDs to the content provider URI that holds each setting on FireOS, for the FireOS
 * variant of the settings store mapping. SettingsMappingFactory returns it unless the app metadata
 * policy is exactly STOCK_ANDROID. The constructor fills one HashMap in initSettingsMapping, first
 * with the base entries and then with the additions below. getUriFor in the base class reads that
 * same map, so an ID missing here gets null from it.
 */
package com.amazon.alexa.multimodal.settings.mapping;

import android.net.Uri;
import android.provider.Settings;

import java.util.Map;

final class FireOsSettingsStoreMapping extends SettingsStoreMapping {

  /**
   * Provider URI used only for home_background and can_draw_overlays; the other entries point at
   * the settings proxy or the platform Secure and Global tables.
   */
  protected static final Uri MMSDK_SETTINGS_PROVIDER_URI =
      Uri.parse("content://com.amazon.multimodal.settings.provider.alexa/settings");

  FireOsSettingsStoreMapping() {
    // The map must be built here because SettingsStoreMapping declares no constructor that creates
    // it. Without this call mSettingsMapping stays null, and getUriFor would throw
    // NullPointerException.
    initSettingsMapping();
  }

  @Override
  protected void initSettingsMapping() {
    // This must run first, because the base method assigns a new HashMap holding device_locale and
    // the two earcon entries. Entries put before it would be discarded with the replaced map.
    super.initSettingsMapping();
    // The base getter returns the field itself, so each put below changes the map that getUriFor
    // reads.
    final Map<String, Uri> settingsMapping = getSettingsMapping();

    settingsMapping.put(
        "youtube_disable_video_search", PROXY_PROVIDER_URI);
    settingsMapping.put(
        "youtube_enable_restricted_mode", PROXY_PROVIDER_URI);
    // An ID mapped to Settings.Secure.CONTENT_URI is read from the platform secure settings table
    // rather than the proxy provider.
    settingsMapping.put("disable_prime_photos", Settings.Secure.CONTENT_URI);
    settingsMapping.put("disable_movie_trailers", Settings.Secure.CONTENT_URI);
    settingsMapping.put("disable_web_browser", PROXY_PROVIDER_URI);
    settingsMapping.put("video_provides_restriction_mode", PROXY_PROVIDER_URI);
    settingsMapping.put(
        "youtube_disable_video_search", PROXY_PROVIDER_URI);
    settingsMapping.put(
        "youtube_enable_restricted_mode", PROXY_PROVIDER_URI);

    // If an ID is put twice, HashMap keeps only the last URI; a later put of the same key in this
    // method replaces an earlier one.
    settingsMapping.put("home_card_rotation", PROXY_PROVIDER_URI);
    settingsMapping.put("clock_mode", PROXY_PROVIDER_URI);
    settingsMapping.put("comms_touch_features", PROXY_PROVIDER_URI);
    settingsMapping.put("connected_network_essid", PROXY_PROVIDER_URI);
    settingsMapping.put("disable_camera", PROXY_PROVIDER_URI);
    settingsMapping.put("camera_shutter_closed", PROXY_PROVIDER_URI);
    settingsMapping.put("night_mode_enabled", PROXY_PROVIDER_URI);
    settingsMapping.put("time_24", PROXY_PROVIDER_URI);
    settingsMapping.put("Alexa.Display.ActivityInitiations.showAllActivityInitiations", PROXY_PROVIDER_URI);
    settingsMapping.put("Alexa.ScreenController.screenControllerPolicy", PROXY_PROVIDER_URI);
    settingsMapping.put("LauncherPersonalPhotoId", Settings.Secure.CONTENT_URI);
    settingsMapping.put("LauncherCanUsePersonalPhoto", Settings.Secure.CONTENT_URI);
    settingsMapping.put("webvideos_disable_video_search", Settings.Secure.CONTENT_URI);
    settingsMapping.put("webvideos_enable_restricted_mode", Settings.Secure.CONTENT_URI);
    settingsMapping.put("alexa_ww_privacy_mode_enabled", Settings.Secure.CONTENT_URI);
    settingsMapping.put("user_setup_complete", Settings.Secure.CONTENT_URI);
    settingsMapping.put("trusted_wifi_no_show", Settings.Secure.CONTENT_URI);
    // These two IDs go to the Global table, unlike the Secure-backed launcher and captioning keys
    // around them.
    settingsMapping.put("home_auto_cycle", Settings.Global.CONTENT_URI);
    settingsMapping.put("home_cards", Settings.Global.CONTENT_URI);
    settingsMapping.put("force_ota_complete", Settings.Secure.CONTENT_URI);

    // device_op_mode and the entries that follow use the proxy, as do most other runtime device
    // states such as dock_status.
    settingsMapping.put("device_op_mode", PROXY_PROVIDER_URI);

    settingsMapping.put("active_account", PROXY_PROVIDER_URI);

    settingsMapping.put("freetime_lock_mode", PROXY_PROVIDER_URI);

    settingsMapping.put("accessibility_alexa_captioning_enabled", Settings.Secure.CONTENT_URI);

    settingsMapping.put("accessibility_call_captioning_enabled", Settings.Secure.CONTENT_URI);

    settingsMapping.put("messaging_touch", Settings.Secure.CONTENT_URI);

    settingsMapping.put("launched_country", Settings.Secure.CONTENT_URI);

    settingsMapping.put("to_be_launched_country", Settings.Secure.CONTENT_URI);

    settingsMapping.put("dock_status", PROXY_PROVIDER_URI);

    settingsMapping.put("accessibility_alexa_captioning_position", Settings.Secure.CONTENT_URI);

    settingsMapping.put("accessibility_alexa_captioning_font_scale", Settings.Secure.CONTENT_URI);

    settingsMapping.put("accessibility_alexa_captioning_typeface", Settings.Secure.CONTENT_URI);

    settingsMapping.put("accessibility_alexa_captioning_edge_type", Settings.Secure.CONTENT_URI);

    settingsMapping.put("accessibility_alexa_captioning_window_color", Settings.Secure.CONTENT_URI);

    // Each captioning style attribute has its own key in the Secure table, so a caption renderer
    // must look up each attribute on its own.
    settingsMapping
        .put("accessibility_alexa_captioning_foreground_color", Settings.Secure.CONTENT_URI);

    settingsMapping
        .put("accessibility_alexa_captioning_background_color", Settings.Secure.CONTENT_URI);

    settingsMapping
        .put("accessibility_alexa_captioning_edge_dx", Settings.Secure.CONTENT_URI);

    settingsMapping
        .put("accessibility_alexa_captioning_edge_dy", Settings.Secure.CONTENT_URI);

    settingsMapping
        .put("accessibility_alexa_captioning_edge_color", Settings.Secure.CONTENT_URI);

    settingsMapping
        .put("accessibility_alexa_captioning_edge_radius", Settings.Secure.CONTENT_URI);

    settingsMapping
        .put("accessibility_alexa_captioning_typeface_style", Settings.Secure.CONTENT_URI);

    settingsMapping
        .put("accessibility_alexa_captioning_typeface_caps", Settings.Secure.CONTENT_URI);

    settingsMapping
        .put("accessibility_alexa_captioning_text_size", Settings.Secure.CONTENT_URI);

    settingsMapping.put("mode_switching_started", Settings.Secure.CONTENT_URI);
    settingsMapping.put("mode_switching_failed", Settings.Secure.CONTENT_URI);
    settingsMapping.put("mss_mode", Settings.Secure.CONTENT_URI);
    settingsMapping.put("mss_deferred_mode", Settings.Secure.CONTENT_URI);
    settingsMapping.put("mm_d", Settings.Secure.CONTENT_URI);

    settingsMapping.put("post_oobe_user_setup_incomplete_reason", Settings.Secure.CONTENT_URI);
    // home_background is one of only two IDs resolved through the multimodal SDK settings provider
    // declared above.
    settingsMapping.put("home_background", MMSDK_SETTINGS_PROVIDER_URI);

    settingsMapping.put("multilingual_mode_locale", Settings.Secure.CONTENT_URI);
    settingsMapping.put("system_locales", PROXY_PROVIDER_URI);

    // This is the last entry added. After the constructor returns, the map holds the base entries
    // plus every ID put in this method.
    settingsMapping.put("can_draw_overlays",MMSDK_SETTINGS_PROVIDER_URI);
  }
}
