/*
 * Starts one splash app-open ad load and races it against a timeout runnable posted on a
 * main-looper handler. AdState.isSplashLoading is set for the load and is cleared by the first
 * load callback that still finds it set. A loaded ad is stored in AppOpenManager.appOpenAd, then
 * the callback's onAdNext runs before the caller's show step; a load error goes to
 * onAdFailedToLoad. The callback is kept in a field so onSplashTimeout can report the timeout to
 * it.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import adstate.AdState;
import app.ads.AppOpenManager;
import app.callbacks.AdCallback;
import app.delegate.AdFailure;
import tasks.DelayedTask;

/**
 * Loads the splash app-open ad within a time limit. A loaded ad is handed to the app-open manager
 * and the show step runs; a failure or the time limit reach the callback's load failure.
 */
public final class SplashAppOpenManager {
    private static volatile SplashAppOpenManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdCallback callback;
    private Runnable timeoutTask;

    /**
     * Lazily created under the class lock; the volatile field makes the instance visible to other
     * threads.
     */
    public static synchronized SplashAppOpenManager getInstance() {
        if (instance == null) {
            instance = new SplashAppOpenManager();
        }
        return instance;
    }

    public void loadSplashAd(final Activity activity, final String adUnitId, final long timeoutMillis,
                             final AdCallback callback, final Runnable showStep) {
        this.callback = callback;
        AdState.isSplashLoading = true;
        // The timeout runnable is kept in a local, which both load callbacks capture to cancel it,
        // and also in timeoutTask.
        final Runnable timeout = new DelayedTask(this, 13);
        this.timeoutTask = timeout;
        handler.postDelayed(timeout, timeoutMillis);
        AppOpenAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // If the flag has already been cleared, this result is dropped, so a late load
                // reports nothing.
                if (!AdState.isSplashLoading) {
                    return;
                }
                handler.removeCallbacks(timeout);
                AdState.isSplashLoading = false;
                AppOpenManager.getInstance().appOpenAd = ad;
                // onAdNext runs before showStep, so the callback learns of the loaded ad before
                // the show step starts.
                callback.onAdNext();
                showStep.run();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!AdState.isSplashLoading) {
                    return;
                }
                handler.removeCallbacks(timeout);
                AdState.isSplashLoading = false;
                callback.onAdFailedToLoad(new AdFailure(loadAdError));
            }
        });
    }

    /** The splash ad did not load in time: the launcher goes on without it. */
    public void onSplashTimeout() {
        Log.d("SplashAppopenManager", "onSplashTimeout");
        final AdCallback cb = this.callback;
        if (cb != null) {
            cb.onAdFailedToLoad(new AdFailure(null, null, "splash timeout"));
        }
    }
}
