/*
 * Holds the five reason strings as constants, and the private constructor prevents instances.
 * values() returns all five in declaration order.
 */
package com.amazon.p11.coral.definitions;

public class VisibilityChangeReason
{

    public static final String SCREENSAVER = "screensaver";

    public static final String SLEEP = "sleep";

    public static final String OTHER_CONTENT_CLICK = "otherContentClick";

    public static final String SELF_CLICK = "selfClick";

    public static final String TAB_SWITCH = "tabSwitch";

    private static final String[] values = 
        { SCREENSAVER, SLEEP, OTHER_CONTENT_CLICK, SELF_CLICK, TAB_SWITCH }; 

    /**
     * Throws, so even a reflective call to this constructor cannot create an instance.
     */
    private VisibilityChangeReason()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the shared static array itself, so writing into it changes what every later caller
     * sees.
     */
    public static String[] values()
    {
        return values;
    }
}
