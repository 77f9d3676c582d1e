package com.eltanix.adrtool2017.news;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * News Rest Client static class
 */
public class NewsRestClient {
    private static final String BASE_URL = "https://news-service.example/rest/news/";

    /**
     * One client is shared by every request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation: the base ends with "/", so relative paths must not start with one.
        // For example, "a/b" becomes ".../rest/news/a/b". The system property news.base.url, when
        // set, points the client at another server in place of BASE_URL.
        return System.getProperty("news.base.url", BASE_URL) + relativeUrl;
    }
}
