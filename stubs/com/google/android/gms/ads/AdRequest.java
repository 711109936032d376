package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request, which is not rebuilt here: the adapters build one and
 * no ad is ever loaded with it.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
