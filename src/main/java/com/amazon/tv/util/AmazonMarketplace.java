package com.amazon.tv.util;

import java.util.Locale;

/**
 * Devices are typically sold only in specific countries which correspond to
 * PFM(Platform Marketplace ID).
 *
 * @deprecated This class is deprecated.
 */
@Deprecated
public class AmazonMarketplace {
    /** US marketplace. */
    public final static String US = "ATVPDKIKX0DER";
    /** Japan marketplace. */
    public final static String JP = "A1VC38T7YXB528";
    /** UK marketplace. */
    public final static String UK = "A1F83G8C2ARO7P";
    /** DE marketplace. */
    public final static String DE = "A1PA6795UKMFR9";
    /** FR marketplace. */
    public final static String FR = "A13V1IB3VIYZZH";
    /** IN marketplace. */
    public final static String IN = "A21TJRUUN4KGV";

    private static final String COUNTRY_INDIA = "IN";
    private static final String LANGUAGE_TAG_INDIA = "en-IN";

    /** A list of MPIDs in the EU. */
    public static final String EUROPE[] = { UK, DE, FR };

    /**
     * Convert PFM to country code.
     */
    public static String getCountryForPFM(String pfm) {
        String countryCode = null;
        // A null pfm makes this switch throw NullPointerException. Any ID not listed, including
        // US, gives the US country code.
        switch (pfm) {
            case JP:
                countryCode = Locale.JAPAN.getCountry();
                break;
            case UK:
                countryCode = Locale.UK.getCountry();
                break;
            case DE:
                countryCode = Locale.GERMANY.getCountry();
                break;
            case IN:
                // The country comes from the "IN" constant, so the result is "IN". The "en-IN" tag
                // only supplies the language, which getCountry() ignores.
                countryCode = new Locale(Locale.forLanguageTag(LANGUAGE_TAG_INDIA).getLanguage(), COUNTRY_INDIA).getCountry();
                break;
            // FR falls through to default, so it maps to the US country code, not to France.
            case FR:
                // Hit default in the switch.
            default:
                countryCode = Locale.US.getCountry();
                break;
        }
        return countryCode;
    }
}
