/*
 * Shows a fullscreen welcome screen with the version name, then moves on to MainActivity after one
 * second. When Utils.showAds allows it, an interstitial ad is shown first. The ad starts loading
 * in onCreate, so the load overlaps the delay. The delayed runnable then shows the ad, waits for
 * it or skips it, and each ad path ends in the listener's onAdClosed, which finishes the splash
 * and opens MainActivity. An activation check can instead send the user to ActivateAppActivity.
 */
package com.eltanix.adrtool2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.Security;
import com.eltanix.adrtool2017.commons.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends Activity {

    /**
     * Milliseconds between onPostCreate and the run of mHideRunnable.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 1000;
    private final Handler mHideHandler = new Handler();
    private InterstitialAd mInterstitialAd;
    /**
     * Set to false when the runnable switches to activation, which stops the normal path after it.
     */
    private boolean isActivated = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash);

        TextView tvSplash = findViewById(R.id.tvSplash);
        tvSplash.setText("Welcome to ADR Tool (v. " + BuildConfig.VERSION_NAME + "). Enjoy it!");

        // mInterstitialAd is created only here, so the runnable checks showAds again before using
        // it.
        if (Utils.showAds(getApplicationContext())) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.ad_app_id));
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_splash));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The one-second delay starts once the layout has been set up.
        delayedHide();
    }

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Paid builds without store installer must be activated before use
            if (getApplication().getPackageManager().getInstallerPackageName("com.eltanix.adrtool2017.free") == null
                    && "free".equals("paid") && !new Security().isApplicationActivated()) {
                isActivated = false;
                Intent activationIntent = new Intent(getApplicationContext(), ActivateAppActivity.class);
                finish();
                startActivity(activationIntent);
            }

            // Skipped after the activation branch has already finished this activity and started
            // ActivateAppActivity, so MainActivity is not opened as well.
            if (isActivated) {

                if (Utils.showAds(getApplicationContext())) {
                    final AdListener adListener = new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Shows the ad as soon as it loads; closing it reaches onAdClosed.
                            mInterstitialAd.show();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load goes on to MainActivity just as a closed ad does.
                            onAdClosed();
                        }

                        @Override
                        public void onAdClosed() {
                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                            // Finishing the splash keeps Back in MainActivity from returning to
                            // it.
                            finish();
                            startActivity(mainIntent);
                        }
                    };
                    mInterstitialAd.setAdListener(adListener);
                    // A load that ended during the splash delay told no listener, so its result is
                    // acted on here.
                    if (mInterstitialAd.isLoaded()) {
                        adListener.onAdLoaded();
                    } else if (!mInterstitialAd.isLoading()) {
                        // If the ad is neither loaded nor loading, its load has already ended
                        // without success, so the app moves on without it; while it is still
                        // loading, the listener set above handles the result.
                        adListener.onAdClosed();
                    }
                } else {
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    finish();
                    startActivity(mainIntent);
                }

            }
        }
    };

    private void delayedHide() {
        // Removing any pending run first keeps at most one scheduled, even if this is called
        // again.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // A splash left with Back, or recreated on rotation, opens no MainActivity afterwards.
        mHideHandler.removeCallbacks(mHideRunnable);
        super.onDestroy();
    }
}
