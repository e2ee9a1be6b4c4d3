/*
 * Body of a screensaver or wallpaper provider collection write. DPSSettingsCallsImpl passes the
 * whole object to Retrofit as the body, while the device account comes separately through the
 * path.
 */
package com.amazon.clouddrive.cdasdk.dps.settings;

import com.amazon.clouddrive.cdasdk.dps.common.DPSRequest;
import com.amazon.clouddrive.cdasdk.dps.common.PersonalizationExperienceType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PutProviderCollectionSettingRequest extends DPSRequest {

    @JsonProperty("providerCollections")
    private List<ProviderCollection> providerCollections;

    /**
     * Jackson writes this enum under the personalizationExperienceType key, next to the collection
     * list.
     */
    @JsonProperty("personalizationExperienceType")
    private PersonalizationExperienceType personalizationExperienceType;

}
