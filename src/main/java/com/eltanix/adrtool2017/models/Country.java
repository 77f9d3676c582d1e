/*
 * Pairs a country name with its CountryLang, flag drawable, instructions URL and psnLabel, all set
 * through the all-args constructor; @Data adds setters and equality.
 */
package com.eltanix.adrtool2017.models;

import android.graphics.drawable.Drawable;

import com.eltanix.adrtool2017.enums.CountryLang;

import java.net.URL;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Country {
    private String name;
    private CountryLang countryLang;
    private Drawable flag;
    private URL instructionsUrl;
    private String psnLabel;

    public String getName() {
        return name;
    }

    public CountryLang getCountryLang() {
        return countryLang;
    }

    public Drawable getFlag() {
        return flag;
    }

    public URL getInstructionsUrl() {
        return instructionsUrl;
    }

    public String getPsnLabel() {
        return psnLabel;
    }

    /**
     * The ISO code and the locale both come from the CountryLang, so a Country built with a null
     * countryLang throws NullPointerException here and in getLocale.
     */
    public String getIso() {
        return countryLang.getISO();
    }

    public String getLocale() {
        return countryLang.getLocale();
    }
}
