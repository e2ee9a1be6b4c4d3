package amazon.speech.simclient.presentation;

import android.os.Bundle;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation for a Resource object consisting of an id, a resourceType,
 * and a list of interfaces.
 */
public class Resource {

    private String mId;
    private ResourceType mType;
    private List<String> mInterfaces;

    /**
     * constructs a Resource object with the given id, resourceType, and list of interface.
     * @param id the id for this Resource.
     * @param type the type of ResourceType.
     * @param interfaces a list of interfaces.
     */
    public Resource(@JsonProperty("id") final String id,
                    @JsonProperty("type") final ResourceType type,
                    @JsonProperty("interfaces") final List<String> interfaces) {
        // Each of id, type and interfaces throws NullPointerException when null.
        Preconditions.checkNotNull(id);
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(interfaces);
        this.mId = id;
        this.mType = type;
        // Kept by reference; toBundle copies the list at the time it is called.
        this.mInterfaces = interfaces;
    }

    /**
     * gets id string for this Resource.
     * @return id string for this Resource.
     */
    @JsonProperty("id")
    public String getId() {
        return mId;
    }

    /**
     * gets ResourceType for this Resource.
     * @return ResourceType for this Resource.
     */
    @JsonProperty("type")
    public ResourceType getType() {
        return mType;
    }

    /**
     * gets a list of interfaces for this Resource.
     * @return inteface names for this Resource.
     */
    @JsonProperty("interfaces")
    public List<String> getInterfaces() {
        return mInterfaces;
    }

    /**
     * constructs Bundle from the attributes of this Resource.
     * the string for id is constructed as the key of the value of resource id.
     * type is constructed the key of the value of ResourceType.
     * interfaces is constructed the key of the ArrayList of string for interface.
     * @return the Bundle contains key/value pairs of id, type, interfaces.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("id", mId);
        // Sent as the enum constant name, so renaming a ResourceType constant changes the value on
        // the wire.
        bundle.putString("type", mType.name());
        // putStringArrayList needs an ArrayList, and the copy also keeps the bundle independent of
        // later list changes.
        bundle.putStringArrayList("interfaces", new ArrayList<>(mInterfaces));
        return bundle;
    }

    /**
     * constructs ArrayList of Parcelable for Resource list.
     * @param resources a list of Resource.
     * @return the constructed ArrayList of Parcelable for a list of Resource.
     */
    public static ArrayList<Parcelable> toParcelableArrayList(List<Resource> resources) {
        // A null list throws. An empty list gives an empty ArrayList. A null element throws
        // NullPointerException in the loop.
        Preconditions.checkNotNull(resources);
        ArrayList<Parcelable> parcelableList = new ArrayList<>();
        for (Resource resource : resources) {
            parcelableList.add(resource.toBundle());
        }
        return parcelableList;
    }
}
