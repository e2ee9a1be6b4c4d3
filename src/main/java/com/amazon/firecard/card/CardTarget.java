package com.amazon.firecard.card;

/**
 * Card target will be populated in UpdateRequest cardInfo field for its corresponding card target key.
 */
public class CardTarget {

    /**
     * CardInfo key will be used to find target of a UpdateRequest in FXI to determine which card to send update to.
     */
    public static final String KEY_TARGET = "TARGET";

    /**
     * Target name of the root NavItem.
     */
    public static final String TARGET_TOP_LEVEL_NAV_ITEM = "root";

    /**
     * These fields are set during class initialization, before the declaration of DELIMITER is
     * reached. That works only because DELIMITER is a compile-time constant. A non-constant
     * initializer there would put "null" between the elements of every path below. This one yields
     * "home @@ myAppsAndGames".
     */
    public static final String TARGET_HOME_MY_APPS_AND_GAMES = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.MY_APPS_AND_GAMES.getString());

    /**
     * Three elements because featured sits under the Apps nav item: "apps @@ featured @@
     * myAppsAndGames".
     */
    public static final String TARGET_APPS_FEATURED_MY_APPS_AND_GAMES = createTargetPath(TopLevelNavId.APPS.getString(),
            AppsSubLevelNavId.FEATURED.getString(), ItemGroupId.MY_APPS_AND_GAMES.getString());

    public static final String TARGET_HOME_RECENTS = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.RECENTS.getString());

    public static final String TARGET_LIBRARY_RECENTS = createTargetPath(TopLevelNavId.LIBRARY.getString(), ItemGroupId.RECENTS.getString());

    public static final String TARGET_HOME_ON_NOW = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.ON_NOW.getString());

    public static final String TARGET_HOME_INPUTS = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.INPUTS.getString());

    public static final String TARGET_LIVE_ON_NOW = createTargetPath(TopLevelNavId.LIVE.getString(), ItemGroupId.ON_NOW.getString());

    public static final String TARGET_LIVE_SCHEDULED_ROW = createTargetPath(TopLevelNavId.LIVE.getString(),
            ItemGroupId.SCHEDULED_RECORDING.getString());

    public static final String TARGET_LIVE_RECORDED_PROGRAMS_ROW = createTargetPath(TopLevelNavId.LIVE.getString(),
            ItemGroupId.RECORDED_PROGRAMS.getString());

    public static final String TARGET_LIVE_MY_RECORDINGS_ROW = createTargetPath(TopLevelNavId.LIVE.getString(),
            ItemGroupId.MY_RECORDINGS.getString());

    public static final String TARGET_LIVE_UTILITY_ROW = createTargetPath(TopLevelNavId.LIVE.getString(), ItemGroupId.UTILITY.getString());

    public static final String TARGET_LIVE_PREVIEW = createTargetPath(TopLevelNavId.LIVE.getString(), ItemGroupId.LIVE_PREVIEW.getString());

    /**
     * Has only two elements, "apps @@ featured", so it is a string prefix of
     * TARGET_APPS_FEATURED_MY_APPS_AND_GAMES.
     */
    public static final String TARGET_ROWE_MY_APPS_AND_GAMES_ROW_ID = createTargetPath(TopLevelNavId.APPS.getString(), AppsSubLevelNavId.FEATURED.getString());

    /**
     * Function-card targets add one element to a row path: "home @@ myAppsAndGames @@
     * functionCard".
     */
    public static final String TARGET_HOME_MY_APPS_AND_GAMES_FUNCTION_CARD = createTargetPath(TopLevelNavId.HOME.getString(),
            ItemGroupId.MY_APPS_AND_GAMES.getString(), ItemGroupId.FUNCTION_CARD.getString());

    public static final String TARGET_APPS_FEATURED_MY_APPS_AND_GAMES_FUNCTION_CARD = createTargetPath(TopLevelNavId.APPS.getString(),
            AppsSubLevelNavId.FEATURED.getString(), ItemGroupId.MY_APPS_AND_GAMES.getString(), ItemGroupId.FUNCTION_CARD.getString());

    public static final String TARGET_LIVE_ON_NOW_FUNCTION_CARD = createTargetPath(TopLevelNavId.LIVE.getString(), ItemGroupId.ON_NOW.getString(),
            ItemGroupId.FUNCTION_CARD.getString());

    public static final String TARGET_HOME_ON_NOW_FUNCTION_CARD = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.ON_NOW.getString(),
            ItemGroupId.FUNCTION_CARD.getString());

    public static final String TARGET_ALEXA_DESTINATION_APP_PEEK = createTargetPath(TopLevelNavId.ALEXA_DESTINATION.getString(),
            ItemGroupId.APP_PEEK.getString());

    public static final String TARGET_SILK_APP_PEEK_ROW = createTargetPath(TopLevelNavId.SILK.getString(), ItemGroupId.APP_PEEK.getString());

    /**
     * The extra "1" gives "silk @@ appPeek @@ 1", which differs from TARGET_SILK_APP_PEEK_ROW.
     */
    public static final String TARGET_SILK_APP_PEEK_ROW2 = createTargetPath(TopLevelNavId.SILK.getString(), ItemGroupId.APP_PEEK.getString(), "1");

    /**
     * Uses the literal "livetv" rather than {@link TopLevelNavId#LIVE}.
     */
    public static final String TARGET_LIVE_RECENTS = createTargetPath("livetv", ItemGroupId.RECENTS.getString());


    /**
     * There is one target per OVERFLOW_PEEK_CDA value, all under home, for example "home @@
     * overflowPeekCDA1".
     */
    public static final String TARGET_OVERFLOW_PEEK_CDA1  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA1.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA2  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA2.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA3  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA3.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA4  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA4.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA5  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA5.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA6  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA6.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA7  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA7.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA8  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA8.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA9  = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA9.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA10 = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA10.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA11 = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA11.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA12 = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA12.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA13 = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA13.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA14 = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA14.getString());
    public static final String TARGET_OVERFLOW_PEEK_CDA15 = createTargetPath(TopLevelNavId.HOME.getString(), ItemGroupId.OVERFLOW_PEEK_CDA15.getString());


    /**
     * Joins the elements with DELIMITER between them, with no leading or trailing delimiter. A
     * null or empty array throws IllegalArgumentException. A single element is returned unchanged.
     * A null element is appended as the text "null".
     */
    public static String createTargetPath(String... targetElements) {
        if (targetElements == null || targetElements.length == 0) {
            throw new IllegalArgumentException("Invalid targetElements parameter; it must be a list of one or more target element setings");
        }
        int length = targetElements.length;
        StringBuilder builder = new StringBuilder();
        for (String setting : targetElements) {
            builder.append(setting);
            // length counts the elements still to append, so no delimiter follows the last one.
            length--;
            if (length > 0) {
                builder.append(DELIMITER);
            }
        }
        return builder.toString();
    }

    /**
     * The delimiter for separating targetProto element names.
     */
    public static final String DELIMITER = " @@ ";

    /**
     * LayoutStencil ItemGroup IDs.
     *
     *       ~ Please don't add more ~
     */
    public enum ItemGroupId {
        /**
         * These strings are the path elements. Changing one changes every target built from it.
         */
        MY_APPS_AND_GAMES("myAppsAndGames"),
        ON_NOW("onNow"),
        RECENTS("recents"),
        FEATURED_ROTATOR("featuredRotator"),
        SPONSORED("sponsored"),
        INPUTS("inputs"),
        RECOMMENDATION("recommendation"),
        ANDROID_TV_RECS_ROW("androidTvRecs"),
        SCHEDULED_RECORDING("scheduledRecording"),
        RECORDED_PROGRAMS("recordedProgram"),
        MY_RECORDINGS("myRecordings"),
        LIVE_PREVIEW("livePreview"),
        BLACKBIRD("sponsored-blackbird"),
        UTILITY("utility"), // Live workflow
        FUNCTION_CARD("functionCard"),
        APP_PEEK("appPeek"), // Alexa Destination, Silk
        OVERFLOW_PEEK_CDA1("overflowPeekCDA1"),
        OVERFLOW_PEEK_CDA2("overflowPeekCDA2"),
        OVERFLOW_PEEK_CDA3("overflowPeekCDA3"),
        OVERFLOW_PEEK_CDA4("overflowPeekCDA4"),
        OVERFLOW_PEEK_CDA5("overflowPeekCDA5"),
        OVERFLOW_PEEK_CDA6("overflowPeekCDA6"),
        OVERFLOW_PEEK_CDA7("overflowPeekCDA7"),
        OVERFLOW_PEEK_CDA8("overflowPeekCDA8"),
        OVERFLOW_PEEK_CDA9("overflowPeekCDA9"),
        OVERFLOW_PEEK_CDA10("overflowPeekCDA10"),
        OVERFLOW_PEEK_CDA11("overflowPeekCDA11"),
        OVERFLOW_PEEK_CDA12("overflowPeekCDA12"),
        OVERFLOW_PEEK_CDA13("overflowPeekCDA13"),
        OVERFLOW_PEEK_CDA14("overflowPeekCDA14"),
        OVERFLOW_PEEK_CDA15("overflowPeekCDA15");

        private final String mId;

        ItemGroupId(String id) {
            mId = id;
        }

        /**
         * This string value is the target name.  Do NOT use this as an implicit way to compare.  Use {@link #equals}.
         * @see #equals(String)
         * @return the focusTargetName.
         */
        public String getString() {
            return mId;
        }

        /**
         * This string value is the target name.  Prefer to use this method over {@link #getString}.
         * @param targetName the targetName to compare against.
         * @return true if this equals the input targetName, otherwise false.
         */
        public boolean equals(String targetName) {
            // This overloads Object.equals and does not override it, so the argument must have
            // static type String. Passed as an Object, the call compares the enum itself and
            // returns false. A null argument returns false.
            return mId.equals(targetName);
        }
    }

    /**
     * LayoutStencil NavItem IDs.
     *
     *      ~ Please don't add more ~
     */
    public enum TopLevelNavId {
        /**
         * These strings start every target path, so changing one changes all matching targets.
         */
        HOME("home"),
        LIVE("live"),
        APPS("apps"),
        SETTINGS("settings"),
        LIBRARY("library"),
        ALEXA_DESTINATION("alexaDestination"),
        SILK("silk");

        private final String mId;

        TopLevelNavId(String id) {
            mId = id;
        }

        /**
         * This string value is the target name.  Do NOT use this as an implicit way to compare.  Use {@link #equals}.
         * @see #equals(String)
         * @return the focusTargetName.
         */
        public String getString() {
            return mId;
        }

        /**
         * This string value is the target name.  Prefer to use this method over {@link #getString}.
         * @param targetName the targetName to compare against.
         * @return true if this equals the input targetName, otherwise false.
         */
        public boolean equals(String targetName) {
            // This overloads Object.equals. Only an argument of static type String reaches this
            // string comparison, and null yields false.
            return mId.equals(targetName);
        }
    }

    /**
     * Sublevel NavItem IDs under the Apps Top NavItems
     *
     * They are different than the {@link TopLevelNavId}s because they are children of the top level Apps NavItem
     *
     *      ~ Please don't add more ~
     */
    public enum AppsSubLevelNavId {
        /**
         * Used as the second path element under apps.
         */
        FEATURED("featured"),
        GAMES("games"),
        CATEGORIES("categories");

        private final String mId;

        AppsSubLevelNavId(String id) {
            mId = id;
        }

        /**
         * This string value is the target name.  Do NOT use this as an implicit way to compare.  Use {@link #equals}.
         * @see #equals(String)
         * @return the focusTargetName.
         */
        public String getString() {
            return mId;
        }

        /**
         * This string value is the target name.  Prefer to use this method over {@link #getString}.
         * @param targetName the targetName to compare against.
         * @return true if this equals the input targetName, otherwise false.
         */
        public boolean equals(String targetName) {
            // This overloads Object.equals. Only an argument of static type String reaches this
            // string comparison, and null yields false.
            return mId.equals(targetName);
        }
    }
}
