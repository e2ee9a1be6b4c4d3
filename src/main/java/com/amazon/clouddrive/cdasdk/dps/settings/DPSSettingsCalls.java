/*
 * Declares the settings operations of the DPS service, each returning an RxJava Single that emits
 * once when the request ends: screensaver and wallpaper provider collection reads and writes, and
 * reads and writes of single device account settings.
 */
package com.amazon.clouddrive.cdasdk.dps.settings;

import io.reactivex.Single;

import okhttp3.ResponseBody;

public interface DPSSettingsCalls {

    Single<GetSettingsResponse> getScreensaverSettings(GetSettingsRequest request);

    Single<GetSettingsResponse> getWallpaperSettings(GetSettingsRequest request);

    /**
     * The device account ID only picks the URL path; the request object is what gets written.
     */
    Single<ResponseBody> putScreensaverProviderCollectionsSettings(String deviceAccountId,
            PutProviderCollectionSettingRequest putProviderCollectionSettingRequest);

    Single<ResponseBody> putWallpaperProviderCollectionsSettings(String deviceAccountId,
            PutProviderCollectionSettingRequest putProviderCollectionSettingRequest);

    Single<ResponseBody> getDeviceAccountSetting(GetDeviceAccountSettingRequest request);

    Single<ResponseBody> putDeviceAccountSetting(PutDeviceAccountSettingRequest request);

}
