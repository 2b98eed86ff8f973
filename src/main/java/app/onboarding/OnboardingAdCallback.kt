package app.onboarding

import android.view.View
import app.callbacks.AdCallback
import app.delegate.AdFailure
import app.nativeads.AdsManager
import app.nativeads.NativeAdHolder

/**
 * Native ad of a guide page (kind 0): a loaded ad fills the page's ad slot, a failure hides it.
 */
class OnboardingAdCallback(private val fragment: OnboardingFragment, private val kind: Int) : AdCallback(kind) {
    override fun onAdFailedToLoad(error: AdFailure?) {
        // A callback that arrives after the fragment was removed must not touch its binding.
        if (fragment.isAdded) {
            fragment.binding.frAdsLoadNormal.visibility = View.GONE
        }
    }

    override fun onAdReceived(nativeAd: NativeAdHolder?) {
        // There is no context once the fragment is detached, and the ad is then dropped.
        val context = fragment.context ?: return
        if (nativeAd != null && fragment.isAdded) {
            AdsManager.getInstance().populateNativeAd(context, nativeAd, fragment.binding.frAdsLoadNormal, fragment.binding.adsShim.root)
        }
    }
}
