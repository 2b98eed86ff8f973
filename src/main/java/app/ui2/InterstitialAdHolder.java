/*
 * A shared mutable slot: isReady turns true once interstitialAd is set, and false again if it is
 * cleared to null.
 */
package app.ui2;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Holds a loaded interstitial ad.
 */
public final class InterstitialAdHolder {
    public InterstitialAd interstitialAd;

    public InterstitialAdHolder() {
    }

    public boolean isReady() {
        return interstitialAd != null;
    }
}
