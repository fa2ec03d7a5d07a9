// Stand-in for NativeAppInstallAdView of Google Mobile Ads (play-services-ads), written for this project.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {

    private View imageView, iconView, headlineView, bodyView, callToActionView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(View view) { imageView = view; }

    public View getImageView() { return imageView; }

    public void setIconView(View view) { iconView = view; }

    public View getIconView() { return iconView; }

    public void setHeadlineView(View view) { headlineView = view; }

    public View getHeadlineView() { return headlineView; }

    public void setBodyView(View view) { bodyView = view; }

    public View getBodyView() { return bodyView; }

    public void setCallToActionView(View view) { callToActionView = view; }

    public View getCallToActionView() { return callToActionView; }

    // No ad ever loads, so there is no ad to attach.
    public void setNativeAd(NativeAd nativeAd) {
    }
}
