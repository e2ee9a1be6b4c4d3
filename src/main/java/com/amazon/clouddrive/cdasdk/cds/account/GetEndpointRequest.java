package com.amazon.clouddrive.cdasdk.cds.account;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Asks for the customer's account endpoints.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetEndpointRequest extends CloudDriveRequest {
}
