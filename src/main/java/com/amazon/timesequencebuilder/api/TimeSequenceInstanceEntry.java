/*
 * Concrete entry for generic named events. It stores its name under one key in the inherited
 * payload extras, so the name travels in the parcel with the base fields. Its Builder adds a name
 * setter and requires a non-empty name when build runs. The parcel constructor serves the base
 * CREATOR.
 */
package com.amazon.timesequencebuilder.api;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.timesequencebuilder.api.utils.LogTag;

/**
 * Instance entry, representing a generic event. It is constructed with a name that cannot be
 * empty.
 */
public class TimeSequenceInstanceEntry extends TimeSequenceEntry {
    /**
     * Key under which the name lives in payload extras; name(), validateFinalTypeFields and
     * getName all depend on it.
     */
    private static final String PAYLOAD_NAME = "name";

    public static class Builder extends BaseBuilder<TimeSequenceInstanceEntry, Builder> {
        private static final String TAG = LogTag.forClass(Builder.class);

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        protected TimeSequenceInstanceEntry buildFinalType(String segmentId,
                                                           String actor,
                                                           long timestamp,
                                                           Bundle metadata,
                                                           Bundle payloadExtras) {
            return new TimeSequenceInstanceEntry(
                    segmentId,
                    actor,
                    timestamp,
                    metadata,
                    payloadExtras);
        }

        @Override
        protected boolean validateFinalTypeFields() {
            // A name that was never set, or was set to null or "", fails here, so build throws
            // IllegalArgumentException.
            if (TextUtils.isEmpty(payloadExtras.getString(PAYLOAD_NAME))) {
                Log.e(TAG, "Name cannot be empty");
                return false;
            }

            return true;
        }

        /**
         * Returns this Builder, so name() can be chained in any order with the base setters. A
         * null name is accepted here and rejected only at build.
         */
        public Builder name(String name) {
            payloadExtras.putString(PAYLOAD_NAME, name);
            return this;
        }
    }

    /**
     * Package-private so the base CREATOR can call it. The type code has already been read by the
     * time this runs.
     */
    TimeSequenceInstanceEntry(Parcel parcel) {
        super(TYPE_INSTANCE, parcel);
    }

    /**
     * Private, so code outside this class can only create entries through Builder and its
     * validation.
     */
    private TimeSequenceInstanceEntry(String segmentId,
                                      String actor,
                                      long timestamp,
                                      Bundle metadata,
                                      Bundle payloadExtras) {
        super(TYPE_INSTANCE, segmentId, actor, timestamp, metadata, payloadExtras);
    }

    public String getName() {
        return this.payloadExtras.getString(PAYLOAD_NAME);
    }
}
