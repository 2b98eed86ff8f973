// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// an ad request; it carries nothing, since every load answers no fill.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
