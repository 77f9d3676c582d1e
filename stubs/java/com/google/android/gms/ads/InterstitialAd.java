/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service, not served here): only
 * the members the app calls. No ad service is reachable, so every load fails with
 * ERROR_CODE_NO_FILL at once, telling the listener set at that time; isLoaded() and isLoading()
 * then stay false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
