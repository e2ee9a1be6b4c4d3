package amazon.speech.simclient.display.alexadisplaywindow;

import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

/**
 *
 * Class to define a window instance.  Will contain the given windows specifics.
 *
 */

@JsonFilter("WindowInstanceVersionFilter")
public class WindowInstance {

    private String mId;
    private String mTemplateId;
    private String mToken;
    private WindowConfiguration mConfiguration;
    /**
     * Zero or below means no interaction has been recorded; see
     * getTimeSinceLastInteractionInMilliseconds.
     */
    private long mLastInteractionTimestamp;
    private boolean mIsVisible;
    private boolean mInFocus;
    private String mParentWindowId;

    protected WindowInstance(
            @JsonProperty(value = "id") String id,
            @JsonProperty(value = "templateId") String templateId,
            @JsonProperty(value = "token") String token,
            @JsonProperty(value = "configuration") WindowConfiguration configuration,
            boolean isVisible,
            boolean inFocus,
            @JsonProperty(value = "parentWindowId") String parentWindowId) {

        // id, templateId and configuration must be non-null; token and parentWindowId may be null.
        Preconditions.checkNotNull(id);
        Preconditions.checkNotNull(templateId);
        Preconditions.checkNotNull(configuration);

        this.mId = id;
        this.mTemplateId = templateId;
        this.mToken = token;
        this.mConfiguration = configuration;
        this.mIsVisible = isVisible;
        this.mInFocus = inFocus;
        this.mParentWindowId = parentWindowId;
    }

    /**
     * A window instance that is neither visible nor in focus and has no parent window.
     */
    public WindowInstance(String id, String templateId, String token, WindowConfiguration configuration) {
        this(id, templateId, token, configuration, false, false, null);
    }

    /**
     * Builder object to build {@link WindowInstance}
     */
    public static class Builder {
        private String mId;
        private String mTemplateId;
        private String mToken;
        private WindowConfiguration mConfiguration;
        private boolean mIsVisible;
        private boolean mInFocus;
        private String mParentWindowId;

        public Builder setId(String id) {
            this.mId = id;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            this.mTemplateId = templateId;
            return this;
        }

        public Builder setToken(String token) {
            this.mToken = token;
            return this;
        }

        public Builder setConfiguration(WindowConfiguration configuration) {
            this.mConfiguration = configuration;
            return this;
        }

        public Builder setVisibility(boolean isVisible){
            this.mIsVisible = isVisible;
            return this;
        }

        public Builder setFocus(boolean isInFocus){
            this.mInFocus = isInFocus;
            return this;
        }

        /**
         * Throws NullPointerException from the constructor if id, templateId or configuration was
         * never set. Visibility and focus default to false when not set.
         */
        public WindowInstance build(){
            return new WindowInstance(
                    mId,
                    mTemplateId,
                    mToken,
                    mConfiguration,
                    mIsVisible,
                    mInFocus,
                    mParentWindowId);
        }
    }

    /**
     * Return this windows identifier
     * @return string value for the window identifier
     */
    @JsonProperty("id")
    public String getId() {
        return mId;
    }


    /**
     * Return this windows template identifier
     * @return  The string of the window template identifier
     */
    @JsonProperty("templateId")
    public String getTemplateId() {
        return mTemplateId;
    }


    /**
     * Return this windows token
     * @return  The string of the window token
     */
    @JsonProperty("token")
    public String getToken() {
       return mToken;
    }


    /**
     * Returns the {@link WindowConfiguration} object of the given windows instance
     * @return  The given {@link WindowConfiguration} object
     */
    @JsonProperty("configuration")
    public WindowConfiguration getConfiguration() {
        return mConfiguration;
    }


    /**
     * Returns the time since last interaction based on last interaction time and current time
     * @return milliseconds since last interaction, or -1 if there was none.
     */
    @JsonProperty("timeSinceLastInteractionInMilliseconds")
    public long getTimeSinceLastInteractionInMilliseconds() {
        // -1 is returned when the timestamp is zero or negative. Example: a timestamp of 1000 and
        // a clock of 4500 give 3500.
        long timeSinceLastInteractionInMilliseconds = -1;
        if (mLastInteractionTimestamp > 0) {
            // The value is computed on every call, so the JSON output and the Bundle can differ if
            // they are taken at different moments.
            long currentTime = System.currentTimeMillis();
            timeSinceLastInteractionInMilliseconds = currentTime - mLastInteractionTimestamp;
        }
        return timeSinceLastInteractionInMilliseconds;
    }

    @JsonProperty("parentWindowId")
    public String getParentWindowId() {
        return mParentWindowId;
    }

    /**
     * Excluded from JSON and package-private; serialised output carries only the elapsed time,
     * never the raw timestamp.
     */
    @JsonIgnore
    long getLastInteractionTimestamp() {
        return mLastInteractionTimestamp;
    }


    /**
     * Returning if the window is currently in the visible state.
     * @return boolean true the window is currently visible to the user. false otherwise
     */
    @JsonIgnore
    public boolean getWindowInstanceVisibility(){
        return mIsVisible;
    }


    /**
     * Returning if the window currently is in the focus state.
     * @return boolean true the window is in focus otherwise false.
     */
    @JsonIgnore
    public boolean getWindowInstanceIsInFocus(){
        return mInFocus;
    }

    public Bundle toBundle() {

        final Bundle windowInstanceBundle = new Bundle();

        windowInstanceBundle.putString("id", mId);
        windowInstanceBundle.putString("templateId", mTemplateId);
        windowInstanceBundle.putString("token", mToken);
        // configuration is non-null by construction, so the nested Bundle can always be built.
        windowInstanceBundle.putBundle("configuration", mConfiguration.toBundle());
        // Holds the elapsed time at the moment of the call, or -1.
        windowInstanceBundle.putLong("timeSinceLastInteractionInMilliseconds", getTimeSinceLastInteractionInMilliseconds());
        // Visibility and focus go into the Bundle even though their getters are excluded from
        // JSON.
        windowInstanceBundle.putBoolean("isVisible", mIsVisible);
        windowInstanceBundle.putBoolean("inFocus", mInFocus);
        windowInstanceBundle.putString("parentWindowId", mParentWindowId);

        return windowInstanceBundle;
    }
}
