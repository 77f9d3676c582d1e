/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (an ad service, not served here): only the
 * members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error given for every load, as no ad service is reachable. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
