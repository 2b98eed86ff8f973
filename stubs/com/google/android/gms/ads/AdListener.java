// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// listener for banner (AdView) and native (AdLoader) ad events. All methods do nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
