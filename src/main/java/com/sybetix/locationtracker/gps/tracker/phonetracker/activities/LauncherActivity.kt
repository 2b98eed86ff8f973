package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.lifecycleScope
import ads.SplashAppOpenManager
import app.ads.AppOpenManager
import app.ads2.AdViewModel
import app.ads2.RemoteAdConfigStore
import app.ads3.InterstitialPreloader
import app.ads.AdTask
import app.ui2.BaseActivity
import app.ui2.LauncherAdLoadCallback
import app.ui2.launcherInit
import billing.BillingManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.RemoteCustomConfigAd
import kotlinx.coroutines.launch
import tasks.DelayedTask

/**
 * The splash screen: checks consent and fetches the remote ad config side by side, applies the
 * config, shows the splash app-open ad or waits out the splash delay, then opens the next screen.
 */
class LauncherActivity : BaseActivity() {
    val tag = "LauncherActivity"
    var skipConsent = false
    val skipConsentKey = "skip_consent"
    /**
     * Set on the first call, so the next screen is started and the launcher finished at most once.
     */
    private var nextScreenOpened = false

    /**
     * A view of BaseActivity's mainViewModel, not a separate model.
     */
    val viewModel: AdViewModel
        get() = mainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        // Started before launcherInit so the fetch runs alongside the consent check; its result
        // arrives through eventLiveData.
        fetchRemoteConfig()
        // Runs in lifecycleScope, so the consent wait is cancelled if the activity is destroyed.
        lifecycleScope.launch { launcherInit(this@LauncherActivity) }
    }

    /** Fetches the remote ad config; a missing or unreadable one gives the built-in defaults. */
    private fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The listener runs on success and failure alike, so whatever value is active gets parsed.
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            val config = try {
                Gson().fromJson(remoteConfig.getString(REMOTE_CONFIG_KEY), RemoteCustomConfigAd::class.java)
            } catch (e: Exception) {
                Log.e(tag, "remote config: ${e.message}")
                null
            } ?: RemoteCustomConfigAd()
            // Task listeners run on the main thread by default, where setting the value directly
            // is allowed.
            viewModel.eventLiveData.value = config
        }
    }

    /** The splash delay is over, or the splash ad is done: on to the next screen. */
    fun continueLaunch() {
        // The activity may be finishing or destroyed by the time the delay or ad ends; then no
        // screen is started.
        if (!isDestroyed && !isFinishing) {
            openNextScreen()
        }
    }

    /** The language screen on a fresh install or when always on; otherwise the step after it. */
    fun openNextScreen() {
        if (nextScreenOpened) {
            return
        }
        nextScreenOpened = true
        val store = viewModel.repository
        // No stored itemPosition (default -1) counts as a first run and sends the user to the
        // language screen.
        val itemPosition = getSharedPreferences("Smart Location", Context.MODE_PRIVATE).getInt("itemPosition", -1)
        val intent = if (store.languageScreenFlow.isAlwaysEnabled || itemPosition == -1) {
            Intent(this, LanguagesActivity::class.java).putExtra("isFromSettings", false)
        } else {
            afterLanguageIntent(this, store)
        }
        startActivity(intent)
        // Finished, so back from the next screen does not return to the splash.
        finish()
    }

    private fun isOnline(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // Only Wi-Fi, cellular and Ethernet count; any other transport counts as offline.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    companion object {
        const val REMOTE_CONFIG_KEY = "remote_custom_config_ad"

        /**
         * Stores the config, then loads the splash app-open ad (shown once loaded; a failure or
         * the time limit opens the next screen) or waits out the splash delay.
         */
        @JvmStatic
        fun applyRemoteConfig(activity: LauncherActivity, config: RemoteCustomConfigAd) {
            // Stored first, whatever happens to the ads below.
            activity.viewModel.repository.applyRemoteConfig(config)
            // the interstitial for later screens is asked for now, at its configured priority
            if (config.preloadInterstitial.show) {
                InterstitialPreloader.loadInterstitialAd(activity, config.preloadInterstitial.priority)
            }
            val splashAd = config.launcherAppOpen
            // A premium user or an offline device skips the ad and waits out the splash delay
            // instead.
            if (splashAd.show && !BillingManager.getInstance().isPremium && activity.isOnline()) {
                SplashAppOpenManager.getInstance().loadSplashAd(
                    activity,
                    splashAd.appOpenAdId,
                    splashAd.splashTimeout,
                    LauncherAdLoadCallback(activity, 0),
                    AdTask(AppOpenManager.getInstance(), LauncherAdLoadCallback(activity, 2), activity, 4)
                )
            } else {
                // splashDelay is in milliseconds; posted on the main looper, so the delayed step
                // runs on the UI thread.
                Handler(Looper.getMainLooper()).postDelayed(DelayedTask(activity, 26), splashAd.splashDelay)
            }
        }

        /** After the language: the guide if it is on, else premium (not yet paid) or welcome. */
        @JvmStatic
        fun afterLanguageIntent(activity: Activity, store: RemoteAdConfigStore): Intent {
            return when {
                // The guide takes precedence over premium, even for users who have not paid.
                store.splashScreenFlow.isGuideEnabled -> Intent(activity, GuideActivity::class.java)
                !BillingManager.getInstance().isPremium ->
                    Intent(activity, PremiumActivity::class.java).putExtra("is_from_splash", true)
                else -> Intent(activity, WelcomeActivity::class.java)
            }
        }
    }
}
