/*
 * Request carrying the list of Preference objects to set, written under the JSON key
 * preferenceList; Lombok generates accessors and an equals and hashCode that include
 * CloudDriveRequest fields.
 */
package com.amazon.clouddrive.cdasdk.cds.family;

import com.amazon.clouddrive.cdasdk.cds.common.CloudDriveRequest;
import com.amazon.clouddrive.cdasdk.cds.common.Preference;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SetPreferencesForCustomerRequest extends CloudDriveRequest {

    @JsonProperty("preferenceList")
    private List<Preference> preferenceList;
}
