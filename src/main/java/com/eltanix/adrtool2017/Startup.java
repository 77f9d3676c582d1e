/*
 * Keeps a static reference to the Application so that code without a Context of its own can reach
 * one through getContext. At launch it schedules the news job, and it reapplies the saved locale
 * when the base context is attached and on each configuration change.
 */
package com.eltanix.adrtool2017;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.eltanix.adrtool2017.commons.LocaleManager;
import com.eltanix.adrtool2017.commons.Utils;

public class Startup extends Application {
    private static Application sApplication;
    private final String TAG = "Startup";

    public static Application getSApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Until this runs, getSApplication returns null and getContext throws a
        // NullPointerException.
        sApplication = this;

        Utils.scheduleNewsJob(getApplicationContext(),true);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the saved locale again after the system delivers a new configuration.
        LocaleManager.setLocale(this);

        Log.d(TAG, "onConfigurationChanged: " + newConfig.locale.getLanguage());
    }

    public static Context getContext() {
        return sApplication.getApplicationContext();
    }
}
