/*
 * Records when an endpoint state was sampled and the sample's uncertainty in milliseconds. It is
 * parceled as the time string followed by the long. equals and hashCode both use the two fields.
 */
package amazon.speech.simclient.endpointstate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class representing metadata for any endpoint state
 */
public class EndpointStateMetadata implements Parcelable {

    /**
     * Parcelable creator
     */
    public static final Parcelable.Creator<EndpointStateMetadata> CREATOR = new Parcelable.Creator<EndpointStateMetadata>() {
        @Override
        public EndpointStateMetadata createFromParcel(Parcel in) {
            // The string is read before the long, which is the order writeToParcel writes them.
            // Swapping the order would misread the stream.
            String timeOfSample = in.readString();
            long uncertaintyInMs = in.readLong();
            return new EndpointStateMetadata(timeOfSample, uncertaintyInMs);
        }

        @Override
        public EndpointStateMetadata[] newArray(int size) {
            return new EndpointStateMetadata[size];
        }
    };

    private final String mTimeOfSample;
    private final long mUncertaintyInMilliseconds;

    /**
     * Constructor for this class
     * @param timeOfSample  time at which the state was sampled
     * @param uncertaintyInMilliseconds  uncertainty of the sample in milliseconds
     */
    public EndpointStateMetadata(String timeOfSample, long uncertaintyInMilliseconds) {
        this.mTimeOfSample = timeOfSample;
        this.mUncertaintyInMilliseconds = uncertaintyInMilliseconds;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTimeOfSample);
        out.writeLong(mUncertaintyInMilliseconds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        // The cast keeps only the low 32 bits of the uncertainty. For 250 ms and a time string
        // with hash t, the result is 31 * (31*17 + 250) + t = 24087 + t.
        result = prime * result + (int) (mUncertaintyInMilliseconds);
        result = prime * result + mTimeOfSample.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Only an object of exactly the same runtime class can match.
        if(other == null || other.getClass() != getClass()) {
            return false;
        }
        if(other == this) {
            return true;
        }

        EndpointStateMetadata otherState = (EndpointStateMetadata) other;
        // Both values must match. The time strings are compared with String.equals, so they must
        // match exactly, including case.
        return mUncertaintyInMilliseconds == otherState.mUncertaintyInMilliseconds
                && mTimeOfSample.equals(otherState.mTimeOfSample);
    }

    @Override
    public String toString() {
        return String.format("mUncertaintyInMilliseconds: %d, mTimeOfSample: %s",
                mUncertaintyInMilliseconds, mTimeOfSample);
    }
}
