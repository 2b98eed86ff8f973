/*
 * Receives the result of an app-open ad request sent by AppOpenManager.fetchAd. A loaded ad is
 * stored with its load time; a failure only clears the loading flag.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;

import android.util.Log;

import java.util.Date;

import com.google.android.gms.ads.appopen.AppOpenAd;

/*
 * AppOpenManager callbacks
 *
 * */
public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback
{

    public final AppOpenManager manager;

    @Override
    public final void onAdFailedToLoad(final LoadAdError loadAdError)
    {
        // requestCount is not given back here, so a failed load still uses one of the manager's
        // requests.
        AppOpenManager.isLoadingAd = false;
        Log.d("AppOpenManager", "onAppOpenAdFailedToLoad: isSplash message " + loadAdError.getMessage());
    }
    @Override
    public final void onAdLoaded(final AppOpenAd ad)
    {
        Log.d("AppOpenManager", "onAppOpenAdLoaded: AppResume");
        final AppOpenManager manager = this.manager;
        manager.appOpenAd = ad;
        manager.loadTime = new Date().getTime();
        AppOpenManager.isLoadingAd = false;
    }

    public AppOpenLoadCallback(final AppOpenManager manager)
    {
        super();
        this.manager = manager;
    }
}
