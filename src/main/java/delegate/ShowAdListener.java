package delegate;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AppOpenManager;
import app.callbacks.AdCallback;
import app.delegate.AdFailure;

/**
 * Show callback of the splash app-open ad: keeps the manager's showing flag and tells the app's
 * callback when the ad is shown, closed or fails to show.
 */
public final class ShowAdListener extends FullScreenContentCallback {
    public final AppOpenManager manager;
    public final AdCallback callback;

    public ShowAdListener(AppOpenManager manager, AdCallback callback) {
        this.manager = manager;
        this.callback = callback;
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
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AppOpenManager.isShowingAd = false;
        manager.appOpenAd = null;
        callback.onAdFailedToShow(new AdFailure(adError));
    }
}
