// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// callback for a full-screen ad being shown. All methods do nothing by default.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
