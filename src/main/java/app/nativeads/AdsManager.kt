/*
 * Acts as a process-wide singleton, reached through getInstance, that hands ad work to AdManager's
 * singleton. Native loads go straight to AdManager, and the lambda overload wraps the callback so
 * that only failures reach the caller. forceShowInterstitial shows an interstitial only when its
 * holder reports ready; otherwise it moves the caller on through onNextAction. populateNativeAd is
 * called with a loaded holder. It inflates the holder's layout, swaps the shimmer placeholder for
 * the container, binds each asset view, and places the ad view in the container.
 */
package app.nativeads

import ads.SmartAdsConfig
import app.ads.AdManager
import app.callbacks.AdCallback
import app.delegate.AdFailure
import app.ui2.InterstitialAdHolder

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R

/**
 * The "SmartAds" facade over [AdManager]: native and interstitial loads for the screens, and
 * filling a loaded native ad into its layout.
 */
class AdsManager {

    var smartAdsConfig: SmartAdsConfig? = null

    fun forceShowInterstitial(
        activity: Activity,
        adHolder: InterstitialAdHolder?,
        callback: AdCallback,
        showImmediately: Boolean
    ) {
        val currentTime = System.currentTimeMillis()
        // Reads the time of the last stored interstitial impression from the shared preference
        // file; a missing value counts as 0.
        val lastImpressionTime = activity.getSharedPreferences("data_store_pref", Context.MODE_PRIVATE)
            .getLong("KEY_LAST_IMPRESSION_INTERSTITIAL_TIME", 0L)
        if (currentTime - lastImpressionTime < 0 * 1000L) {
            Log.i("SmartAds", "forceShowInterstitial: ignore by interval impression interstitial time")
            // Each exit that shows no ad still calls onNextAction, so the caller's flow continues
            // without an ad.
            callback.onNextAction()
            return
        }
        // A null holder or one that is not ready falls through to the log and onNextAction below.
        if (adHolder != null && adHolder.isReady()) {
            val adManager = AdManager.getInstance()
            val interstitialAd = adHolder.interstitialAd
            adManager.currentMode = adManager.defaultMode
            adManager.showInterstitial(activity, interstitialAd, callback)
            return
        }
        Log.e("SmartAds", "forceShowInterstitial: ApInterstitialAd is not ready")
        callback.onNextAction()
    }

    fun loadInterstitialAd(activity: Activity, adUnitId: String, adLoadCallback: AdCallback) {
        // A new holder is created for each call and passed to AdManager to fill; it is neither
        // stored nor returned here.
        val adHolder = InterstitialAdHolder()
        AdManager.getInstance()
        AdManager.loadInterstitial(activity, adUnitId, adHolder, adLoadCallback)
    }

    /**
     * Loads a native ad with the layout [layoutId]; the callback gets the loaded holder or the
     * failure.
     */
    fun loadNativeAd(context: Context, adId: String, layoutId: Int, callback: AdCallback) {
        AdManager.getInstance().loadNativeAd(context, adId, layoutId, callback)
    }

    /** The same load, for callers that only act when it fails. */
    fun loadNativeAd(context: Context, adId: String, layoutId: Int, onFailed: () -> Unit) {
        // The anonymous callback overrides only onAdFailedToLoad, so the caller is not told about
        // a successful load.
        loadNativeAd(context, adId, layoutId, object : AdCallback() {
            override fun onAdFailedToLoad(error: AdFailure?) {
                onFailed()
            }
        })
    }

    fun populateNativeAd(
        context: Context,
        adHolder: NativeAdHolder,
        adContainer: FrameLayout,
        adShimmerLayout: ShimmerFrameLayout
    ) {
        val nativeAd: NativeAd = adHolder.nativeAd
        val inflater = LayoutInflater.from(context)
        // The view is inflated without a parent, so its layout params come from the container on
        // addView. The layout's root must be a NativeAdView, or the cast throws.
        val adView = inflater.inflate(adHolder.layoutId, null) as NativeAdView

        // The placeholder is stopped and hidden, and the container is shown, before any asset is
        // bound.
        adShimmerLayout.stopShimmer()
        adShimmerLayout.visibility = View.GONE
        adContainer.visibility = View.VISIBLE

        // Registers each asset view with the NativeAdView. An id missing from the inflated layout
        // leaves that view null, and the guarded block for that asset then fails.
        adView.mediaView = adView.findViewById(R.id.ad_media)

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // Each asset is set in its own try block. A missing or wrongly typed view then skips only
        // that asset, and the others still bind.
        try {
            (adView.headlineView as TextView).text = nativeAd.headline
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // A null asset hides its view with INVISIBLE rather than GONE, so it keeps its space
            // in the layout.
            if (nativeAd.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (nativeAd.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.callToAction
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (nativeAd.icon == null) {
                adView.iconView!!.visibility = View.INVISIBLE
            } else {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                adView.iconView!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (nativeAd.price == null) {
                adView.priceView!!.visibility = View.INVISIBLE
            } else {
                adView.priceView!!.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (nativeAd.starRating == null) {
                adView.starRatingView!!.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView!! as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adView.starRatingView!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (nativeAd.advertiser == null) {
                adView.advertiserView!!.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The ad is attached after its asset views are registered and filled. The container's old
        // children are removed first, so a reload replaces the previous ad instead of stacking on
        // it.
        adView.setNativeAd(nativeAd)
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    companion object {
        /**
         * The field is mutable and volatile: assigning a new AdsManager changes what every later
         * getInstance call returns, and the write is visible across threads.
         */
        @JvmField
        @Volatile
        var instance: AdsManager = AdsManager()

        @JvmStatic
        fun getInstance(): AdsManager {
            return instance
        }
    }
}
