// Stand-in for NativeAd of Google Mobile Ads (play-services-ads), written for this project: the types only.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
