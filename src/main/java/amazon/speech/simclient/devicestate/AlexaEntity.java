package amazon.speech.simclient.devicestate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * AlexaEntity represents an interface allowed through the whitelist.
 * An AlexaEntity consists of three parts: the namespace identifier of the interface,
 * the specific interface's name, and the type of the entity.
 */
public class AlexaEntity implements Parcelable {
    private static final String TAG = AlexaEntity.class.getName();

    /** Namespace of the interface */
    private final String mNamespace;

    /** Name of the event or directive */
    private final String mName;

    /** The type of interface described by the AlexaEntity */
    private final EntityType mEntityType;

    /**
     * Constructs an AlexaEntity.
     * @param namespace String denoting the namespace of the entity.
     * @param name String specifying the interface's name.
     * @param entityType {@link EntityType} of the entity.
     */
    public AlexaEntity(String namespace, String name, EntityType entityType) {
        mNamespace = namespace;
        mName = name;
        mEntityType = entityType;
    }

    /**
     * Reads the Bundle written by writeToParcel, so the key names in BundleKeys must stay the same
     * on both sides.
     */
    public AlexaEntity(Bundle bundle) {
        mNamespace = bundle.getString(BundleKeys.NAMESPACE);
        mName = bundle.getString(BundleKeys.NAME);
        // valueOf throws NullPointerException if the key is absent, and IllegalArgumentException
        // for a name not in EntityType.
        mEntityType = EntityType.valueOf(bundle.getString(BundleKeys.ENTITY_TYPE));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.NAMESPACE, mNamespace);
        bundle.putString(BundleKeys.NAME, mName);
        // Stored as text so the reader can rebuild it with valueOf. A null entityType makes this
        // line throw.
        bundle.putString(BundleKeys.ENTITY_TYPE, mEntityType.toString());
        out.writeBundle(bundle);
    }

    /** Creates an {@link AlexaEntity} from a {@link Parcel} */
    public static final Parcelable.Creator<AlexaEntity> CREATOR = new Parcelable.Creator<AlexaEntity>() {
        @Override
        public AlexaEntity createFromParcel(Parcel in) {
            // readBundle gives null when no Bundle was written, so the constructor fails with
            // NullPointerException. That is logged and rethrown, not swallowed.
            try {
                Bundle bundle = in.readBundle();

                return new AlexaEntity(bundle);
            } catch (NullPointerException ex) {
                Log.e(TAG, "No Bundle provided, failing");
                throw ex;
            }
        }

        @Override
        public AlexaEntity[] newArray(int size) {
            return new AlexaEntity[size];
        }
    };

    private static class BundleKeys {
        static final String NAMESPACE = "NAMESPACE";
        static final String NAME = "NAME";
        static final String ENTITY_TYPE = "ENTITY_TYPE";
    }
}
