/*
 * Builds the onboarding pager: it binds a TabLayout and a ViewPager2, fills
 * GuideFragmentAdapter.fragments with pages in display order, and links the tabs to the pager. The
 * two ad pages are optional. Each is added only if the config marks it as preloading or shown and
 * the device has an active network with a Wi-Fi, cellular, Ethernet or Bluetooth transport. The
 * pager therefore holds four to six pages. goNext steps through them by the list's real size, and
 * after the last page it opens LoginActivity for premium users or PremiumActivity for everyone
 * else, then finishes.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import billing.BillingManager
import android.view.View
import androidx.viewbinding.ViewBindings
import app.ui2.OnboardingPageFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import factory.OnboardingPageFactory
import guide.GuideBinding
import app.tracking.GuideFragmentAdapter
import app.ui2.AdFragment
import app.ui2.BackPressCallback
import app.ui2.BaseActivity

class GuideActivity : BaseActivity() {
    lateinit var binding: GuideBinding

    lateinit var adapter: GuideFragmentAdapter

    /**
     * These defaults are overwritten in onCreate from the config before they are read.
     */
    var showPageTwo = true
    var showPageFour = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131558441, null, false)
        // Id of the required child view being looked up; reported if it is missing
        var missingId = 2131362827
        run {
            val tabLayout = ViewBindings.findChildViewById<View>(view, missingId) as TabLayout? ?: return@run
            missingId = 2131362979
            val viewPager = ViewBindings.findChildViewById<View>(view, missingId) as ViewPager2? ?: return@run

            val root = view as ConstraintLayout
            binding = GuideBinding(root, tabLayout, viewPager)
            setContentView(root)

            // The fragment list must be complete before the adapter is attached to the pager
            // below.
            adapter = GuideFragmentAdapter(this)

            // For example, isPreloading false and show true gives true, so the page-two ad stays a
            // candidate until the network check.
            showPageTwo = mainViewModel.config.guidePageTwoAd.isPreloading || mainViewModel.config.guidePageTwoAd.show
            showPageFour = mainViewModel.config.guidePageFourAd.isPreloading || mainViewModel.config.guidePageFourAd.show

            // The last argument (0 here, then 1, 3 and 5, with ad positions 2 and 4) numbers the
            // slot in the full six-page order. When an ad page is skipped, the adapter index no
            // longer matches it: without page two, the page numbered 3 sits at index 2.
            adapter.fragments.add(
                OnboardingPageFactory.create(2131231725, getString(2131951890), getString(2131951885), false, 0)
            )

            adapter.fragments.add(OnboardingPageFragment.newInstance(2131231727, 1, getString(2131951947), getString(2131951948)))

            if (showPageTwo) {
                // The ad page is only added while a network connection is available
                val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetwork is null when there is no default network. The check below looks
                // only at transport types, not at whether the network actually reaches the
                // internet.
                val activeNetwork = manager.activeNetwork
                if (activeNetwork != null) {
                    val capabilities = manager.getNetworkCapabilities(activeNetwork)
                    if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                    ) {
                        val fragment = AdFragment()
                        val arguments = Bundle()
                        arguments.putInt("position", 2)
                        fragment.arguments = arguments
                        adapter.fragments.add(fragment)
                    }
                }
            }

            adapter.fragments.add(OnboardingPageFragment.newInstance(2131231726, 3, getString(2131951833), getString(2131952180)))

            // The same connectivity test is repeated for the page-four ad, so each ad page is
            // decided on its own.
            if (showPageFour) {
                val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = manager.activeNetwork
                if (activeNetwork != null) {
                    val capabilities = manager.getNetworkCapabilities(activeNetwork)
                    if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                    ) {
                        val fragment = AdFragment()
                        val arguments = Bundle()
                        arguments.putInt("position", 4)
                        fragment.arguments = arguments
                        adapter.fragments.add(fragment)
                    }
                }
            }

            adapter.fragments.add(
                OnboardingPageFactory.create(2131231722, getString(2131952112), getString(2131951844), true, 5)
            )

            // The adapter is attached only after the list is complete, so the pager sees its final
            // page count.
            binding.viewPager.adapter = adapter

            // TabLayoutMediator.attach throws if the ViewPager2 has no adapter yet, so this must
            // follow the line above. The empty lambda gives the tabs no text or icons.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
            }.attach()
            onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 1))
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun goNext() {
        // Example: with five pages and currentItem 4, next is 5, which is not below 5, so control
        // leaves the guide.
        val next = binding.viewPager.currentItem + 1
        if (next < adapter.fragments.size) {
            binding.viewPager.currentItem = next
        } else {
            if (BillingManager.getInstance().isPremium) {
                startActivity(Intent(applicationContext, LoginActivity::class.java))
            } else {
                // splashAd is cleared only on the non-premium path, just before PremiumActivity is
                // opened with is_from_splash set.
                MainApp.instance.splashAd = null
                Intent(applicationContext, PremiumActivity::class.java).apply {
                    putExtra("is_from_splash", true)
                }.also {
                    startActivity(it)
                }
            }
            // Both exit paths finish the guide, so Back from the next screen does not return to
            // it.
            finish()
        }
    }
}
