/*
 * Names four reference kinds as string constants in a class that cannot be instantiated; values()
 * returns them in the order APP, VIDEO, LIVE, AD_HYDRATION.
 */
package com.amazon.adssetuservice;

public class AdReferenceType {
    
    private AdReferenceType() {
        // Throwing here also blocks construction through reflection.
        throw new UnsupportedOperationException();
    }

    public static String[] values() {
        return values;
    }

    public static final String APP = "APP";

    public static final String VIDEO = "VIDEO";

    public static final String LIVE = "LIVE";

    public static final String AD_HYDRATION = "AD_HYDRATION";

    private static final String[] values = new String[] { APP, VIDEO, LIVE, AD_HYDRATION };

}
