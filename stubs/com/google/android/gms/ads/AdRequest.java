// Stand-in for Google Mobile Ads, which can't be had here: only the members the SDK calls.
package com.google.android.gms.ads;

/**
 * One ad request; this stand-in carries no targeting.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
