// Stand-in for AdRequest of Google Mobile Ads (play-services-ads), written for this project.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
