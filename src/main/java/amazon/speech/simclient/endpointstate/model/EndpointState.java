/*
 * Holds an endpoint state made of an identifier, optional metadata and a payload, and carries it
 * across processes as a Parcelable. CREATOR rebuilds an instance by reading the three parts in the
 * same order writeToParcel writes them. equals and hashCode compare the parts field by field, and
 * two null parts count as equal.
 */
package amazon.speech.simclient.endpointstate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class representing endpoint state
 */
public class EndpointState implements Parcelable {

    /**
     * Parcelable creator
     */
    public static final Parcelable.Creator<EndpointState> CREATOR = new Parcelable.Creator<EndpointState>() {
        @Override
        public EndpointState createFromParcel(Parcel in) {
            // Parts are read as identifier, then metadata, then payload. This must match
            // writeToParcel, because a different order would hand each part's bytes to the wrong
            // class. Each part is read with its own class's loader.
            EndpointStateIdentifier endpointStateIdentifier = in.readParcelable(EndpointStateIdentifier.class.getClassLoader());
            EndpointStateMetadata endpointStateMetadata = in.readParcelable(EndpointStateMetadata.class.getClassLoader());
            EndpointStatePayload endpointStatePayload = in.readParcelable(EndpointStatePayload.class.getClassLoader());
            return new EndpointState(endpointStateIdentifier, endpointStateMetadata, endpointStatePayload);
        }

        @Override
        public EndpointState[] newArray(int size) {
            return new EndpointState[size];
        }
    };

    private final EndpointStateIdentifier mEndpointStateIdentifier;
    private final EndpointStateMetadata mEndpointStateMetadata;
    private final EndpointStatePayload mEndpointStatePayload;

    /**
     * Constructor for this class
     * @param endpointStateIdentifier identifier for this state
     * @param endpointStatePayload payload for this state
     */
    public EndpointState(EndpointStateIdentifier endpointStateIdentifier, EndpointStatePayload endpointStatePayload) {
        // The state built here has no metadata. It still parcels, because writeParcelable stores a
        // null marker that reads back as null.
        this(endpointStateIdentifier, null, endpointStatePayload);
    }

    /**
     * Constructor for this class
     * @param endpointStateIdentifier identifier for this state
     * @param endpointStateMetadata metadata for this state
     * @param endpointStatePayload payload for this state
     */
    public EndpointState(EndpointStateIdentifier endpointStateIdentifier, EndpointStateMetadata endpointStateMetadata, EndpointStatePayload endpointStatePayload) {
        this.mEndpointStateIdentifier = endpointStateIdentifier;
        this.mEndpointStateMetadata = endpointStateMetadata;
        this.mEndpointStatePayload = endpointStatePayload;
    }

    public EndpointStateIdentifier getEndpointStateIdentifier() {
        return mEndpointStateIdentifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mEndpointStateIdentifier, flags);
        // Metadata may be null, for example when the two-argument constructor was used.
        // writeParcelable writes a null marker for it, and readParcelable in CREATOR returns null
        // for that marker.
        out.writeParcelable(mEndpointStateMetadata, flags);
        out.writeParcelable(mEndpointStatePayload, flags);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        if (mEndpointStateIdentifier != null) {
            // A null part is skipped rather than added as zero. With only an identifier whose hash
            // is h, the result is 31*17 + h = 527 + h.
            result = prime * result + mEndpointStateIdentifier.hashCode();
        }
        if (mEndpointStateMetadata != null) {
            result = prime * result + mEndpointStateMetadata.hashCode();
        }
        if (mEndpointStatePayload != null) {
            result = prime * result + mEndpointStatePayload.hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Only an object of exactly the same runtime class can match, so a subclass instance never
        // equals a plain EndpointState.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        if (other == this) {
            return true;
        }

        EndpointState otherEndpointState = (EndpointState) other;

        // A part matches when both sides are null, or when this side's part equals the other's.
        if (mEndpointStateIdentifier == null ? otherEndpointState.mEndpointStateIdentifier != null : !mEndpointStateIdentifier.equals(otherEndpointState.mEndpointStateIdentifier)) {
            return false;
        }
        if (mEndpointStateMetadata == null ? otherEndpointState.mEndpointStateMetadata != null : !mEndpointStateMetadata.equals(otherEndpointState.mEndpointStateMetadata)) {
            return false;
        }
        if (mEndpointStatePayload == null ? otherEndpointState.mEndpointStatePayload != null : !mEndpointStatePayload.equals(otherEndpointState.mEndpointStatePayload)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Metadata goes through String.valueOf, so a null metadata prints as "null".
        return String.format("mEndpointStateIdentifier: %s, " + "mEndpointStateMetadata: %s, " + "mEndpointStatePayload: %s", mEndpointStateIdentifier.toString(), String.valueOf(mEndpointStateMetadata), mEndpointStatePayload.toString());
    }
}
