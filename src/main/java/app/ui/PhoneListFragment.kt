/*
 * Shows a vertical list, wires two buttons to an interstitial ad and decides whether a native ad
 * appears. The lazily built binding serves both onCreateView and onViewCreated. A native ad is
 * shown only if remote config shows or preloads it, ads are allowed and the user isn't premium. A
 * cached ad is rendered at once; otherwise a load starts.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.MainActivity
import app.prisabex.SosContactsAdapter
import app.callbacks.AdCallback
import app.nativeads.AdsManager
import app.ads2.AdUtils
import app.ads2.AdViewModel
import app.ui2.InterstitialAdHolder
import billing.BillingManager
import app.databinding.FragmentPhoneListBinding
import app.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhoneListFragment : BaseFragment() {

    /**
     * Lazy, so onCreateView and onViewCreated share one inflated view tree.
     */
    val binding by lazy { FragmentPhoneListBinding.inflate(layoutInflater) }

    private val viewModel by viewModel<AdViewModel>()

    private val dataList = ArrayList<Any>()

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    private val items: ArrayList<Any?>? = ArrayList()
    var adapter: SosContactsAdapter? = null

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // items is never null, so the adapter is always built.
        adapter = items?.let { SosContactsAdapter(it, this@PhoneListFragment) }
        binding.recyclerView.adapter = adapter


        // Both positions lead to showInterstitial in ClickHandler.
        binding.firstButton.setOnClickListener(ClickHandler(this@PhoneListFragment, 0))
        binding.secondButton.setOnClickListener(ClickHandler(this@PhoneListFragment, 1))

        val myApplication = MainApp.instance
        val nativeAdHolder = myApplication.nativeAd
        val remoteConfig = viewModel.adConfig.placesNative

        // Throws if the context is null or not a MainActivity.
        val mainActivity = context as MainActivity
        if (remoteConfig.show || remoteConfig.isPreloading) {
            AdUtils.refreshState()
            if (AdUtils.canShowAds(mainActivity) && !BillingManager.getInstance().isPremium) {
                // A native ad already held by the application is rendered at once, with the
                // shimmer view passed along.
                if (nativeAdHolder != null) {
                     binding.adContainer.visibility = View.VISIBLE
                    AdsManager.getInstance().populateNativeAd(
                        mainActivity,
                        nativeAdHolder,
                        binding.adContainer,
                        binding.shimmerContainer.shimmerView
                    )
                } else {
                    // With no cached ad a load starts, and the container's visibility stays as the
                    // layout sets it.
                    AdsManager.getInstance().loadNativeAd(
                        mainActivity,
                        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        R.layout.ad_unit_main,
                        object : AdCallback() {})
                }
            } else {
                // Hidden when ads aren't allowed or the user is premium.
                binding.adContainer.visibility = View.GONE
            }
        } else {
            // Hidden when the config neither shows nor preloads this placement.
            binding.adContainer.visibility = View.GONE
        }

    }

    /**
     * Shows the application's interstitial only when the activity's config enables
     * preloadInterstitial.
     */
    fun showInterstitial() {
        val mainActivity = activity as MainActivity
        if (mainActivity.mainViewModel.adConfig.preloadInterstitial.show) {
            // The nullable cast lets a missing ad through as null; an object of another type
            // throws.
            AdsManager.getInstance().forceShowInterstitial(
                mainActivity,
                MainApp.adState().interstitialAd as InterstitialAdHolder?,
                object : AdCallback() {},
                true
            )
        }
    }
}
