package com.amazon.clouddrive.cdasdk.dps.devices;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds the methods for calling the DPS API's device methods.
 */
public interface DPSDevicesRetrofitBinding {
    /**
     * Retrieves information about all the devices owned by the authenticated user
     * 
     * @param settings ex A list of device settings providing a device ID
     * @return a Single containing the response of the DPS API call.
     */
    @GET("devices")
    Single<ListDevicesResponse> getDevices(@Query("settings") List<String> settings);

    /**
     * Lists all devices of the specified <type, dsn>
     * 
     * @param deviceTypeId the device type id
     * @param dsn the device serial number
     * @return a Single containing the response of the DPS API call.
     */
    @GET("devices/{deviceTypeId}:{dsn}")
    Single<ListDevicesResponse> listDevices(
            @Path("deviceTypeId") String deviceTypeId,
            @Path("dsn") String dsn);
    
    /**
     * Lists the configurable software for this service.
     * 
     * @return a Single containing the response of the DPS API call.
     */
    @GET("registeredSoftware")
    Single<GetRegisteredSoftwareResponse> getRegisteredSoftware();
}
