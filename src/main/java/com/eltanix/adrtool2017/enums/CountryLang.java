/*
 * Pairs each country constant, whose name doubles as its ISO code, with a language code, and
 * resolves language codes back to countries by case-insensitive linear search.
 */
package com.eltanix.adrtool2017.enums;

/**
 * Enum holding locales and DB countries names for countries
 * DB countries consists of <strong>ISO</strong> instances of instances
 */

public enum CountryLang {
    CS("CS"),
    DK("DA"),
    EN("EN"),
    DE("DE"),
    FI("FI"),
    FR("FR"),
    ES("ES"),
    HU("HU"),
    IT("IT"),
    NL("NL"),
    NO("NO"),
    PL("PL"),
    PT("PT"),
    RO("RO"),
    RU("RU"),
    SK("SK"),
    SE("SV"),
    TR("TR"),
    HR("HR"),
    SL("SL"),
    GR("EL"),
    EE("ET"),
    IS("IS"),
    LT("LT"),
    LV("LV"),
    TH("TH"),
    RS("SR"),
    BG("BG"),
    MK("MK");

    String locale;

    CountryLang(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    public String getISO() {
        return this.name();
    }

    /**
     * Returns the first constant whose language code matches, so "sv" gives SE; an unknown or null
     * code falls back to EN.
     */
    public static CountryLang fromLocaleString(String locale){
        for (CountryLang country: CountryLang.values()){
            if (country.getLocale().equalsIgnoreCase(locale))
                return country;
        }
        //return English version as default
        return CountryLang.EN;
    }

    /**
     * True if any listed country uses this language code; an empty array gives false.
     */
    public static boolean isLocaleEqualToAnyCountry(String locale, CountryLang[] countries){
        for (CountryLang country: countries){
            if (country.getLocale().equalsIgnoreCase(locale)){
                return true;
            }
        }
        return false;
    }
}
