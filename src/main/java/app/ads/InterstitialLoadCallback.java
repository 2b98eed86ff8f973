package app.ads;

import adcore.LoadError;

import android.content.Context;
import android.util.Log;

import interstitial.Interstitial;
import interstitial.InterstitialLoadListener;

import listeners.PaidEventHandler;

import logging.AppLogger;

/**
 * Forwards interstitial load results to the logger and attaches a paid-event listener to each ad
 * that loads.
 */
public final class InterstitialLoadCallback extends InterstitialLoadListener
{
    public final AppLogger callback;
    public final Context context;

    @Override
    public final void onAdFailedToLoad(final LoadError error)
    {
        Log.i("SmartObjAdmob", error.message);
        this.callback.onLoadFailed(error);
    }

    @Override
    public final void onAdLoaded(final Object o)
    {
        final Interstitial ad = (Interstitial) o;
        this.callback.onLoaded(ad);
        ad.setOnPaidEventListener(new PaidEventHandler(14, this.context, ad));
        Log.i("SmartObjAdmob", "InterstitialAds onAdLoaded");
    }

    public InterstitialLoadCallback(final Context context, final AppLogger cb)
    {
        super();
        this.callback = cb;
        this.context = context;
    }

}
