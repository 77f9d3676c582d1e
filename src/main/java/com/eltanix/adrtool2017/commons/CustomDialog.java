/*
 * Shows a dialog on a transparent window. Its title and body text come from the "title" and "text"
 * keys of a Bundle, and the title bar can be hidden. When Utils.showAds allows ads, onCreate
 * starts loading an interstitial ad and onStop shows it if loading has finished. The ad therefore
 * appears as the dialog closes through its close button.
 */
package com.eltanix.adrtool2017.commons;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltanix.adrtool2017.R;
import com.eltanix.adrtool2017.Startup;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class CustomDialog extends Dialog implements
        View.OnClickListener {
    private String title;
    private String text;
    private boolean hideTitle;
    private InterstitialAd mInterstitialAd;

    /**
     * When hideTitle is true, the title layout is collapsed instead of filled. The Bundle is read
     * right away, so it must be non-null; a missing key leaves title or text null.
     */
    public CustomDialog(Activity a, Bundle args, boolean hideTitle) {
        super(a);
        this.hideTitle = hideTitle;
        this.title = args.getString("title");
        this.text = args.getString("text");
    }

    public CustomDialog(Activity a, Bundle args) {

        this(a, args, false);
    }

    @Override
    protected void onStop() {

        if (Utils.showAds(Startup.getContext())) {

            // The ad loads asynchronously. A dialog closed before loading finishes shows no ad.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
            }
        }

        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }

        if (Utils.showAds(Startup.getContext())) {

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(getContext(), getContext().getString(R.string.ad_app_id));

            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId(getContext().getString(R.string.interstitial_ad_unit_id_dialog));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);


        // GONE rather than INVISIBLE, so the hidden title takes up no space in the layout.
        if (hideTitle) {
            RelativeLayout relativeLayout = findViewById(R.id.customDialogTitleLayout);
            relativeLayout.setVisibility(View.GONE);
        } else {
            TextView textViewTitle = findViewById(R.id.customDialogTitle);
            textViewTitle.setText(title);
        }

        TextView textViewText = findViewById(R.id.customDialogText);
        textViewText.setText(text);

        Button button = findViewById(R.id.customDialogClose);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
