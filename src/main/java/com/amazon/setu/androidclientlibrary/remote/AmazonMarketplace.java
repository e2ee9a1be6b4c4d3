/*
 * Maps a marketplace id string to one of three region codes, or to unknown, through
 * getOPFRegionFromPFM. The other members are the constants that switch compares against and the
 * region codes it returns. The private constructor blocks instantiation.
 */
package com.amazon.setu.androidclientlibrary.remote;

/**
 * Consolidates the Amazon Marketplace enums and corresponding resolving logic into a single place for easier handling
 */
public final class AmazonMarketplace {
    private AmazonMarketplace() {
    }

    public static final String US = "ATVPDKIKX0DER";
    public static final String UK = "A1F83G8C2ARO7P";
    /**
     * GB holds the same value as UK, so a GB id reaches the EU region through the UK case; listing
     * both as cases would not compile as a duplicate label.
     */
    public static final String GB = "A1F83G8C2ARO7P";

    public static final String DE = "A1PA6795UKMFR9";
    public static final String FR = "A13V1IB3VIYZZH";
    public static final String IT = "APJ6JRA9NG5V4";
    public static final String ES = "A1RKKUPIHCS9HS";
    public static final String NL = "A1805IZSGTT6HS";
    public static final String IN = "A21TJRUUN4KGV";
    public static final String JP = "A1VC38T7YXB528";
    public static final String AU = "A39IBJ37TRP1C6";
    public static final String CA = "A2EUQ1WTGCTBG2";
    public static final String MX = "A1AM78C64UM0Y8";

    public static final String CN = "AAHKV2X7AFYLW";
    public static final String BR = "A2Q3Y263D00KWC";

    /**
     * AT is an alias for DE, so an AT id resolves to the EU region through the DE case.
     */
    public static final String AT = DE;

    // Consolidated regions from the marketplaces above
    public static final String OPF_REGION_EU = "eu";
    public static final String OPF_REGION_FE = "fe";
    public static final String OPF_REGION_NA = "na";
    public static final String OPF_REGION_UNKNOWN = "unknown";

    public static String getOPFRegionFromPFM(String pfM) {
        if (pfM == null) {
            // A null id yields unknown instead of the NullPointerException a switch on a null
            // string would throw.
            return OPF_REGION_UNKNOWN;
        }
        switch (pfM) {
            case US:
            case CA:
            case BR:
            case MX:
                return OPF_REGION_NA;
            case JP:
            case AU:
                return OPF_REGION_FE;
            case IT:
            case ES:
            case NL:
            case DE:
            case UK:
            case IN:
            case FR:
                return OPF_REGION_EU;
            default:
                // Any id not listed above, CN among them, lands here; in prod RemoteDataSource
                // then falls back to its NA endpoint and counts the unknown region.
                return OPF_REGION_UNKNOWN;
        }
    }
}
