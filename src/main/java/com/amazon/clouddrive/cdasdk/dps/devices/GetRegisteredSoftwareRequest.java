package com.amazon.clouddrive.cdasdk.dps.devices;

import com.amazon.clouddrive.cdasdk.dps.common.DPSRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Request for the software the service can configure; it has no parameters.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetRegisteredSoftwareRequest extends DPSRequest {
}
