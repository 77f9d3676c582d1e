/*
 * Holds one country's entry from the bundled list: its CountryLang, display name, flag resource
 * name, label, PSN flag, instructions URL and package names. Lombok supplies the accessors, equals
 * and hashCode. Within this class, only the nested deserializer creates instances; it reads fixed
 * JSON keys and uses the private no-argument constructor. Instances are ordered by name, and the
 * reader uses this order to sort its list.
 */
package com.eltanix.adrtool2017.commons;

import android.support.annotation.NonNull;
import android.util.Log;

import com.eltanix.adrtool2017.enums.CountryLang;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class CountryResources implements Serializable, Comparable<CountryResources> {

    private static final String TAG = "CountryResources";
    private CountryLang country;
    private String name;
    private String flagResourceId;
    private String nameAndDescriptionLabel;
    private Boolean showPsn;
    private URL instructionsUrl;
    private List<String> packages = new ArrayList<>();

    @Override
    @NonNull
    public String toString() {

        return String.format("CountryResources [iso=%s, name=%s]", country.getISO(), name);
    }

    public String getIso() {

        return country.getISO();
    }

    /**
     * Unlike getIso and toString, this method handles a null country and returns an empty string
     * for it.
     */
    public String getLocale() {

        return country != null ? country.getLocale() : "";
    }

    /**
     * Written by hand, so Lombok does not generate this getter. It appends the ISO code: label X
     * with ISO Y gives "X [ Y ]".
     */
    String getNameAndDescriptionLabel() {

        return String.format("%s [ %s ]", nameAndDescriptionLabel, country.getISO());
    }

    /**
     * Uses case-sensitive String comparison of the names, so "b" sorts after "Z".
     */
    @Override
    public int compareTo(@NonNull CountryResources countryResources) {

        return getName().compareTo(countryResources.getName());
    }

    public static class CountryResourcesDeserializer implements JsonDeserializer<CountryResources> {
        @Override
        public CountryResources deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {
            CountryResources countryResources = new CountryResources();

            countryResources.setCountry(CountryLang.fromLocaleString(json.getAsJsonObject().get("locale").getAsString()));
            countryResources.setName(json.getAsJsonObject().get("name").getAsString());
            countryResources.setFlagResourceId(json.getAsJsonObject().get("flag").getAsString());
            countryResources.setNameAndDescriptionLabel(json.getAsJsonObject().get("nameAndDescription").getAsString());
            countryResources.setShowPsn(json.getAsJsonObject().get("showPsn").getAsBoolean());
            // A malformed URL is only logged; instructionsUrl stays null and the rest of the entry
            // still loads.
            try {
                countryResources.setInstructionsUrl(new URL(json.getAsJsonObject().get("instructionsUrl").getAsString()));
            } catch (MalformedURLException e) {
                Log.e(TAG, e.getMessage());
            }

            JsonArray packages = json.getAsJsonObject().getAsJsonArray("packages");

            // Each array element is an object keyed by its 1-based position, so
            // [{"name1":"a"},{"name2":"b"}] yields ["a","b"].
            for (int i = 0; i < packages.size(); i++) {
                countryResources.getPackages().add(packages.get(i).getAsJsonObject().get("name" + (i + 1)).getAsString());
            }

            return countryResources;
        }
    }
}
