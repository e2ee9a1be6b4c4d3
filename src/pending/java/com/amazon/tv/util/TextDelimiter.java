package com.amazon.tv.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.config.DeviceInfo;

import java.util.Map;

/**
 * All string resources allow placement of any TextDelimiter value by the developer.
 * These value placements are then replaced by the Launcher Library prior to display.
 * <p>
 * For example, the developer might make a string resource:
 * <pre>
 * @string/pairingScreenError="Error pairing your TV device. Please retry in ${pairingTimeout} seconds."
 * </pre>
 * To set the Launcher Library Text Delimiter values, call the static {@link #init(Context)}
 * method.
 * <p>
 * By default the following delimiters are replaced:
 * <ul>
 *     <li>{@link #PAIRING_TIMEOUT}</li>
 *     <li>{@link #PRODUCT_NAME}</li>
 * </ul>
 * To set a delimited value, call {@link #setDelimiterReplacementValue(CharSequence)} on the constant.
 */
public enum TextDelimiter {
    PAIRING_TIMEOUT("pairingTimeout"),
    PRODUCT_NAME("productName");

    /** @return The delimiter key */
    public String getDelimiter() {
        return mDelimiter;
    }

    private final String mDelimiter;
    /**
     * Replacement values keyed by delimiter name. A placement whose name has no value here is left
     * in the text unchanged.
     */
    private static final Map<String, CharSequence> DELIMITER_LIST = new ArrayMap<>(values().length);
    private static Context sApp;

    TextDelimiter(String delimiter) {
        mDelimiter = delimiter;
    }

    /** Sets the value for the delimiter Value.
     * @param replacementValue The value to replace the delimiter placement value in the
     *                         string resources. */
    public void setDelimiterReplacementValue(CharSequence replacementValue) {
        DELIMITER_LIST.put(mDelimiter, replacementValue);
    }

    /** Initializes the currently used replacements values of replaceable Text Delimiters.
     * <p>
     * <b>This routine should be called as early as possible after launch</b>.
     *
     * @param app The application or service context. */
    public static void init(Context app) {
        // Kept for performReplacements(int). sApp stays null until init runs, so that overload
        // must not be called before init.
        sApp = app.getApplicationContext();
        final Resources r = app.getResources();
        // This is a string resource ID, resolved through the caller's resources on the next line.
        int mProductNameID = LauncherLibrarySettings.getInstance().getProductName();

        PRODUCT_NAME.setDelimiterReplacementValue(r.getText(mProductNameID));

        int pairingTimeout = DeviceInfo.getInstance().getPairingTimeout();
        // The timeout is substituted as its decimal string, e.g. 30 becomes "30".
        PAIRING_TIMEOUT.setDelimiterReplacementValue(String.valueOf(pairingTimeout));
    }

    /**
     * Searches the provided text for the presence of any Launcher Library String Resource
     * delimiter placements and replace found short hand placements with registered values.
     *
     * @param text Any string resource text to be checked for delimiters
     */
    public static CharSequence performReplacements(final CharSequence text) {
        // Null and empty input are returned as-is, not wrapped in a builder.
        if (TextUtils.isEmpty(text)) return text;

        final SpannableStringBuilder spanText = new SpannableStringBuilder(text);

        int length = text.length();
        for (int i = 0; i < length; i++) {

            if (isDelimiterStart(i, spanText)) {

                // i + 2 skips the "${". The first '}' after it closes the placement, so placements
                // cannot nest.
                int delimiterEnd = findDelimiterEnd(i + 2, spanText);
                //Check if valid delimiter was found
                if (delimiterEnd != -1) {

                    //Get the delimiter text as a string
                    final int cnt = delimiterEnd - (i + 2);
                    char[] hovercharc = new char[cnt];
                    spanText.getChars(i + 2, delimiterEnd, hovercharc, 0);
                    String delimiter = new String(hovercharc);

                    // Now check to see if we actually want to replace this text
                    CharSequence replacementText = DELIMITER_LIST.get(delimiter);

                    if (replacementText != null) {
                        // Replaces from '$' through '}' inclusive. For "${productName}", cnt is 11
                        // and 14 characters are replaced.
                        spanText.replace(i, delimiterEnd + 1, replacementText); //+1 is for the ending "}"

                        // -1 since the loop increment moves past the replacement
                        i += replacementText.length() - 1;
                        // Keeps length equal to the builder's current length. Replacing the
                        // 17-character "${pairingTimeout}" with "30" shrinks it by 15. Replacement
                        // text is stepped over, so a "${" inside it is never expanded. An empty
                        // replacement leaves i unchanged, so the character shifted into i is
                        // checked next.
                        length = length + replacementText.length() - (cnt + 3);
                    }
                }
            }
        }

        return spanText;
    }

    public static CharSequence performReplacements(int stringResourceID) {
        return performReplacements(sApp.getText(stringResourceID));
    }

    private static int findDelimiterEnd(int start, SpannableStringBuilder text) {
        int length = text.length();
        for (int i = start; i < length; i++) {

            char charAt = text.charAt(i);
            if (charAt == '}') {
                return i;
            }
        }

        return -1;
    }

    private static boolean isDelimiterStart(int index, SpannableStringBuilder text) {
        // Bounds check comes before charAt(index + 1), so a trailing '$' is not a delimiter start.
        return (text.charAt(index) == '$' && (index + 1) < text.length() && text.charAt(index + 1) == '{');
    }
}
