package com.amazon.clouddrive.cdasdk.cds.event;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveResponse;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The reply to a recorded event; it carries only the common response fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CreateEventResponse extends CloudDriveResponse {
}
