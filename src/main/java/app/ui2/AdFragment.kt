/*
 * Shows a native ad page inside the guide flow. The page's position argument picks which preloaded
 * ad and remote slot settings to use, and loadAd then fills the container with a held ad, requests
 * a new one, or hides the container. Slot settings come from a view model shared with the host
 * activity, and the close button advances the guide only when the host is a GuideActivity.
 */
package app.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ads2.AdViewModel
import billing.BillingManager
import app.databinding.FragmentAdBinding
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GuideActivity
import app.nativeads.AdsManager
import app.nativeads.NativeAdHolder
import com.facebook.shimmer.ShimmerFrameLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.RemoteAdDetails
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class AdFragment : Fragment() {
    var position: Int = 0
    /**
     * Inflated once per fragment instance, so each onCreateView call returns the same root view.
     */
    private val binding: FragmentAdBinding by lazy { FragmentAdBinding.inflate(layoutInflater) }
    private val viewModel: AdViewModel by activityViewModel()

    companion object {
        private const val DEFAULT_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000"
        private val DEFAULT_INTERSTITIAL_LAYOUT = R.layout.inline_background
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt yields 0 when the key is missing, so position stays 0 without a position
        // argument.
        arguments?.let {position = it.getInt("position") }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only position 2 uses the E slot and ad; every other position, including the default 0,
        // uses D.
        if (position == 2) { val adSlot = viewModel.adConfig.adSlotE; loadAd(MainApp.instance.nativeAdE, adSlot) }
        else { val adSlot = viewModel.adConfig.adSlotD; loadAd(MainApp.instance.nativeAdD, adSlot) }
        binding.closeButton.setOnClickListener { (activity as? GuideActivity)?.goNext() }
    }

    // Shows the given native ad, or requests a new one; hides the container when offline, premium or disabled
    fun loadAd(nativeAd: NativeAdHolder?,  adSlot: RemoteAdDetails) {
        val context = context ?: return
        // A slot that is neither shown nor preloading skips every check below and falls to hiding
        // the container at the end.
        if (adSlot.show || adSlot.isPreloading) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork
            if (network != null) {
                val caps = cm.getNetworkCapabilities(network)
                // Counts as online only when the active network reports Wi-Fi, cellular, Ethernet
                // or Bluetooth transport; any other transport leaves isConnected false and the
                // container hidden.
                val isConnected = caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                if (isConnected && !BillingManager.getInstance().isPremium) {
                    if (nativeAd != null) {
                        // When the fragment is not added, the held ad is not shown, yet the method
                        // still returns without hiding the container.
                        if (isAdded) {
                            this.context?.let { hostContext ->
                                AdsManager.getInstance().populateNativeAd(hostContext, nativeAd, binding.adContainer, binding.shimmerContainer.root as ShimmerFrameLayout)
                            }
                        }
                        return
                    }
                    // With no held ad, a fresh native ad is requested with the default ID and
                    // layout, and the passed lambda hides the container.
                    AdsManager.getInstance().loadNativeAd(
                        context,
                        DEFAULT_INTERSTITIAL_ID,
                        DEFAULT_INTERSTITIAL_LAYOUT
                    ) { binding.adContainer.visibility = View.GONE }
                    return
                }
            }
        }
        binding.adContainer.visibility = View.GONE }
}
