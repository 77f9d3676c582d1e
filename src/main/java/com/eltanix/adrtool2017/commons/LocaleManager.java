package com.eltanix.adrtool2017.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.eltanix.adrtool2017.enums.CountryLang;

import java.util.Locale;

/**
 * Keeps the app language, a CountryLang locale code such as "DE", and applies it to resources.
 */
public class LocaleManager {

    private static final String PREFERENCES_FILE = "AdrTool2017free.locale";
    private static final String LANGUAGE_KEY = "language";

    public static String getLanguage(Context context) {
        return getPreferences(context).getString(LANGUAGE_KEY, CountryLang.EN.getLocale());
    }

    public static Context setNewLocale(Context context, String language) {
        getPreferences(context).edit().putString(LANGUAGE_KEY, language).commit();
        return setLocale(context);
    }

    /**
     * Applies the stored language to the context's resources in place and returns the context.
     */
    public static Context setLocale(Context context) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale(getLanguage(context).toLowerCase(Locale.US)));
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }
}
