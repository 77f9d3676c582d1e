/*
 * Keeps the app's settings in one private SharedPreferences file, opened through the Startup
 * context on every call. The file holds a merge flag, the table view type, the chosen and
 * last-filtered PSN countries, an activation code, and transport lists stored as Gson JSON under
 * per-id keys. Transport ids are found by scanning every stored key for the transport prefix and
 * parsing the suffix; getTransportIdByName then loads each of those lists. The country helpers
 * read CountryResourceReader, filter by PSN support, the free-edition countries and a caller's
 * locales, and look up flag drawables by resource name.
 */
package com.eltanix.adrtool2017.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;

import com.eltanix.adrtool2017.Startup;
import com.eltanix.adrtool2017.enums.CountryLang;
import com.eltanix.adrtool2017.enums.TableAViewType;
import com.eltanix.adrtool2017.models.Country;
import com.eltanix.adrtool2017.models.TransportList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Prefs {

    private static final String PREFERENCES_FILE            = String.format("AdrTool2017%s.config", "free");
    private static final boolean IS_FREE                    = "free".equals("free");
    private static final String VIEW_TYPE_KEY               = "view_type_20190306";
    private static final String ACTIVATION_CODE_KEY         = "";
    private static final String MERGE_TRANSPORT_KEY         = "merge_transport";
    private static final String PSN_COUNTRIES_KEY           = "psn_countries_20190225";
    private static final String PSN_LAST_COUNTRY_FILTER_KEY = "psn_last_country_filter_20190225";
    private static final String TRANSPORTS_KEY              = "transport_list";
    private static Prefs instance                           = null;

    /**
     * Created lazily without synchronization; the object keeps no fields, so all data lives in the
     * preferences file.
     */
    public static Prefs getInstance() {
        if (instance == null) instance = new Prefs();
        return instance;
    }

    private SharedPreferences getSharedPreferences() {
        // Looked up on each call rather than cached, so Startup.getContext() must be ready before
        // any accessor runs.
        return Startup.getContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    // View type
    public boolean isMergeTransportActive() { return getSharedPreferences().getBoolean(MERGE_TRANSPORT_KEY, true); }

    public void setMergeTransportActive(boolean isActive) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(MERGE_TRANSPORT_KEY, isActive);
        editor.apply();
    }

    public TableAViewType getViewType() {
        // valueOf throws IllegalArgumentException if the stored name matches no constant;
        // TABLE_VIEW_TABLE is used only when nothing is stored.
        return TableAViewType.valueOf(getSharedPreferences().getString(VIEW_TYPE_KEY, TableAViewType.TABLE_VIEW_TABLE.name()));
    }

    public void setViewType(TableAViewType viewType) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(VIEW_TYPE_KEY, viewType.name());
        editor.apply();
    }

    // Countries
    public Set<String> getPsnCountries() {
        // IS_FREE is true because both literals are equal, so the default is the fixed four-locale
        // set; it applies only while no set has been stored.
        Set<String> defaultSet = IS_FREE ? new HashSet<>(Arrays.asList(Globals.DEFAULT_PSN_LOCALE, CountryLang.SE.getLocale(), CountryLang.DK.getLocale(), CountryLang.DE.getLocale())) : getAllCountryCodes(true);
        return getSharedPreferences().getStringSet(PSN_COUNTRIES_KEY, defaultSet);
    }

    public void setPsnCountries(Set<String> countries) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Pass a new set here rather than a modified copy of the one returned by getStringSet,
        // which should not be changed.
        editor.putStringSet(PSN_COUNTRIES_KEY, countries);
        editor.apply();
    }

    // Transports
    public Boolean deleteTransport(Long transportListId) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(TRANSPORTS_KEY + "_"+ transportListId);
        // commit writes synchronously and returns whether the write succeeded, unlike the apply
        // calls used by the setters.
        return editor.commit();
    }

    public TransportList getTransports(Long transportListId) {
        SharedPreferences prefs = getSharedPreferences();
        Gson gson = new Gson();
        // The key is the prefix, an underscore, then the id, e.g. transport_list_42; a missing
        // entry gives an empty TransportList instead of null.
        String json = prefs.getString(TRANSPORTS_KEY + "_"+ transportListId, "");
        if (json.isEmpty()) return new TransportList();
        return gson.fromJson(json, TransportList.class);
    }

    public void setTransports(TransportList transportList) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        Gson gson     = new Gson();
        String json   = gson.toJson(transportList);
        // Overwrites any list already stored under the same id.
        editor.putString(TRANSPORTS_KEY + "_"+ transportList.getTransportListId(), json);
        editor.apply();
    }

    public Set<Long> getAllTransportId() {
        Set<Long> result                               = new HashSet<>();
        Map<String,?> map = getSharedPreferences().getAll();
        for (Map.Entry<String,?> entry : map.entrySet()) {
            // contains matches the prefix anywhere in a key; the text after the prefix and
            // underscore must parse as a long, e.g. transport_list_7 gives 7, otherwise the entry
            // is logged and skipped.
            if (entry.getKey().contains(TRANSPORTS_KEY)) {
                try {
                    Long id = Long.parseLong(entry.getKey().substring(TRANSPORTS_KEY.length() + 1));
                    // The default list id is left out of the result.
                    if (!id.equals(TransportList.LIST_DEFAULT_ID)) result.add(id);
                } catch ( Exception e) {
                    Log.d("exception:" + e.getMessage() + ", map values", entry.getKey() + ": " +
                            entry.getValue().toString());
                }
            }
        }
        return result;
    }

    public Long getTransportIdByName(String transportName) {
        for (Long id : getAllTransportId()) {
            TransportList transportList = getTransports(id);
            // Lowercases both names for a case-insensitive match and returns the first hit in
            // HashSet order, or null after all lists are checked; each candidate is fully
            // deserialized.
            if (transportList != null && transportList.getTransportListName().toLowerCase().equals(transportName.toLowerCase())) return id;
        }
        return null;
    }

    public String getActivationCode() {
        return getSharedPreferences().getString(ACTIVATION_CODE_KEY, "");
    }

    public void setActivationCode(String activationCode) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Hyphens are removed before storing, so ABC-123 is saved as ABC123.
        editor.putString(ACTIVATION_CODE_KEY, activationCode.replaceAll("-", ""));
        editor.apply();
    }

    // Countries
    public String getPsnLastCountryFilter() {
        return getSharedPreferences().getString(PSN_LAST_COUNTRY_FILTER_KEY, Globals.DEFAULT_PSN_LOCALE);
    }

    public void setPsnLastCountryFilter(String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(PSN_LAST_COUNTRY_FILTER_KEY, value);
        editor.apply();
    }

    public Set<String> getAllCountryCodes(Boolean onlyPsnSupported) {
        // TreeSet keeps the codes sorted and merges duplicate locales; resources with an empty
        // locale are skipped.
        Set<String> result                 = new TreeSet<>();
        for (CountryResources resource : CountryResourceReader.getInstance().getResources()) {
            // With false every resource passes, with true only those whose getShowPsn is set; a
            // null Boolean would throw on unboxing.
            if (!onlyPsnSupported || resource.getShowPsn()) {
                if (!resource.getLocale().isEmpty()) result.add(resource.getLocale());
            }
        }
        return result;
    }

    public List<Country> deserializeCountryList(Boolean onlyPsnSupported, Set<String> locales) {
        List<Country> result = new ArrayList<>();
        for (CountryResources resource : CountryResourceReader.getInstance().getResources()) {
            // Because IS_FREE is true, only resources that isLocaleEqualToAnyCountry matches to
            // SE, DE, DK or EN are kept.
            if (IS_FREE && !CountryLang.isLocaleEqualToAnyCountry(resource.getLocale(), new CountryLang[]{CountryLang.SE, CountryLang.DE, CountryLang.DK, CountryLang.EN})) continue;
            if (onlyPsnSupported && !resource.getShowPsn()) continue;
            boolean contains = false;
            // A null locales set turns off locale filtering; otherwise the resource locale must
            // equal one entry, ignoring case.
            if (locales != null) {
                for (String locale : locales) {
                    if (locale.equalsIgnoreCase(resource.getLocale())) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) continue;
            }
            // The flag drawable is null when no resource has that name.
            result.add(new Country(resource.getName(), resource.getCountry(), getDrawable(resource.getFlagResourceId()), resource.getInstructionsUrl(), resource.getNameAndDescriptionLabel()));
        }
        return result;
    }

    public Drawable getDrawable(String resourceName) {
        // Drawable.class gives the resource type drawable through its lowercased simple name;
        // getIdentifier returns 0 when nothing matches, which the > 0 check turns into null.
        int resourceId = getResourceId(resourceName, Drawable.class);
        if (resourceId > 0) return ResourcesCompat.getDrawable(Startup.getContext().getResources(), resourceId, null);
        return null;
    }

    public int getResourceId(String pVariableName, Class<?> pResourcename) {
        try {
            // A name that is not found returns 0 here, not -1; -1 comes only from an exception.
            return Startup.getContext().getResources().getIdentifier(pVariableName, pResourcename.getSimpleName().toLowerCase(), Startup.getContext().getPackageName());
        } catch (Exception e) {
            Log.e(Startup.getContext().getClass().getName(), "cannot find resource id:" + e.getMessage());
            return -1;
        }
    }

    public String getLocalizedString(int textRes, String locale) {
        // With a null locale, textRes is returned in the current locale.
        if (locale == null) return Startup.getContext().getString(textRes);
        // Copies the current configuration so the app's own context stays unchanged, then builds a
        // separate context for the requested locale, e.g. de, to read the text.
        Configuration conf = new Configuration(Startup.getContext().getResources().getConfiguration());
        conf.setLocale(new Locale(locale));
        return Startup.getContext().createConfigurationContext(conf).getText(textRes).toString();
    }

}
