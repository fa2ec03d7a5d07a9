// Stand-in for InterstitialAd of Google Mobile Ads (play-services-ads), written for this project: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // The failure comes later on the main thread, as a real load's would (3: no fill).
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        // Fixed false; the SDK returns true once an ad has loaded.
        return false;
    }

    // Nothing is loaded, so there is nothing to show.
    public void show() {
    }
}
