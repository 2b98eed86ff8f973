/*
 * Shows a fixed list of seven languages in a single-column RecyclerView and can highlight a
 * previously saved row. When the remote ad settings allow it and the user is not premium, a native
 * ad fills the ad container. Otherwise the container is hidden. Language picks, the Apply button
 * and back presses are handed to handler objects. loadNativeAd either requests a fresh ad or fills
 * the container with an already loaded one.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import app.nativeads.AdsManager
import app.ads2.AdUtils
import app.ads2.PriorityAdLoader
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.ui2.BackPressCallback
import app.ui2.BaseActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.LanguageAdRemoteAdDetails
import languages.LanguageModel
import languages.LanguageTrackerAdapter
import app.nativeads.NativeAdHolder
import billing.BillingManager as PremiumManager
import selection.LanguageSelectHandler
import utils.ViewClickListener
import viewbinding.ActivityLanguagesBinding

class LanguagesActivity : BaseActivity() {
    lateinit var binding: ActivityLanguagesBinding
    lateinit var languageTrackerAdapter: LanguageTrackerAdapter
    /**
     * Set from the "isFromSettings" intent extra and false when the extra is absent.
     */
    var fromSettings = false
    var adShown = false
    var selectedCode: String = ""
    /**
     * A value of -1 means no row is preselected. It stays -1 when language selection is configured
     * as always enabled.
     */
    var itemPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguagesBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        /** check from where this activity is launching */
        fromSettings = intent.getBooleanExtra("isFromSettings", false)
        if (!adsConfig().adDetails.languageSelection.isAlwaysEnabled) {
            val sharedPreferences = appDependency.value.context.getSharedPreferences(
                "Smart Location",
                Context.MODE_PRIVATE
            )
            // Reads the "itemPosition" key from the "Smart Location" preferences and defaults to
            // -1 when the key has never been written.
            itemPosition = sharedPreferences.getInt("itemPosition", -1)
        }
        val list: MutableList<LanguageModel> = ArrayList()

        list.add(LanguageModel(R.drawable.english, "en", "English"))
        list.add(LanguageModel(R.drawable.spanish, "es", "Spanish"))
        list.add(LanguageModel(R.drawable.hindi, "hi", "Hindi"))
        list.add(LanguageModel(R.drawable.german, "de", "German"))
        // This row and the next both use the code "pt" and differ only in their icon, so the code
        // alone cannot tell which of the two rows was picked.
        list.add(LanguageModel(R.drawable.portuguese_boz, "pt", "Portuguese"))
        list.add(LanguageModel(R.drawable.portuguese, "pt", "Portuguese"))
        list.add(LanguageModel(R.drawable.arabic, "ar", "Arabic"))

        // itemPosition indexes into the list order above; for example, 2 selects Hindi.
        languageTrackerAdapter = LanguageTrackerAdapter(itemPosition, list)

        val languageAd: LanguageAdRemoteAdDetails = adsConfig().adDetails.languageAd
        // Either flag is enough to try the ad path. When both are false, the container is hidden.
        if (languageAd.show || languageAd.isPreloading) {
            AdUtils.prepare()
            // prepare() is called before the state check. Premium users fall through to hiding the
            // container.
            if (AdUtils.isAdsStatesPositive(this) && !PremiumManager.getInstance().isPremium) {
                // This may be null, and loadNativeAd handles that case by requesting a new ad.
                val nativeAd = MainApp.instance.primaryNative
                loadNativeAd(nativeAd)
            } else {
                binding.adContainer.setVisibility(View.GONE)
            }
        } else {
            binding.adContainer.setVisibility(View.GONE)
        }

        // A span count of 1 lays the grid out as a plain vertical list.
        val gridLayoutManager = GridLayoutManager(this, 1);
        binding.rvLanguages.setLayoutManager(gridLayoutManager);
        binding.rvLanguages.adapter = languageTrackerAdapter

        languageTrackerAdapter.languageCodeListener = LanguageSelectHandler(this, 10)
        binding.btnApply.setOnClickListener(
            ViewClickListener(
                this,
                9
            )
        )
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback(
                this,
                2
            )
        )
    }



    /**
     * With no cached ad, it requests one for the custom_native_ad_1 layout and passes the
     * container and shimmer to the loader. With a cached ad, it populates the container directly.
     */
    private fun loadNativeAd(cachedNativeAd: NativeAdHolder?) {
        // Throws a ClassCastException if the bound shimmer view is not a ShimmerFrameLayout.
        var shimmerFrameLayout =
            binding.shimmerLayout.delegate as ShimmerFrameLayout
        var container = binding.adContainer
        if (cachedNativeAd == null) {

            AdsManager.getInstance().loadNativeAd(
                applicationContext,
                "YOUR_NATIVE_AD_UNIT_ID",
                R.layout.custom_native_ad_1,
                PriorityAdLoader(
                    container,
                    this,
                    shimmerFrameLayout,
                    4
                )
            )
        } else {
            AdsManager.getInstance().populateNativeAd(
                applicationContext,
                cachedNativeAd,
                container,
                shimmerFrameLayout
            )
        }
    }
}
