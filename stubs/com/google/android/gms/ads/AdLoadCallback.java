// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// base of the full-screen ad load callbacks (app open, interstitial).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
