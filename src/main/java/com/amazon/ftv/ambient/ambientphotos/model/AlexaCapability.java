/*
 * Describes one Alexa interface capability for Gson serialization, with JSON keys type, interface,
 * version and configurations, where type is fixed to "AlexaInterface".
 */
package com.amazon.ftv.ambient.ambientphotos.model;

import com.google.common.base.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlexaCapability implements Serializable {
    @SerializedName("type")
    private final String type = "AlexaInterface";

    @SerializedName("interface")
    private final String mInterfaceName;

    @SerializedName("version")
    private final String mVersion;

    @SerializedName("configurations")
    private final Configurations mConfigurations;

    public AlexaCapability(final String interfaceName, final String version, final Configurations configurations) {
        // Interface name and version fail fast with a NullPointerException whose message is the
        // argument name. Configurations may be null and is stored as given.
        this.mInterfaceName = Preconditions.checkNotNull(interfaceName, "interfaceName");
        this.mVersion = Preconditions.checkNotNull(version, "version");
        this.mConfigurations = configurations;
    }

    public String getInterfaceName() {
        return mInterfaceName;
    }

    public String getVersion() {
        return mVersion;
    }

    public Configurations getConfigurations() {
        return mConfigurations;
    }

    public String getType() {
        return type;
    }
}
