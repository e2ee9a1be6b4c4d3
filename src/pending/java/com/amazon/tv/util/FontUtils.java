package com.amazon.tv.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

/**
 * Utils for setting font on view.
 */
public class FontUtils {
    private static final String TAG = FontUtils.class.getSimpleName();

    /**
     * Ordinals are the int font IDs taken by setFont(TextView, int) and getTypeface(int).
     * Reordering or inserting constants changes which face an ID selects. Some constants share a
     * face, for example HelveticaNeue and HelveticaNeueMedium.
     */
    public enum FontType {
        HelveticaNeue(Typeface.create("helvetica_lt_65_medium", Typeface.NORMAL)),
        HelveticaNeueMedium(Typeface.create("helvetica_lt_65_medium", Typeface.NORMAL)),
        HelveticaNeueBold(Typeface.create("helvetica_lt_75_bold", Typeface.NORMAL)),
        HelveticaNeueLight(Typeface.create("helvetica_ne_lt_45_lt", Typeface.NORMAL)),
        HelveticaNeueUltraLight(Typeface.create("helvetica_ne_lt_45_lt", Typeface.NORMAL)),
        HelveticaNeueLightItalic(Typeface.create("helvetica_lt_56_italic", Typeface.ITALIC)),
        HelveticaNeueBoldItalic(Typeface.create("helvetica_lt_76_bold_italic", Typeface.BOLD_ITALIC));

        private static FontType[] sFontTypes = null;
        private final Typeface mTypeface;
        FontType(Typeface face) {
            mTypeface =  face;
        }

        public Typeface getTypeface() {
            return mTypeface;
        }

        /**
         * values() clones the array on every call, so it is cached once. The lock gives concurrent
         * first callers the same array.
         */
        private static synchronized FontType[] getFontTypes() {
            if (sFontTypes == null) {
                sFontTypes = values();
            }
            return sFontTypes;
        }
     }

     /**
      * Sets font on TextView.
      *
      * @param textView The TextView to set font
      * @param typeface The Typeface
      */
     public static void setFont(TextView textView, Typeface typeface) {
         // A null typeface leaves the view unchanged.
         if (typeface != null) {
             textView.setTypeface(typeface);
             // setTypeface resets some formatting for some reason
             // add subpixel text rendering again
             textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
         }
     }

     /**
      * @param textView
      * @param font Name of font/type face.
      * @deprecated Use {@link #setFont(TextView, int)} instead whenever possible.
      */
     @Deprecated
     public static void setFont(TextView textView, String font){
         if (font != null) {
             // valueOf is case-sensitive and throws IllegalArgumentException for a name that is
             // not a constant. The name is mapped to its ordinal and resolved through
             // getTypeface(int).
             setFont(textView, FontType.valueOf(font).ordinal());
         } else {
             Log.w(TAG, "Fontable without font");
             // Chose the default font
             setFont(textView, FontType.HelveticaNeue.getTypeface());
         }
     }

     /**
      * Sets typeface on TextView.
      *
      * @param textView
      */
     public static void setFont(TextView textView, int font) {
         Typeface typeface = getTypeface(font);

         setFont(textView, typeface);
     }

     /**
      * Gets typeface by font identifier.
      *
      * @param font The font identifier
      */
     public static Typeface getTypeface(int font) {
         // Out-of-range IDs, including negatives, fall back to HelveticaNeue instead of throwing.
         FontType fontType = (font >= 0 && font < FontType.getFontTypes().length) ?
                 FontType.getFontTypes()[font] : null;
         if (fontType == null) {
             Log.w(TAG, "Using default font. Valid font not supplied.");
             // Using default font face
             fontType = FontType.HelveticaNeue;
             if(Utils.isSafeLoggable(TAG, Log.VERBOSE)){
                 Log.v(TAG, "Specified font " + font + " not in FontUtils.FontType");
             }
         }
         return fontType.getTypeface();
     }

    /**
     * Given the pfm and device type, provide the locale
     * Tries to get the locale based on the marketplace
     * If locale based on marketplace is not supported, use the
     * default device locale.
     * @param useMarketplace if marketplace supports localization
     * @param textView for which locale is set
     */
    public static void setTextViewLocale(TextView textView, boolean useMarketplace) {
        if (useMarketplace) {
            setTextViewLocaleBasedOnPfm(textView);
        } else {
            setTextViewLocaleToUserDefault(textView);
        }
    }

    /**
     * Given the pfm and device type, provide the locale
     * Tries to get the locale based on the marketplace
     * If locale based on marketplace is not supported, use the
     * default device locale.
     * @param textView for which locale is set
     */
    public static void setTextViewLocaleBasedOnPfm(TextView textView) {
        String pfm = UserLocationManager.getPreferredMarketplace();
        // A PFM with no map entry, IN for example, or a null PFM gives null here and falls back to
        // the default locale.
        Locale locale = sPfmToLocaleMap.get(pfm);
        if(locale != null) {
            textView.setTextLocale(locale);
        } else {
            // locale for device marketplace is not available
            // hence, fallback to defaults
            locale = setTextViewLocaleToUserDefault(textView);
            Log.w(TAG, "setTextViewLocaleBasedOnPfm() - Unsupported PFM " + pfm + ". Falling back to user's default locale: " + locale);
        }
    }

    /**
     * Sets the TextView's locale to user's default system locale.
     * @param textView The text view.
     * @return The System's locale
     */
    public static Locale setTextViewLocaleToUserDefault(TextView textView) {
        // The default is read on each call, so a later change of the default locale applies to
        // later calls.
        final Locale locale = Locale.getDefault();
        textView.setTextLocale(locale);
        return locale;
    }

    // Map of marketplace to locale
    private static final HashMap<String, Locale> sPfmToLocaleMap;

    static {
        // UK and US map to country locales; DE, FR and JP map to language-only locales.
        sPfmToLocaleMap = new HashMap<>();
        sPfmToLocaleMap.put(AmazonMarketplace.DE, Locale.GERMAN);
        sPfmToLocaleMap.put(AmazonMarketplace.FR, Locale.FRENCH);
        sPfmToLocaleMap.put(AmazonMarketplace.JP, Locale.JAPANESE);
        sPfmToLocaleMap.put(AmazonMarketplace.UK, Locale.UK);
        sPfmToLocaleMap.put(AmazonMarketplace.US, Locale.US);
    }
}
