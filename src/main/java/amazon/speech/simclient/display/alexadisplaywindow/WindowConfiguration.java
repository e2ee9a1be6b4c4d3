package amazon.speech.simclient.display.alexadisplaywindow;

import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

/**
 *
 * Class defines the specific configuration of a window template
 *
 */
public class WindowConfiguration {

    private String mInteractionMode;
    private String mSizeConfigurationId;

    /**
     * Constructor for WindowConfiguration.
     *
     * @param interactionMode Interaction mode of the given window template.  Cannot be null.
     * @param sizeConfigurationId ID of the size configuration of the given window template.  Cannot be null.
     */
    public WindowConfiguration(@JsonProperty(value = "interactionMode") String interactionMode, @JsonProperty(value = "sizeConfigurationId") String sizeConfigurationId) {

        // Both values are required; a null fails here at construction rather than later in JSON or
        // Bundle output.
        Preconditions.checkNotNull(interactionMode);
        Preconditions.checkNotNull(sizeConfigurationId);

        this.mInteractionMode = interactionMode;
        this.mSizeConfigurationId = sizeConfigurationId;
    }


    /**
     * Return the interaction mode
     *
     * @return string value for the interaction mode this configuration represents
     */
    @JsonProperty("interactionMode")
    public String getInteractionMode() {
        return mInteractionMode;
    }

    /**
     * Return the size configuration id
     *
     * @return string value for the size configuration id this configuration represents
     */
    @JsonProperty("sizeConfigurationId")
    public String getSizeConfigurationId() {
        return mSizeConfigurationId;
    }


    /**
     * The Bundle keys match the JSON property names, so both forms carry the same field names.
     */
    public Bundle toBundle() {

        final Bundle windowConfigBundle = new Bundle();

        windowConfigBundle.putString("interactionMode", mInteractionMode);
        windowConfigBundle.putString("sizeConfigurationId", mSizeConfigurationId);

        return windowConfigBundle;
    }
}
