package amazon.speech.simclient.presentation;

import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Representation of a presentation object consisting of uri and a list of Resource.
 */
public class Presentation {

    private String mUri;
    private List<Resource> mResources;

    /**
     * constructs a Presentation object with the string for uri and a list of Resource.
     * @param uri the string for the uri.
     * @param resources a list of Resource.
     */
    public Presentation(@JsonProperty("uri") final String uri,
                        @JsonProperty("resources") final List<Resource> resources) {
        // A missing uri or resources throws NullPointerException, so Jackson cannot build a
        // Presentation without both.
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(resources);
        this.mUri = uri;
        // The list is kept as given, not copied, so later changes by the caller show up in
        // toBundle.
        this.mResources = resources;
    }

    /**
     * get the string for presentation uri.
     * @return the string for the uri.
     */
    @JsonProperty("uri")
    public String getUri() {
        return mUri;
    }

    /**
     * get the list of Resource for presentation.
     * @return a list of Resource.
     */
    @JsonProperty("resources")
    public List<Resource> getResources() {
        return mResources;
    }

    /**
     * constructs the Bundle from the attributes of presentation and return to the caller.
     * the string for "uri" is constructed as the key of the string for presentation uri.
     * "resources" is constructed as the basic of the list of ArrayList parcelable of resource.
     * @return the Bundle which contains key/value pairs of uri and resources.
     */
    public Bundle toBundle() {
        Bundle result = new Bundle();
        // These keys, uri and resources, are what the receiving side of the bundle reads.
        result.putString("uri", mUri);
        // Each Resource becomes a nested Bundle inside an ArrayList.
        result.putParcelableArrayList("resources",
                Resource.toParcelableArrayList(mResources));
        return result;
    }
}
