/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds (an ad service, not served here): only the
 * member the app calls. There is no ad service, so initialising does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
