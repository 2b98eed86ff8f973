/*
 * FullScreenContentCallback of an app-open ad that keeps AppOpenManager's state in step with the
 * ad on screen and forwards each event to the app's AdCallback. Each of the three outcomes clears
 * the manager's appOpenAd. isShowingAd is true only from showing until dismissal or show failure.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.callbacks.AdCallback;
import app.delegate.AdFailure;

/**
 * Show callback of an app-open ad (the splash's, and the one shown on the current activity): keeps
 * the manager's flags and tells the app's callback.
 */
public final class AppOpenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;
    public final AdCallback callback;
    public final Context context;

    public AppOpenCallback(AppOpenManager manager, AdCallback callback, Context context) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
        manager.appOpenAd = null;
        callback.onAdShown();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManager.isShowingAd = false;
        manager.appOpenAd = null;
        callback.onAdClosed();
        // Dismissal reports onAdClosed and then onNextAction. A show failure, below, reports only
        // onAdFailedToShow and does not call onNextAction.
        callback.onNextAction();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("AppOpenManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        AppOpenManager.isShowingAd = false;
        manager.appOpenAd = null;
        callback.onAdFailedToShow(new AdFailure(adError));
    }
}
