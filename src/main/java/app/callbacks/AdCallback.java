/*
 * Base for the app's ad callbacks, where subclasses override only the events they need. Two events
 * chain: onNextAction calls onAdNext, and onNativeAdLoaded calls onAdReceived. Overriding the
 * inner method of each pair therefore covers both entry points.
 */
package app.callbacks;

import app.delegate.AdFailure;
import app.nativeads.NativeAdHolder;
import app.ui2.InterstitialAdHolder;

/**
 * Base of the app's ad callbacks: every event is a no-op unless a subclass overrides it.
 */
public class AdCallback {

    public AdCallback() {
    }

    /**
     * kind is accepted but not stored.
     */
    public AdCallback(int kind) {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(AdFailure error) {
    }

    public void onAdFailedToShow(AdFailure error) {
    }

    public void onAdNext() {
    }

    public void onNextAction() {
        onAdNext();
    }

    public void onAdReceived(NativeAdHolder nativeAd) {
    }

    public void onNativeAdLoaded(NativeAdHolder nativeAd) {
        onAdReceived(nativeAd);
    }

    public void onAdLoaded(InterstitialAdHolder interstitialAd) {
    }

    public void onAdShown() {
    }

    public void onAdOpened() {
    }
}
