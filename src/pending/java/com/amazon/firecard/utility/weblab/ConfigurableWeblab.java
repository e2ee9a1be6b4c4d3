/*
 * Wraps a JSON config describing a weblab and reads each field from it on every call, with no
 * caching. A missing field, or one holding the text "null", falls back as follows: the name
 * becomes FAKE_FALLBACK_WEBLAB_NAME with a warning, the default treatment becomes C, the gate
 * becomes null, and the treatment count becomes the constructor's default. toJson writes any
 * Weblab back out through its getters. Equality and hashing use the config's string form plus the
 * default count.
 */
package com.amazon.firecard.utility.weblab;

import android.text.TextUtils;

import com.amazon.firecard.utility.FireLog;
import com.amazon.firecard.utility.RuntimeUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import org.json.JSONException;
import org.json.JSONObject;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public final class ConfigurableWeblab implements Weblab {

    public static final String NAME_KEY = "name";
    public static final String GATE_KEY = "gate";
    public static final String DEFAULT_TREATMENT_KEY = "default_treatment";
    public static final String TREATMENT_COUNT_KEY = "treatment_count";
    public static final String DESCRIPTION_KEY = "description";
    private static final int DEFAULT_TREATMENT_COUNT = 1;

    public static final String FAKE_FALLBACK_WEBLAB_NAME = "FAKE_FALLBACK_WEBLAB_NAME";
    public static final Treatment FALLBACK_WEBLAB_TREATMENT = Treatment.C;

    private static final String TAG = FireLog.getTag(ConfigurableWeblab.class);
    // A field holding the string "null" is treated as missing.
    private static final String NULL_INDICATOR = "null";

    private final JSONObject config;
    private final int defaultTreatmentCount;

    /**
     * Creates a weblab backed by the given config, with a default treatment count of one.
     */
    public ConfigurableWeblab(JSONObject config) {
        this(config, DEFAULT_TREATMENT_COUNT);
    }

    @JsonCreator
    public ConfigurableWeblab(@JsonProperty("config") JSONObject config,
                              @JsonProperty("defaultTreatmentCount") int defaultTreatmentCount) {
        // A null config is rejected here, so every getter can use config without checking it.
        if (config == null) {
            throw new NullPointerException();
        }
        this.config = config;
        this.defaultTreatmentCount = defaultTreatmentCount;
    }

    @Override
    public String getName() {
        // optString returns an empty string for an absent key. An absent name and one holding
        // "null" therefore both lead to the fallback name.
        String lab = config.optString(NAME_KEY);
        if (TextUtils.isEmpty(lab) || NULL_INDICATOR.equals(lab)) {
            RuntimeUtils.warnOrWtf(TAG, "Empty remote config key: " + NAME_KEY, missingFieldException(NAME_KEY));
            return FAKE_FALLBACK_WEBLAB_NAME;
        }
        return lab;
    }

    @Override
    public String getGate() {
        // The null fallback makes a missing gate return null rather than an empty string. A gate
        // holding "null" also becomes null.
        String gate = config.optString(GATE_KEY, null);
        return NULL_INDICATOR.equals(gate) ? null : gate;
    }

    @Override
    public Treatment getDefaultTreatment() {
        // Treatment C is kept when the field is empty, "null", or not a Treatment constant name.
        Treatment treatment = FALLBACK_WEBLAB_TREATMENT;
        String treatmentString = config.optString(DEFAULT_TREATMENT_KEY);
        if (!TextUtils.isEmpty(treatmentString) && !NULL_INDICATOR.equals(treatmentString)) {
            try {
                // valueOf is case-sensitive and needs an exact constant name. "c" throws here, and
                // C is kept.
                treatment = Treatment.valueOf(treatmentString);
            } catch (IllegalArgumentException ex) {
                // The configured treatment value is an invalid treatment name
                RuntimeUtils.warnOrWtf(TAG, "Empty or incorrect remote config key: " + DEFAULT_TREATMENT_KEY, missingFieldException(DEFAULT_TREATMENT_KEY));
            }
        }
        return treatment;
    }

    @Override
    public int getTreatmentCount() {
        // optInt returns defaultTreatmentCount when the key is absent or its value cannot be read
        // as a number.
        return config.optInt(TREATMENT_COUNT_KEY, defaultTreatmentCount);
    }

    @Override
    public String getDescription() {
        // Returns an empty string when no description is set.
        return config.optString(DESCRIPTION_KEY);
    }

    private static RuntimeException missingFieldException(String key) {
        return new IllegalArgumentException("Remote Weblab must have " + key + " field");
    }

    /**
     * Uses the Weblab getters, so their fallbacks apply. A config without a name is written with
     * FAKE_FALLBACK_WEBLAB_NAME. The gate is not written.
     */
    public static JSONObject toJson(Weblab lab) throws JSONException {
        JSONObject json = new JSONObject()
            .put(NAME_KEY, lab.getName())
            .put(DEFAULT_TREATMENT_KEY, lab.getDefaultTreatment().name());
        json.put(TREATMENT_COUNT_KEY, lab.getTreatmentCount());
        json.put(DESCRIPTION_KEY, lab.getDescription());
        return json;
    }

    @Override
    public String toString() {
        String res = "";
        try {
            // Any exception from getName() is swallowed, and the label stays empty, giving
            // "ConfigurableWeblab()".
            res = getName();
        } catch (Exception e) {
            //suppress logging here
        }
        return ConfigurableWeblab.class.getSimpleName() + "(" + res + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ConfigurableWeblab) {
            ConfigurableWeblab that = (ConfigurableWeblab) other;
            // Two weblabs are equal only when the configs' string forms match exactly and the
            // default counts are the same.
            return that.config.toString().equals(this.config.toString()) && that.defaultTreatmentCount == this.defaultTreatmentCount;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal weblabs get equal hashes.
        return config.toString().hashCode() * 31 + defaultTreatmentCount;
    }
}
