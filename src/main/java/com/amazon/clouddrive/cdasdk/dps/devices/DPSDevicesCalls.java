package com.amazon.clouddrive.cdasdk.dps.devices;

import io.reactivex.Single;

/**
 * Holds the methods for calling the DPS API's device methods.
 */
public interface DPSDevicesCalls {
    /**
     * Retrieves information about all the devices owned by the authenticated user
     * 
     * @param dpsDevicesRequest the request containing all required parameters
     * @return a Single containing the response of the DPS API call.
     */
    Single<ListDevicesResponse> getDevices(GetDevicesRequest dpsDevicesRequest);
    
    /**
     * Lists all devices of the specified <type, dsn>
     * 
     * @param listDevicesRequest the request containing all required parameters
     * @return a Single containing the response of the DPS API call.
     */
    Single<ListDevicesResponse> listDevices(ListDevicesRequest listDevicesRequest);
    
    /**
     * Lists the configurable software for this service.
     * 
     * @param getRegisteredSoftwareRequest the request containing all required parameters
     * @return a Single containing the response of the DPS API call.
     */
    Single<GetRegisteredSoftwareResponse> getRegisteredSoftware(GetRegisteredSoftwareRequest getRegisteredSoftwareRequest);
}
