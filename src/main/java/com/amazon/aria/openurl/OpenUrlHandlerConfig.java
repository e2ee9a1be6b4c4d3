/*
 * Holds OpenURL settings built by the nested Builder: each setter stores its value and returns the
 * builder for chaining, and build() copies the current values into a new config. Only the skill id
 * gets a default; the lists and label prefix stay null if never set, and the lists are kept as the
 * same objects the builder was given.
 */
package com.amazon.aria.openurl;

import java.util.List;

/**
 * Settings of {@link OpenUrlHandlerMultimodal}: whether custom schemes are handled, the skill asking, the
 * skills allowed to deep link and the apps that may be deep linked to.
 */
public class OpenUrlHandlerConfig {
    private final boolean isCustomSchemeEnabled;
    private final String skillId;
    private final List<String> allowedListedClients;
    private final List<String> deeplinkingAppsList;
    private final String interactionLabelPrefix;

    private OpenUrlHandlerConfig(Builder builder) {
        this.isCustomSchemeEnabled = builder.isCustomSchemeEnabled;
        // An unset or null skill id becomes empty here, so getSkillId never returns null.
        this.skillId = builder.skillId == null ? "" : builder.skillId;
        this.allowedListedClients = builder.allowedListedClients;
        this.deeplinkingAppsList = builder.deeplinkingAppsList;
        this.interactionLabelPrefix = builder.interactionLabelPrefix;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean getIsCustomSchemeEnabled() {
        return isCustomSchemeEnabled;
    }

    public String getSkillId() {
        return skillId;
    }

    public List<String> getAllowedListedClients() {
        return allowedListedClients;
    }

    public List<String> getDeeplinkingAppsList() {
        return deeplinkingAppsList;
    }

    public String getInteractionLabelPrefix() {
        return interactionLabelPrefix;
    }

    public static class Builder {
        /**
         * Defaults to false, so custom schemes stay off unless the builder is told otherwise.
         */
        private boolean isCustomSchemeEnabled;
        private String skillId;
        private List<String> allowedListedClients;
        private List<String> deeplinkingAppsList;
        private String interactionLabelPrefix;

        public Builder isCustomSchemeEnabled(boolean isCustomSchemeEnabled) {
            this.isCustomSchemeEnabled = isCustomSchemeEnabled;
            return this;
        }

        public Builder skillId(String skillId) {
            this.skillId = skillId;
            return this;
        }

        public Builder allowedListedClients(List<String> allowedListedClients) {
            this.allowedListedClients = allowedListedClients;
            return this;
        }

        public Builder deeplinkingAppsList(List<String> deeplinkingAppsList) {
            this.deeplinkingAppsList = deeplinkingAppsList;
            return this;
        }

        public Builder interactionLabelPrefix(String interactionLabelPrefix) {
            this.interactionLabelPrefix = interactionLabelPrefix;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can yield
         * several configs, and later setter calls do not change a config already built.
         */
        public OpenUrlHandlerConfig build() {
            return new OpenUrlHandlerConfig(this);
        }
    }
}
