/*
 * Declares the HTTP endpoints of the settings service for Retrofit, which turns each method into a
 * request and adapts the reply to a Single. Paths have no leading slash, so Retrofit resolves them
 * relative to the base URL.
 */
package com.amazon.clouddrive.cdasdk.dps.settings;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface DPSSettingsRetrofitBinding {

        //providerCollections
    @GET("{principalType}/{principalId}/settings/screensaver/providerCollections")
    Single<GetSettingsResponse> getScreensaverSettings(@Path("principalType") String principalType,
                                          @Path("principalId") String principalId);

    /**
     * With principalType "devices" and principalId "abc", the request goes to
     * devices/abc/settings/wallpaper/providerCollections, and Retrofit URL-encodes each value.
     */
    @GET("{principalType}/{principalId}/settings/wallpaper/providerCollections")
    Single<GetSettingsResponse> getWallpaperSettings(@Path("principalType") String principalType,
                                                       @Path("principalId") String principalId);

    @PUT("deviceAccounts/{deviceAccount}/settings/screensaver/providerCollections")
    Single<ResponseBody> putScreensaverProviderCollectionsSettings(@Path("deviceAccount") String deviceAccount,
            @Body PutProviderCollectionSettingRequest putProviderCollectionSettingRequest);

    @PUT("deviceAccounts/{deviceAccount}/settings/wallpaper/providerCollections")
    Single<ResponseBody> putWallpaperProviderCollectionsSettings(@Path("deviceAccount") String deviceAccount,
            @Body PutProviderCollectionSettingRequest putProviderCollectionSettingRequest);

    //deviceAccounts
    @GET("deviceAccounts/{deviceAccountId}/settings/{settingKey}")
    Single<ResponseBody> getDeviceAccountSetting(@Path("deviceAccountId") String deviceAccountId,
            @Path("settingKey") String settingKey);

    /**
     * Like the GET above, this returns the raw ResponseBody rather than a typed object, so the
     * caller must read and close it. The Retrofit converter serializes the map body.
     */
    @PUT("deviceAccounts/{deviceAccountId}/settings/{settingKey}")
    Single<ResponseBody> putDeviceAccountSetting(@Path("deviceAccountId") String deviceAccountId,
            @Path("settingKey") String settingKey, @Body Map<String, Object> settingsToUpdate);

}
