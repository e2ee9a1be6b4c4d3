// Stand-in for the experiment-config client (DRCS, com.amazon.drcs.client), which is not in this
// tree: treatments come from a settings file (java.util.Properties, weblab=treatment), by default
// stubs/data/weblab/treatments.properties, another path through system property stubs.weblab.treatments.
package com.amazon.drcs.client.weblab;

import android.util.Log;

import com.amazon.drcs.client.exception.DRCSInvalidInputException;
import com.amazon.drcs.client.weblab.dto.DRCSWeblabClientConfig;
import com.amazon.drcs.client.weblab.dto.LocalOverrideResult;
import com.amazon.drcs.client.weblab.dto.TreatmentWithoutRecordTriggerResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A local override (lock) wins over the file; a weblab the file does not name has no treatment,
 * so the caller keeps its default. The file is read on every lookup, so edits show at once.
 */
public class SettingsFileWeblabClient implements IWeblabDRCSClient {
    private static final String TAG = "Stub";

    private final DRCSWeblabClientConfig mConfig;
    private final File mFile;
    private final Map<String, String> mOverrides = new ConcurrentHashMap<>();

    public SettingsFileWeblabClient(DRCSWeblabClientConfig config, File file) {
        mConfig = config;
        mFile = file;
    }

    @Override
    public TreatmentWithoutRecordTriggerResult getTreatmentWithoutRecordTrigger(String weblabName,
            String directedId, String sessionId) throws DRCSInvalidInputException {
        String treatment = lookup(weblabName);
        Log.d(TAG, "DRCS.getTreatmentWithoutRecordTrigger " + weblabName + " session=" + sessionId
                + " -> " + treatment);
        return new TreatmentWithoutRecordTriggerResult(weblabName, treatment, directedId, sessionId);
    }

    @Override
    public Optional<String> getTreatmentWithRecordTrigger(String weblabName, String directedId,
            String sessionId) throws DRCSInvalidInputException {
        String treatment = lookup(weblabName);
        Log.d(TAG, "DRCS.getTreatmentWithRecordTrigger " + weblabName + " session=" + sessionId
                + " -> " + treatment);
        return Optional.ofNullable(treatment);
    }

    @Override
    public boolean recordTrigger(TreatmentWithoutRecordTriggerResult result) {
        Log.d(TAG, "DRCS.recordTrigger " + result.getWeblabName() + " "
                + result.getTreatmentOptional().orElse(null));
        return result.getTreatmentOptional().isPresent();
    }

    @Override
    public LocalOverrideResult setLocalOverride(String weblabName, String treatment)
            throws DRCSInvalidInputException {
        check(weblabName);
        check(treatment);
        Log.d(TAG, "DRCS.setLocalOverride " + weblabName + " " + treatment);
        mOverrides.put(weblabName, treatment);
        return new LocalOverrideResult(true, true);
    }

    @Override
    public LocalOverrideResult removeLocalOverride(String weblabName)
            throws DRCSInvalidInputException {
        check(weblabName);
        Log.d(TAG, "DRCS.removeLocalOverride " + weblabName);
        boolean removed = mOverrides.remove(weblabName) != null;
        return new LocalOverrideResult(removed, false);
    }

    @Override
    public LocalOverrideResult hasLocalOverride(String weblabName) throws DRCSInvalidInputException {
        check(weblabName);
        return new LocalOverrideResult(true, mOverrides.containsKey(weblabName));
    }

    private String lookup(String weblabName) throws DRCSInvalidInputException {
        check(weblabName);
        String override = mOverrides.get(weblabName);
        if (override != null) {
            return override;
        }
        Properties treatments = new Properties();
        if (mFile.isFile()) {
            try (InputStream in = new FileInputStream(mFile)) {
                treatments.load(in);
            } catch (IOException e) {
                Log.w(TAG, "DRCS cannot read " + mFile + ": " + e);
            }
        }
        return treatments.getProperty(weblabName);
    }

    private static void check(String name) throws DRCSInvalidInputException {
        if (name == null || name.isEmpty()) {
            throw new DRCSInvalidInputException("null or empty input");
        }
    }
}
