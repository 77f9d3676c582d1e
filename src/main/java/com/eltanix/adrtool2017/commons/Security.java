/*
 * Decides whether the app is activated by passing the stored activation code and the device's
 * Android ID to a native validator from a JNI library loaded when the class initializes.
 */
package com.eltanix.adrtool2017.commons;

import android.provider.Settings;

import com.eltanix.adrtool2017.Startup;

public class Security {

    private String androidId;

    static {
        try {
            System.loadLibrary("phrase-jni");
        } catch (Exception e) { e.printStackTrace(); }
    }

    public Security() {
        androidId = Settings.Secure.getString(Startup.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Boolean isApplicationActivated() {
        String activationCode = Prefs.getInstance().getActivationCode();
        // Returns false without calling native code when the ID is null or no code is stored.
        return androidId != null && !activationCode.isEmpty() ? validateActivationCode(activationCode, androidId) : false;
    }

    public String getAndroidId() { return androidId; }

    public native boolean validateActivationCode(String activationCode, String phraseKey);

}
