/*
 * Loads the country list once from a raw JSON resource, builds each entry with the
 * CountryResources deserializer and sorts the list by name. getInstance creates the only instance
 * on its first call, and that call parses the file; later calls return the same object and the
 * same list. Startup must already provide a context before the first call.
 */
package com.eltanix.adrtool2017.commons;

import com.eltanix.adrtool2017.R;
import com.eltanix.adrtool2017.Startup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class CountryResourceReader {

    /**
     * usage:  -- get instance
     * <pre>CountryResourceReader.getInstance()</pre>
     * -- get list
     * <pre>CountryResourceReader.getInstance().getResources();</pre>
     */

    private List<CountryResources> resources;

    private static CountryResourceReader instance;

    /**
     * Private, so getInstance is the only way to get an instance. Parsing runs here, so a parse
     * exception escapes the first getInstance call and instance stays null.
     */
    private CountryResourceReader() {

        fetchResources();
    }

    public static CountryResourceReader getInstance() {

        if (instance == null) {

            instance = new CountryResourceReader();
        }

        return instance;
    }

    public List<CountryResources> getResources() {

        return resources;
    }

    private void fetchResources() {

        InputStream resourceInput = Startup.getContext().getResources().openRawResource(R.raw.resources);

        Reader reader = new InputStreamReader(resourceInput);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null serialization and pretty printing only affect output; when parsing, each list
        // element goes through the registered adapter.
        gsonBuilder.serializeNulls().setPrettyPrinting().registerTypeAdapter(CountryResources.class, new CountryResources.CountryResourcesDeserializer());
        Gson gson = gsonBuilder.create();

        Type collectionType = new TypeToken<List<CountryResources>>() {
        }.getType();

        try {
            resources = gson.fromJson(reader, collectionType);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }

        Collections.sort(resources);
    }
}
