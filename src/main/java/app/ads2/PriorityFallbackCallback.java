/*
 * Ends a priority chain: it forwards a loaded interstitial or a load failure to the delegate
 * unchanged and makes no further load attempt. Mode only picks the log message; PriorityAdLoader
 * passes 0 from its mode 0 and 1 from its mode 1.
 */
package app.ads2;

import app.callbacks.AdCallback;

import app.delegate.AdFailure;

import app.ui2.AdPreloadCallback;

import app.ui2.InterstitialAdHolder;

import android.util.Log;

public final class PriorityFallbackCallback extends AdCallback {
    public final AdPreloadCallback delegate;

    public PriorityFallbackCallback(AdPreloadCallback delegate, PriorityRetryState retryState, int mode) {
        super(0);
        this.mode = mode;
        this.delegate = delegate;
    }

    public final int mode;

    @Override
    public final void onAdFailedToLoad(AdFailure adError) {
        switch(mode) {
            case 0:
                Log.e("ExFunctions", "onAdFailedToLoad: Priority 2 agin failed");
                delegate.onAdFailedToLoad(adError);
                break;
            default:
                Log.e("ExFunctions", "onAdFailedToLoad: Priority");
                delegate.onAdFailedToLoad(adError);
                break;
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAdHolder loadedAd) {
        switch(mode) {
            case 0:
                // The delegate is called before logging, so an exception thrown by the delegate
                // skips the log line.
                delegate.onAdLoaded(loadedAd);
                Log.d("ExFunctions", "onAdFailedToLoad: prority 2 loaded");
                break;
            default:
                delegate.onAdLoaded(loadedAd);
                break;
        }
    }
}
