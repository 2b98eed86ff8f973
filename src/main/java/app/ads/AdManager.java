/*
 * Singleton entry point to the Mobile Ads SDK for native and interstitial ads. A native load
 * builds an AdLoader that wraps each ad with its layout id in a NativeAdHolder. An interstitial
 * load gives the caller's holder to an InterstitialLoadCallback. Showing an interstitial raises
 * AppOpenManager's interstitialShowing while the ad is on screen. Whether the ad is missing,
 * dismissed or fails to show, the callback ends with onNextAction.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.callbacks.AdCallback;
import app.delegate.AdFailure;
import app.nativeads.NativeAdHolder;
import app.ui2.InterstitialAdHolder;

/**
 * The app's ad loader over the Mobile Ads SDK: native and interstitial loads, interstitial shows.
 * Results go to the app's AdCallback.
 */
public final class AdManager {
    public static final Executor executor = Executors.newSingleThreadExecutor(new AdThreadFactory());
    private static volatile AdManager instance;

    public Application application;
    public int impression;
    public boolean showEventPausedAdsEnabled;
    public int defaultMode;
    public int currentMode;

    /**
     * Lazily created under the class lock; the volatile field makes the instance visible to other
     * threads.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Loads a native ad; a loaded ad reaches the callback with the layout it is to be shown in. */
    public void loadNativeAd(final Context context, final String adUnitId, final int layoutId, final AdCallback callback) {
        // forNativeAd hands each loaded ad to onNativeAdLoaded, whose base behaviour forwards it
        // to onAdReceived.
        final AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(nativeAd -> callback.onNativeAdLoaded(new NativeAdHolder(nativeAd, layoutId)))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        callback.onAdFailedToLoad(new AdFailure(loadAdError));
                    }

                    @Override
                    public void onAdClicked() {
                        callback.onAdOpened();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** Loads an interstitial into the holder; the callback hears of the load or the failure. */
    public static void loadInterstitial(final Activity activity, final String adUnitId, final InterstitialAdHolder holder, final AdCallback callback) {
        // The holder is set on the load callback before the request starts, so it is in place when
        // a result arrives.
        final InterstitialLoadCallback loadCallback = new InterstitialLoadCallback(activity, callback);
        loadCallback.holder = holder;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), loadCallback);
    }

    public void showInterstitial(final Activity activity, final InterstitialAd interstitialAd, final AdCallback callback) {
        // With no ad, the flow moves straight on and none of the show callbacks below fire.
        if (interstitialAd == null) {
            callback.onNextAction();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // interstitialShowing is raised only here. Dismissal and show failure lower it
                // again, so the flag matches the time the interstitial is on screen.
                AppOpenManager.getInstance().interstitialShowing = true;
                callback.onAdShown();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AppOpenManager.getInstance().interstitialShowing = false;
                // Dismissal reports onAdClosed first, then onNextAction.
                callback.onAdClosed();
                callback.onNextAction();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenManager.getInstance().interstitialShowing = false;
                callback.onAdFailedToShow(new AdFailure(adError));
                callback.onNextAction();
            }
        });
        // The content callback is attached before show, so the show events reach it.
        interstitialAd.show(activity);
    }
}
