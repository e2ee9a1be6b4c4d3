/*
 * Jackson-mapped manifest of an APL package that adds extensions, presentation definitions and
 * publishing information to Manifest and ignores unknown JSON properties. No getter returns null:
 * absent values give a new empty list or an empty map.
 */
package com.amazon.alexa.datastore.packagemanager.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class PackageManifest extends Manifest {
    @JsonProperty("extensions")
    private ExtensionWrapper mExtensions;

    @JsonProperty("presentationDefinitions")
    private List<Presentation> mPresentationDefinitions;

    @JsonProperty("publishingInformation")
    private Map<String, Object> mPublishingInformation;

    @Override
    public PackageType getPackageType() {
        // Fixed for this class whatever the JSON holds.
        return PackageType.APL_PACKAGE;
    }

    public List<Extension> getGrantedExtensions() {
        // A missing wrapper and a missing list inside it both end as an empty list.
        return mExtensions != null ? mExtensions.getGranted() : new ArrayList<>();
    }

    public List<Extension> getAutoInitializedExtensions() {
        return mExtensions != null ? mExtensions.getAutoInitialized() : new ArrayList<>();
    }

    public List<Presentation> getPresentationDefinitions() {
        return mPresentationDefinitions == null ? new ArrayList<>() : mPresentationDefinitions;
    }

    public Map<String,Object> getPublishingInformation() {
        // Collections.emptyMap() cannot be modified, while a parsed map is returned as stored.
        return mPublishingInformation == null ? Collections.emptyMap() : mPublishingInformation;
    }
}
