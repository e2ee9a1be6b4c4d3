/*
 * Maps each supported marketplace to a fixed id string, a web domain and a Locale, all exposed
 * through getters. US serves as the DEFAULT. isGivenMarketPlace lets callers test an incoming id
 * string against a constant without caring about letter case.
 */
package com.amazon.ftv.screensaver.framework;

import java.util.Locale;

/**
 *  This class's purpose is to provide a quick way to map a particular marketplace to its country domain, locale and its ID.
 */
public enum   Marketplace {
    /**
     * Entries with no predefined Locale constant build one from language and country codes, while
     * others such as CANADA reuse the Locale constant.
     */
    AUSTRALIA("A39IBJ37TRP1C6", "amazon.com.au",   new Locale("en", "AU")),
    BRAZIL("A2Q3Y263D00KWC",    "amazon.com.br",   new Locale("pt", "BR")),
    CANADA("A2EUQ1WTGCTBG2",    "amazon.ca",       Locale.CANADA),
    CHINA("AAHKV2X7AFYLW",      "amazon.cn",       Locale.CHINA),
    FRANCE("A13V1IB3VIYZZH",    "amazon.fr",       Locale.FRANCE),
    GERMANY("A1PA6795UKMFR9",   "amazon.de",       Locale.GERMANY),
    INDIA("A21TJRUUN4KGV",      "amazon.in",       new Locale("en", "IN")),
    INDONESIA("A3BUE4CVFSERTV", "amazon.co.id",    new Locale("in", "ID")),
    ITALY("APJ6JRA9NG5V4",      "amazon.it",       Locale.ITALY),
    JAPAN("A1VC38T7YXB528",     "amazon.co.jp",    Locale.JAPAN),
    MEXICO("A1AM78C64UM0Y8",    "amazon.com.mx",   new Locale("es", "MX")),
    NETHERLANDS("A1805IZSGTT6HS","amazon.nl",      new Locale("nl", "NL")),
    RUSSIA("AD2EMQ3L3PG8S",     "amazon.com.ru",   new Locale("ru", "RU")),
    SPAIN("A1RKKUPIHCS9HS",     "amazon.es",       new Locale("es", "ES")),
    UK("A1F83G8C2ARO7P",        "amazon.co.uk",    Locale.UK),
    US("ATVPDKIKX0DER",         "amazon.com",      Locale.US)
    ;

    /**
     * Alias for the US constant, the same instance, not a separate entry.
     */
    public static final Marketplace DEFAULT = Marketplace.US;

    private final Locale locale;

    private final String id;

    private final String domain;

    Marketplace(String id, String domain, Locale locale) {
        this.id = id;
        this.domain = domain;
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    /**
     * Indicates whether given marketPlace id is same as this Marketplace
     */
    public boolean isGivenMarketPlace(final String marketPlace) {
        // The comparison ignores case, so the lower-cased form of US's id matches US, and a null
        // argument returns false.
        return getId().equalsIgnoreCase(marketPlace);
    }
}
