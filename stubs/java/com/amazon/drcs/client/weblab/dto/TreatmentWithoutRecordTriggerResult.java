// Stand-in for the experiment-config client (DRCS, com.amazon.drcs.client), which is not in this
// tree: treatments come from a settings file (java.util.Properties, weblab=treatment), by default
// stubs/data/weblab/treatments.properties, another path through system property stubs.weblab.treatments.
package com.amazon.drcs.client.weblab.dto;

import java.util.Optional;

/** A treatment looked up without a trigger; handed back to recordTrigger later. */
public class TreatmentWithoutRecordTriggerResult {
    private final String mWeblabName;
    private final String mTreatment;
    private final String mDirectedId;
    private final String mSessionId;

    public TreatmentWithoutRecordTriggerResult(String weblabName, String treatment,
            String directedId, String sessionId) {
        mWeblabName = weblabName;
        mTreatment = treatment;
        mDirectedId = directedId;
        mSessionId = sessionId;
    }

    public String getWeblabName() {
        return mWeblabName;
    }

    public Optional<String> getTreatmentOptional() {
        return Optional.ofNullable(mTreatment);
    }
}
