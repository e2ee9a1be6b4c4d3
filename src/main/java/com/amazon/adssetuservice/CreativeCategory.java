/*
 * Names ten creative categories as string constants and returns all of them from values() in
 * declaration order. The class itself cannot be instantiated.
 */
package com.amazon.adssetuservice;

public class CreativeCategory {
    public static final String APP = "app";

    public static final String AUDIOBOOK = "audiobook";

    public static final String EBOOK = "ebook";

    public static final String MAGAZINE = "magazine";

    public static final String MATURE = "mature";

    public static final String MOVIE = "movie";

    public static final String MUSIC = "music";

    public static final String NEWSPAPER = "newspaper";

    public static final String TVSERIES = "tvSeries";

    public static final String VIDEOGAME = "videoGame";

    /**
     * This array must hold the same strings as the constants above, spelled and cased alike. A
     * constant added without a matching entry here is left out of values().
     */
    private static final String[] values = new String[] {
        "app",
        "audiobook",
        "ebook",
        "magazine",
        "mature",
        "movie",
        "music",
        "newspaper",
        "tvSeries",
        "videoGame"
    };

    /**
     * Throwing here also stops creation through reflection, not just through ordinary code.
     */
    private CreativeCategory() {
        // Constants holder; not meant to be instantiated.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the single static array rather than a copy, so every caller gets the same object and
     * should only read from it.
     */
    public static String[] values() {
        return values;
    }

}
