/*
 * Wraps one payload string so it can cross Binder as a Parcelable and be compared by value. The
 * string is written and read as a single parcel field. equals, hashCode and toString all accept a
 * null payload.
 */
package amazon.speech.simclient.endpointstate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * JSON payload of one endpoint state.
 */
public class EndpointStatePayload implements Parcelable {

    public static final Parcelable.Creator<EndpointStatePayload> CREATOR = new Parcelable.Creator<EndpointStatePayload>() {
        @Override
        public EndpointStatePayload createFromParcel(Parcel in) {
            return new EndpointStatePayload(in.readString());
        }

        @Override
        public EndpointStatePayload[] newArray(int size) {
            return new EndpointStatePayload[size];
        }
    };

    private final String mPayload;

    public EndpointStatePayload(String payload) {
        mPayload = payload;
    }

    public String getPayload() {
        return mPayload;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mPayload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode yields 0 for a null payload, so null payloads hash consistently with
        // equals.
        return Objects.hashCode(mPayload);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        return Objects.equals(mPayload, ((EndpointStatePayload) other).mPayload);
    }

    @Override
    public String toString() {
        // String.valueOf gives the text null for a null payload instead of throwing.
        return String.valueOf(mPayload);
    }
}
