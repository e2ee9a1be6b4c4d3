package com.garmenex.video.content.model;

/**
 * What selecting a content item does; {@link #getValue()} is the key used in action payloads.
 */
public enum ActionType {
    PLAY_VIDEO_ACTION("playVideo"),
    DETAIL_PAGE_ACTION("detailPage");

    private final String value;

    ActionType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * How an action is carried out; {@link #getValue()} is the outer key of an action payload.
     */
    public enum Protocol {
        DEEP_LINKING("deepLinking");

        private final String value;

        Protocol(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
