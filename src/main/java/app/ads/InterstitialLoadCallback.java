/*
 * Turns interstitial load results into AdCallback events. A failure is wrapped in AdFailure; a
 * loaded ad is passed inside the holder, and its paid events are then tracked.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.content.Context;
import android.util.Log;

import app.callbacks.AdCallback;
import app.delegate.AdFailure;
import app.ui2.InterstitialAdHolder;

import revenue.RevenueStore;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
    public final AdCallback callback;
    /**
     * There is one holder per callback object, and each loaded ad replaces the previous one in it.
     */
    public InterstitialAdHolder holder = new InterstitialAdHolder();
    public final Context context;

    @Override
    public final void onAdFailedToLoad(final LoadAdError error)
    {
        Log.i("SmartObjAdmob", error.getMessage());
        this.callback.onAdFailedToLoad(new AdFailure(error));
    }

    @Override
    public final void onAdLoaded(final InterstitialAd ad)
    {
        this.holder.interstitialAd = ad;
        this.callback.onAdLoaded(this.holder);
        // the ad's earnings are added to the stored total revenue
        ad.setOnPaidEventListener(adValue -> {
            // Micros convert to currency units as a float: 2,500 micros adds 0.0025. The new total
            // is written under the preference key, so it persists across restarts.
            RevenueStore.totalRevenue += adValue.getValueMicros() / 1000000f;
            this.context.getSharedPreferences("data_store_pref", Context.MODE_PRIVATE).edit().putFloat("KEY_CURRENT_TOTAL_REVENUE_001_AD", RevenueStore.totalRevenue).apply();
        });
        Log.i("SmartObjAdmob", "InterstitialAds onAdLoaded");
    }

    public InterstitialLoadCallback(final Context context, final AdCallback cb)
    {
        super();
        this.callback = cb;
        this.context = context;
    }

}
