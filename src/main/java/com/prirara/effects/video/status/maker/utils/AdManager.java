/*
 * Lazily creates one shared AdManager that holds an InterstitialAd. getAd returns null until
 * createAd has run. Each createAd call replaces the held ad with a new one built for the given
 * context and starts loading it, using the ad unit id from R.string.native_id.
 */
package com.prirara.effects.video.status.maker.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prirara.effects.video.status.maker.R;

/**
 * Holds the one interstitial ad of the app: created and loaded once, then handed out.
 */
public class AdManager {

    private static AdManager instance;
    private InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Loading starts here and finishes later, so an ad fetched right after this call may not be
     * ready to show yet.
     */
    public void createAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.native_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }
}
