/*
 * Value type for a namespace-and-name pair that can cross Binder as a Parcelable and serve as a
 * map key. writeToParcel and CREATOR handle the two strings in the same order. equals and hashCode
 * both compare both fields, and a null in one field equals a null in the other.
 */
package amazon.speech.simclient.endpointstate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Names one endpoint state: namespace and name.
 */
public class EndpointStateIdentifier implements Parcelable {

    /**
     * Reads namespace before name, matching writeToParcel; changing the order on one side only
     * would swap the two fields.
     */
    public static final Parcelable.Creator<EndpointStateIdentifier> CREATOR = new Parcelable.Creator<EndpointStateIdentifier>() {
        @Override
        public EndpointStateIdentifier createFromParcel(Parcel in) {
            String namespace = in.readString();
            String name = in.readString();
            return new EndpointStateIdentifier(namespace, name);
        }

        @Override
        public EndpointStateIdentifier[] newArray(int size) {
            return new EndpointStateIdentifier[size];
        }
    };

    private final String mNamespace;
    private final String mName;

    public EndpointStateIdentifier(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mNamespace);
        out.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mNamespace, mName);
    }

    @Override
    public boolean equals(Object other) {
        // Requires an exact class match, so a subclass instance never equals a base instance; this
        // keeps equals symmetric.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        EndpointStateIdentifier otherIdentifier = (EndpointStateIdentifier) other;
        return Objects.equals(mNamespace, otherIdentifier.mNamespace) && Objects.equals(mName, otherIdentifier.mName);
    }

    @Override
    public String toString() {
        // For example, namespace Alexa and name PowerState print as Alexa.PowerState, and a null
        // field prints as null.
        return mNamespace + "." + mName;
    }
}
