// Stand-in for the experiment-config client (DRCS, com.amazon.drcs.client), which is not in this
// tree: treatments come from a settings file (java.util.Properties, weblab=treatment), by default
// stubs/data/weblab/treatments.properties, another path through system property stubs.weblab.treatments.
package com.amazon.drcs.client;

import com.amazon.drcs.client.weblab.IWeblabDRCSClient;
import com.amazon.drcs.client.weblab.SettingsFileWeblabClient;
import com.amazon.drcs.client.weblab.dto.DRCSWeblabClientConfig;

import java.io.File;

public final class DRCSClientFactory {
    public static final String TREATMENTS_FILE_PROPERTY = "stubs.weblab.treatments";

    private DRCSClientFactory() {
    }

    public static IWeblabDRCSClient createWeblabClient(DRCSWeblabClientConfig config) {
        File file = new File(System.getProperty(TREATMENTS_FILE_PROPERTY,
                "stubs/data/weblab/treatments.properties"));
        return new SettingsFileWeblabClient(config, file);
    }
}
