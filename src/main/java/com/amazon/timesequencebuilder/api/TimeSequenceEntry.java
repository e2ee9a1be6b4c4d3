/*
 * Base for parcelable event entries that share a type code, segment id, actor, timestamp and two
 * Bundles, one for metadata and one for type-specific payload extras. An entry is made either by a
 * subclass builder or by CREATOR. The builder's build checks the common fields, then the subtype
 * fields, and uses the current time when no timestamp was set. CREATOR reads the type code first
 * and hands the rest of the parcel to the matching subclass constructor. writeToParcel writes the
 * type code and then the fields in the order the parcel constructor reads them, so the two must
 * stay in step.
 */
package com.amazon.timesequencebuilder.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.amazon.timesequencebuilder.api.utils.LogTag;
import com.amazon.timesequencebuilder.api.utils.StringConverter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * TimeSequenceBuilder event entry, identified by its {@link #getSegmentId()} and
 * {@link #getTimestamp()} fields.
 */
public abstract class TimeSequenceEntry implements Parcelable {
    /**
     * Instance entry, the common entry type.
     */
    public static final int TYPE_INSTANCE = 0;

    /**
     * Error entry.
     */
    public static final int TYPE_ERROR = 1;

    /**
     * Session metadata entry.
     */
    public static final int TYPE_SESSION_META = 2;

    /**
     * Parceling/deparceling helper.
     */
    public static final Parcelable.Creator<TimeSequenceEntry> CREATOR = new Creator();

    /**
     * SimpleDateFormat is not thread-safe, so this instance serves only as a template that
     * getDateFormatter clones.
     */
    private static final DateFormat DATE_FORMAT;

    static {
        DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        // With the zone set to UTC, the literal 'Z' in the pattern is accurate; for example,
        // timestamp 0 formats as 1970-01-01T00:00:00.000Z.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The clone is made under the class lock, so concurrent toString calls each format with their
     * own copy and never share mutable formatter state.
     */
    private static synchronized DateFormat getDateFormatter() {
        return (DateFormat) DATE_FORMAT.clone();
    }

    private final int type;
    private final String segmentId;
    private final String actor;
    private final long timestamp;
    private final Bundle metadata;
    /**
     * Protected so that subclasses can read and write their own keys in it, such as the instance
     * entry's name.
     */
    protected final Bundle payloadExtras;

    private static class Creator implements Parcelable.Creator<TimeSequenceEntry> {
        private static final String TAG = LogTag.forClass(Creator.class);

        @Override
        public TimeSequenceEntry createFromParcel(Parcel parcel) {
            // The type code is used up here, before the subclass constructor runs, so the parcel
            // constructor takes the type as an argument instead of reading it.
            final int type = parcel.readInt();
            switch (type) {
                case TYPE_INSTANCE:
                    return new TimeSequenceInstanceEntry(parcel);
                case TYPE_ERROR:
                    return new TimeSequenceErrorEntry(parcel);
                case TYPE_SESSION_META:
                    return new TimeSequenceSessionMetaEntry(parcel);
                default:
                    // An unknown type code is logged and null is returned instead of an entry, so
                    // callers of createFromParcel must handle null.
                    Log.wtf(TAG, "Cannot deparcel unknown entry type: " + type);
                    return null;
            }
        }

        @Override
        public TimeSequenceEntry[] newArray(int size) {
            return new TimeSequenceEntry[size];
        }
    }

    /**
     * Both Bundles are kept as the references passed in; nothing is copied here.
     */
    protected TimeSequenceEntry(@Type int type,
                                String segmentId,
                                String actor,
                                long timestamp,
                                Bundle metadata,
                                Bundle payloadExtras) {
        this.type = type;
        this.segmentId = segmentId;
        this.actor = actor;
        this.timestamp = timestamp;
        this.metadata = metadata;
        this.payloadExtras = payloadExtras;
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them after the type code. The
     * concrete class's class loader is used to unpack the Bundle contents.
     */
    protected TimeSequenceEntry(@Type int type, Parcel parcel) {
        this.type = type;
        this.segmentId = parcel.readString();
        this.actor = parcel.readString();
        this.timestamp = parcel.readLong();
        this.metadata = parcel.readBundle(getClass().getClassLoader());
        this.payloadExtras = parcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The type code goes first because CREATOR reads it to choose which subclass constructor
        // parses the rest.
        parcel.writeInt(this.type);
        parcel.writeString(this.segmentId);
        parcel.writeString(this.actor);
        parcel.writeLong(this.timestamp);
        parcel.writeBundle(this.metadata);
        parcel.writeBundle(this.payloadExtras);
    }

    @Override
    public String toString() {
        // The segment id is not part of this text. The timestamp is formatted with a fresh copy of
        // the UTC formatter.
        return String.format(
                "Entry [Type: %s, Actor: %s, Timestamp: %s, Metadata: %s, PayloadExtras: %s]",
                StringConverter.typeToString(type),
                actor,
                getDateFormatter().format(new Date(getTimestamp())),
                metadata,
                payloadExtras);
    }

    public int getType() {
        return this.type;
    }

    public String getSegmentId() {
        return this.segmentId;
    }

    public String getActor() {
        return this.actor;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Bundle getMetadata() {
        return this.metadata;
    }


    public static abstract class BaseBuilder<T extends TimeSequenceEntry,
            S extends BaseBuilder<T, S>> {
        /**
         * A null string and -1 mark fields that were never set. build rejects a null or empty
         * segment id or actor, and it treats any negative timestamp as "use now".
         */
        private String segmentId = null;
        private String actor = null;
        private long timestamp = -1;
        private final Bundle metadata = new Bundle();
        protected final Bundle payloadExtras = new Bundle();
        /**
         * getClass() returns the concrete builder, so log messages carry the subclass's tag.
         */
        private final String tag = LogTag.forClass(this.getClass());

        /**
         * Subclasses return themselves here, so chained setters keep the concrete builder type and
         * subtype setters such as name() can follow segmentId().
         */
        protected abstract S getThis();

        protected abstract T buildFinalType(String segmentId,
                                            String actor,
                                            long timestamp,
                                            Bundle metadata,
                                            Bundle payloadExtras);

        /**
         * Validates the type-specific fields of the derived builder. Called by {@link #build()}
         * after the basic entry fields have been validated.
         *
         * @return true if the type-specific fields are valid.
         */
        protected abstract boolean validateFinalTypeFields();

        protected BaseBuilder() {
        }

        /**
         * Set the segment id of this entry.
         * @param manifoldId The segment id.
         * @return external builder instance.
         */
        public S segmentId(@NonNull String manifoldId) {
            // @NonNull is only an annotation, so a null value is stored here and is rejected later
            // in build by validateBasicEntryFields.
            this.segmentId = manifoldId;
            return this.getThis();
        }

        /**
         * Set the actor associated with this entry.
         * @param actor The actor who caused this entry to be sent.
         * @return External builder instance.
         */
        public S actor(@NonNull String actor) {
            this.actor = actor;
            return this.getThis();
        }

        public S timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this.getThis();
        }

        public S withMetadata(@NonNull String key, @NonNull String value) {
            // All withMetadata overloads write to one Bundle, so reusing a key replaces the
            // earlier value, even one of another type.
            this.metadata.putString(key, value);
            return this.getThis();
        }

        public S withMetadata(@NonNull String key, long value) {
            this.metadata.putLong(key, value);
            return this.getThis();
        }

        public S withMetadata(@NonNull String key, boolean value) {
            this.metadata.putBoolean(key, value);
            return this.getThis();
        }

        /**
         * Validate and construct a new TimeSequenceEntry. Does not modify the state of the
         * Builder, so several TimeSequenceEntry(s) can be created from one Builder.
         *
         * @return The new entry.
         */
        public T build() throws IllegalArgumentException {
            // The && stops early, so the subtype check runs only when the common fields pass.
            // Either failure throws the same exception, and the actual cause goes only to the log.
            if (this.validateBasicEntryFields() && this.validateFinalTypeFields()) {
                return this.buildFinalType(
                        this.segmentId,
                        this.actor,
                        this.getTimestampOrNow(),
                        metadata,
                        payloadExtras);
            } else {
                throw new IllegalArgumentException("Invalid configuration, could not instantiate TimeSequenceEntry");
            }
        }

        private boolean validateBasicEntryFields() {
            // TextUtils.isEmpty treats null and "" alike, so both an unset field and an empty
            // string fail.
            if (TextUtils.isEmpty(this.segmentId)) {
                Log.e(this.tag, "SegmentId cannot be empty");
                return false;
            }

            if (TextUtils.isEmpty(this.actor)) {
                Log.e(this.tag, "Actor cannot be empty");
                return false;
            }

            return true;
        }

        // A negative timestamp means none was set, so the current time is used.
        private long getTimestampOrNow() {
            // For example, timestamp(0) keeps 0, while timestamp(-5) or no call at all gives the
            // clock time at the moment build runs, so each such build gets its own time.
            return this.timestamp < 0
                    ? System.currentTimeMillis()
                    : this.timestamp;
        }
    }

    /**
     * SOURCE retention means the allowed type values are checked only by source tooling; nothing
     * is enforced at runtime.
     */
    @IntDef({TYPE_INSTANCE, TYPE_ERROR, TYPE_SESSION_META})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}
}
