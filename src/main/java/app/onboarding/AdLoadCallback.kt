package app.onboarding

import android.view.View
import android.widget.FrameLayout
import app.callbacks.AdCallback
import app.delegate.AdFailure
import app.nativeads.AdsManager
import app.nativeads.NativeAdHolder
import app.shimmer.ShimmerAdBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ContactsActivity

/**
 * Native-ad load callback of a screen with an ad slot. Kind 4 is ContactsActivity: a loaded ad is
 * shown in its ad container, a failed load hides the container.
 */
class AdLoadCallback(val target: Any?, val kind: Int) : AdCallback() {

    /**
     * A null holder is ignored, and kinds other than 4 do nothing on either outcome.
     */
    override fun onAdReceived(nativeAd: NativeAdHolder?) {
        nativeAd ?: return
        if (kind == 4) {
            val activity = target as ContactsActivity
            // binding.first must be the ad container and binding.fifth the included placeholder,
            // or these casts throw.
            val container = activity.binding.first as FrameLayout
            val shimmer = (activity.binding.fifth as ShimmerAdBinding).root
            AdsManager.getInstance().populateNativeAd(activity, nativeAd, container, shimmer)
        }
    }

    override fun onAdFailedToLoad(error: AdFailure?) {
        if (kind == 4) {
            ((target as ContactsActivity).binding.first as FrameLayout).visibility = View.GONE
        }
    }
}
