// Stand-in for the experiment-config client (DRCS, com.amazon.drcs.client), which is not in this
// tree: treatments come from a settings file (java.util.Properties, weblab=treatment), by default
// stubs/data/weblab/treatments.properties, another path through system property stubs.weblab.treatments.
package com.amazon.drcs.client.weblab;

import com.amazon.drcs.client.exception.DRCSInvalidInputException;
import com.amazon.drcs.client.weblab.dto.LocalOverrideResult;
import com.amazon.drcs.client.weblab.dto.TreatmentWithoutRecordTriggerResult;

import java.util.Optional;

public interface IWeblabDRCSClient {
    TreatmentWithoutRecordTriggerResult getTreatmentWithoutRecordTrigger(String weblabName,
            String directedId, String sessionId) throws DRCSInvalidInputException;

    Optional<String> getTreatmentWithRecordTrigger(String weblabName, String directedId,
            String sessionId) throws DRCSInvalidInputException;

    boolean recordTrigger(TreatmentWithoutRecordTriggerResult result);

    LocalOverrideResult setLocalOverride(String weblabName, String treatment)
            throws DRCSInvalidInputException;

    LocalOverrideResult removeLocalOverride(String weblabName) throws DRCSInvalidInputException;

    LocalOverrideResult hasLocalOverride(String weblabName) throws DRCSInvalidInputException;
}
