/*
 * Exposes the device calls of the service as RxJava Singles. The constructor has Retrofit generate
 * the binding once, and each method passes a call name, its request and a lambda to
 * DPSCallUtil.createCall. The lambda moves the request's fields into the matching binding method,
 * so what happens around the HTTP call is up to createCall.
 */
package com.amazon.clouddrive.cdasdk.dps.devices;

import com.amazon.clouddrive.cdasdk.dps.DPSCallUtil;

import io.reactivex.Single;

import retrofit2.Retrofit;

public class DPSDevicesCallsImpl implements DPSDevicesCalls {

    private final DPSCallUtil callUtil;
    private final DPSDevicesRetrofitBinding retrofitBinding;

    public DPSDevicesCallsImpl(final DPSCallUtil callUtil, final Retrofit retrofit) {
        this.callUtil = callUtil;
        retrofitBinding = retrofit.create(DPSDevicesRetrofitBinding.class);
    }

    @Override
    public Single<ListDevicesResponse> getDevices(final GetDevicesRequest request) {
        return callUtil.createCall("getDevices", request,
                req -> retrofitBinding.getDevices(req.getSettings()));
    }

    @Override
    public Single<ListDevicesResponse> listDevices(final ListDevicesRequest request) {
        return callUtil.createCall("listDevices", request,
                req -> retrofitBinding.listDevices(req.getDeviceTypeId(), req.getDsn()));
    }

    @Override
    public Single<GetRegisteredSoftwareResponse> getRegisteredSoftware(final GetRegisteredSoftwareRequest request) {
        return callUtil.createCall("getRegisteredSoftware", request,
                req -> retrofitBinding.getRegisteredSoftware());
    }
}
