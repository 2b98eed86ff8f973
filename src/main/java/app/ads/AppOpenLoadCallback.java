package app.ads;

import adcore.LoadError;

import android.util.Log;

import java.util.Date;

import openad.OpenAd;
import openad.OpenAdLoadCallback;

/*
 * AppOpenManager callbacks
 *
 * */
public final class AppOpenLoadCallback extends OpenAdLoadCallback
{

    public final AppOpenManager manager;

    @Override
    public final void onAdFailedToLoad(final LoadError loadAdError)
    {
        // Clearing the flag lets fetchAd send another request, subject to the request cap.
        AppOpenManager.isLoadingAd = false;
        Log.d("AppOpenManager", "onAppOpenAdFailedToLoad: isSplash message " + loadAdError.message);
    }
    @Override
    public final void onAdLoaded(final Object ad)
    {
        final OpenAd appOpenAd = (OpenAd) ad;
        Log.d("AppOpenManager", "onAppOpenAdLoaded: AppResume");
        final AppOpenManager manager = this.manager;
        // loadTime starts the four-hour freshness window checked in fetchAd and onResume.
        manager.appOpenAd = appOpenAd;
        manager.loadTime = new Date().getTime();
        AppOpenManager.isLoadingAd = false;
    }

    public AppOpenLoadCallback(final AppOpenManager manager)
    {
        super();
        this.manager = manager;
    }
}
