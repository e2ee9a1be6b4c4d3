package com.amazon.alexa.datastore.packagemanager.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Manifest of a package: its type and version. APL packages are read as {@link PackageManifest}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Manifest {
    @JsonProperty("packageType")
    private String mPackageType;

    @JsonProperty("version")
    private String mVersion;

    public PackageType getPackageType() {
        return PackageType.fromPackageTypeString(mPackageType);
    }

    public String getVersion() {
        return mVersion;
    }
}
