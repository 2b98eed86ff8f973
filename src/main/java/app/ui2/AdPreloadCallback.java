/*
 * Ad load listener whose mode picks one shared slot to fill or clear: modes 0 to 3 map to adStore
 * fields and modes 4 to 8 to preloadStore fields. A received native ad is stored in its slot, a
 * loaded interstitial is stored only for modes 4 and 5, and a failed load sets the slot to null so
 * an earlier ad does not stay in it. An ad of a kind that does not match the mode is not stored.
 */
package app.ui2;

import android.util.Log;

import app.callbacks.AdCallback;
import app.nativeads.NativeAdHolder;
import app.delegate.AdFailure;
import shared.AppHelpers;

public final class AdPreloadCallback extends AdCallback {
    /**
     * Slot selector from 0 to 8, fixed for the callback's life; each of the three switches below
     * reads it.
     */
    public final int mode;

    public AdPreloadCallback(int mode) {
        super(0);
        this.mode = mode;
    }

    private final void noop() {
    }

    @Override
    public final void onAdFailedToLoad(AdFailure error) {
        // Mode 8, and any value outside 0 to 7, falls into the default branch and clears
        // tertiaryNative.
        switch (this.mode) {
            case 0: {
                AppHelpers.adStore().adSlotX = null;
                break;
            }
            case 1: {
                AppHelpers.adStore().adSlotE = null;
                break;
            }
            case 2: {
                AppHelpers.adStore().adSlotD = null;
                break;
            }
            case 3: {
                AppHelpers.adStore().adSlotF = null;
                break;
            }
            case 4: {
                AppHelpers.preloadStore().interstitialAd = null;
                break;
            }
            case 5: {
                Log.e("AdPreload", "onAdFailedToLoad: Priority");
                Log.d("adJaved", "loadWelcomeInter: loaded if its failed and loaded");
                AppHelpers.preloadStore().welcomeInterstitial = null;
                break;
            }
            case 6: {
                AppHelpers.preloadStore().secondaryNative = null;
                break;
            }
            case 7: {
                AppHelpers.preloadStore().primaryNative = null;
                break;
            }
            default: {
                AppHelpers.preloadStore().tertiaryNative = null;
                break;
            }
        }
    }

    @Override
    public void onAdReceived(NativeAdHolder adNative) {
        // Modes 4 and 5 are interstitial slots, so a native ad received for them, or for any mode
        // above 8, is dropped without being stored.
        switch (this.mode) {
            case 0: {
                AppHelpers.adStore().adSlotX = adNative;
                break;
            }
            case 1: {
                AppHelpers.adStore().adSlotE = adNative;
                break;
            }
            case 2: {
                AppHelpers.adStore().adSlotD = adNative;
                break;
            }
            case 3: {
                AppHelpers.adStore().adSlotF = adNative;
                break;
            }
            case 6: {
                AppHelpers.preloadStore().secondaryNative = adNative;
                break;
            }
            case 7: {
                AppHelpers.preloadStore().primaryNative = adNative;
                break;
            }
            case 8: {
                AppHelpers.preloadStore().tertiaryNative = adNative;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdLoaded(InterstitialAdHolder ad) {
        // Only modes 4 and 5 keep a loaded interstitial; for every other mode it is discarded.
        switch (this.mode) {
            case 4: {
                AppHelpers.preloadStore().interstitialAd = ad;
                return;
            }
            case 5: {
                Log.d("adJaved", "loadWelcomeInter: loaded if its load");
                AppHelpers.preloadStore().welcomeInterstitial = ad;
                return;
            }
            default:
                return;
        }
    }
}
