/*
 * Starts one interstitial preload unless the user is premium or MainApp already holds a loaded
 * interstitial. Each call creates a fresh PriorityRetryState, zeroes its attempt and failure
 * counts and shares it with the PriorityAdLoader. place picks the loader's level: 0 gives 3, 1
 * gives 2, 2 gives 0 and 3 gives 1. Any other place loads nothing.
 */
package app.ads3

import android.app.Activity
import android.util.Log
import app.ads2.AdUtils
import app.ads2.PriorityAdLoader
import app.nativeads.AdsManager
import app.ui2.AdPreloadCallback
import billing.BillingManager
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp

/**
 * Preloads the interstitial ad into MainApp.interstitialAd through the priority loader chain.
 */
object InterstitialPreloader {
    @JvmStatic
    fun loadInterstitialAd(activity: Activity, place: Int) {
        val premium = BillingManager.getInstance().premium
        if (premium) return
        val app = MainApp.instance
        val ad = app.interstitialAd
        // The load is skipped only when both the holder and its ad are present; a holder whose ad
        // is null still triggers a load.
        if (ad != null && ad.interstitialAd != null) return
        val retryState = AdUtils.provider.get()
        val onAdPreloadListener = AdPreloadCallback(4)
        // Both counters are set to zero before the load, whatever state the provider returns.
        retryState.attemptCount = 0
        retryState.failureCount = 0
        when (place) {
            0 -> {
                Log.e("ExFunctions", "loadInterPriority: ")
                AdsManager.getInstance().loadInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000", PriorityAdLoader(onAdPreloadListener, retryState, activity, 3))
            }
            1 -> AdsManager.getInstance().loadInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000", PriorityAdLoader(onAdPreloadListener, retryState, activity, 2))
            2 -> AdsManager.getInstance().loadInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000", PriorityAdLoader(onAdPreloadListener, retryState, activity, 0))
            3 -> AdsManager.getInstance().loadInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000", PriorityAdLoader(onAdPreloadListener, retryState, activity, 1))
        }
    }
}
