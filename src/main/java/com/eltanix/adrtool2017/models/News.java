/*
 * Message record built either from a JSON array through Gson or from one database cursor row
 * through the Lombok builder. Lombok @NonNull on id, title, text and state makes the builder
 * reject a null in any of those four with NullPointerException.
 */
package com.eltanix.adrtool2017.models;

import android.database.Cursor;

import com.eltanix.adrtool2017.commons.Utils;
import com.eltanix.adrtool2017.news.BooleanTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Data
@Builder
public class News {
    @NonNull
    private Long id;
    private String language;
    @NonNull
    private String title;
    @NonNull
    private String text;
    private String startDate;
    private String endDate;
    private String readDate;
    @NonNull
    private Boolean state;

    public @NonNull Long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public @NonNull String getTitle() {
        return title;
    }

    public @NonNull String getText() {
        return text;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getReadDate() {
        return readDate;
    }

    public @NonNull Boolean getState() {
        return state;
    }

    /**
     * Converts the elements in order; a null array gives an empty list, and an element that is not
     * a JSON object makes getJSONObject throw JSONException.
     */
    public static List<News> getNews(JSONArray jsonArray) throws JSONException {
        List<News> newNews = new ArrayList<>();

        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i=0;i<len;i++){
                newNews.add(toNews(jsonArray.getJSONObject(i)));
            }
        }

        return newNews;
    }

    private static News toNews(JSONObject obj) {
        // Bridges org.json to Gson by printing the object as text and parsing that into a Gson
        // tree; a new Gson is built on every call.
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(obj.toString());

        GsonBuilder builder = new GsonBuilder();
        // Boolean fields, here only state, are read through BooleanTypeAdapter instead of Gson's
        // built-in Boolean handling.
        builder.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter());
        Gson gson = builder.create();

        return gson.fromJson(jsonElement, News.class);
    }

    /**
     * Reads columns by position, so the query must return id, language, title, text, start date,
     * end date, read date and state in that order.
     */
    public static News toNews(Cursor cursor){
        // Title and text pass through Utils.base64Decode; state is true only for the string "1",
        // so "0" or "true" both give false.
        return News.builder()
                .id(cursor.getLong(0))
                .language(cursor.getString(1))
                .title(Utils.base64Decode(cursor.getString(2)))
                .text(Utils.base64Decode(cursor.getString(3)))
                .startDate(cursor.getString(4))
                .endDate(cursor.getString(5))
                .readDate(cursor.getString(6))
                .state(cursor.getString(7).equals("1"))
                .build();
    }
}
