/*
 * Implements the settings calls by sending each one through DPSCallUtil with an operation name,
 * the request and a function that calls the matching Retrofit binding method. The binding proxy is
 * built once in the constructor and shared by every method. All calls therefore use the base URL
 * and converters of the Retrofit instance passed in.
 */
package com.amazon.clouddrive.cdasdk.dps.settings;

import com.amazon.clouddrive.cdasdk.dps.DPSCallUtil;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class DPSSettingsCallsImpl implements DPSSettingsCalls {

    private final DPSCallUtil callUtil;
    private final DPSSettingsRetrofitBinding retrofitBinding;

    public DPSSettingsCallsImpl(final DPSCallUtil callUtil, final Retrofit retrofit) {
        this.callUtil = callUtil;
        // retrofit.create returns a proxy whose methods issue the HTTP requests declared by the
        // binding's annotations.
        retrofitBinding = retrofit.create(DPSSettingsRetrofitBinding.class);
    }

    @Override
    public Single<GetSettingsResponse> getScreensaverSettings(final GetSettingsRequest request) {
        // The principal type and ID are read from the captured request and become URL path
        // segments. The query parameters handed to the lambda are not passed to the binding.
        return callUtil.createCallWithQueryParameters("getScreensaverSettings", request,
                queryParameters -> retrofitBinding.getScreensaverSettings(request.getPrincipalType(),
                        request.getPrincipalId()));
    }

    @Override
    public Single<GetSettingsResponse> getWallpaperSettings(final GetSettingsRequest request) {
        return callUtil.createCallWithQueryParameters("getWallpaperSettings", request,
                queryParameters -> retrofitBinding.getWallpaperSettings(request.getPrincipalType(),
                        request.getPrincipalId()));
    }

    @Override
    public Single<ResponseBody> putScreensaverProviderCollectionsSettings(final String deviceAccount,
            final PutProviderCollectionSettingRequest putProviderCollectionSettingRequest) {
        // The deviceAccount string fills the path, and the same request object given to createCall
        // is sent as the body.
        return callUtil.createCall("putScreensaverProviderCollectionsSettings", putProviderCollectionSettingRequest,
                request -> retrofitBinding.putScreensaverProviderCollectionsSettings(deviceAccount,
                        putProviderCollectionSettingRequest));
    }

    @Override
    public Single<ResponseBody> putWallpaperProviderCollectionsSettings(final String deviceAccount,
            final PutProviderCollectionSettingRequest putProviderCollectionSettingRequest) {
        return callUtil.createCall("putWallpaperProviderCollectionsSettings", putProviderCollectionSettingRequest,
                request -> retrofitBinding.putWallpaperProviderCollectionsSettings(deviceAccount,
                        putProviderCollectionSettingRequest));
    }

    @Override
    public Single<ResponseBody> getDeviceAccountSetting(final GetDeviceAccountSettingRequest request) {
        return callUtil.createCall("getDeviceAccountSetting", request,
                req -> retrofitBinding.getDeviceAccountSetting(req.getDeviceAccountId(), req.getSettingKey()));
    }

    @Override
    public Single<ResponseBody> putDeviceAccountSetting(final PutDeviceAccountSettingRequest request) {
        return callUtil.createCall("putDeviceAccountSetting", request,
                req -> retrofitBinding.putDeviceAccountSetting(req.getDeviceAccountId(), req.getSettingKey(),
                        req.getSettingsToUpdate()));
    }

}
