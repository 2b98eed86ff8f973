/*
 * Sets up process-wide services at start-up and holds ad objects that screens share through the
 * static instance. onCreate runs initApp first, then publishes instance. It then starts Firebase
 * and Koin, configures the app-open ad singleton, and builds a second ad config that replaces the
 * one from initApp and goes to AdsManager. Next it queues an AdTask on AdManager.executor, and it
 * sets up billing last. attachBaseContext runs before all of this. The many nullable ad holder
 * fields are mutable state that other code fills and reads through adState().
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker

import app.ads.AdManager
import app.ads.AppOpenManager
import ads.SmartAdsConfig
import billing.BillingManager
import purchase.verify.PurchaseRecord
import core.KoinSetup
import app.tracking.SessionStatsObserver
import helpers.ContextWrapperHelper
import app.tracking.CircleMemberStore
import revenue.RevenueStore
import app.search.AppPreferences
import app.nativeads.NativeAdHolder
import app.ui2.InterstitialAdHolder
import app.nativeads.AdsManager
import app.ads.AdTask
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.firebase.database.FirebaseDatabase
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.ExitActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity
import android.app.Activity
import com.google.firebase.FirebaseApp
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.android.ext.android.get
import org.koin.core.context.startKoin

class MainApp:Application() {
    /**
     * Assigned twice: initApp stores a config with both app-open flags off, then onCreate replaces
     * it with one that turns them on, and only that second one reaches AdsManager.
     */
    var adsConfig:SmartAdsConfig? = null
    var appCompatDelegate: AppCompatDelegate? = null

    @JvmField
    var adSlotD:NativeAdHolder? = null
    @JvmField
    var adSlotE:NativeAdHolder? = null
    @JvmField
    var adSlotF:NativeAdHolder? = null
    @JvmField
    var adSlotX:NativeAdHolder? = null
    @JvmField
    var adSlotY:NativeAdHolder? = null


    // set once the splash app-open ad is done with
    @JvmField
    val lifecycleRegistry = MutableLiveData<Boolean>()
    /**
     * Points to the same MutableLiveData as lifecycleRegistry, so a value posted under either name
     * reaches observers of both.
     */
    @JvmField
    val appOpenHandled = lifecycleRegistry





    /**
     * Runs only from onCreate and calls super.onCreate() itself, which is why onCreate has no
     * direct super call.
     */
    fun initApp(){
        super.onCreate()

        val config = SmartAdsConfig()
        config.listIdTestDevices = ArrayList()
        config.isAppOpenSplash = false
        config.isAppOpenResume = false
        config.context = this
        adsConfig = config

        val prefs = getSharedPreferences("data_store_pref", Context.MODE_PRIVATE)
        // A stored 0 means no value yet, so the first launch time is written once and kept on
        // later launches.
        if (prefs.getLong("KEY_INSTALL_TIME", 0) == 0L) {
            prefs.edit().putLong("KEY_INSTALL_TIME", System.currentTimeMillis()).apply()
        }

        // Restores the saved revenue total, or 0f when nothing was saved.
        RevenueStore.totalRevenue = prefs.getFloat("KEY_CURRENT_TOTAL_REVENUE_001_AD", 0f)
    }

    override fun attachBaseContext(base: Context) {
        // attachBaseContext runs before onCreate, so this wrapping happens before initApp and
        // Koin.
        ContextWrapperHelper.install(base, AppPreferences(base).build())
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        initApp()
        // Set after initApp, so calling adState() earlier throws
        // UninitializedPropertyAccessException because instance is lateinit.
        instance = this

        FirebaseApp.initializeApp(applicationContext)
        // Koin starts before the observer below, because get<CircleMemberStore>() resolves
        // through Koin.
        startKoin(KoinSetup(this, 2))
        ProcessLifecycleOwner.get().lifecycle.addObserver(SessionStatsObserver(get<CircleMemberStore>()))


        // The database must have persistence enabled before performing
        // any operations.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)


        // the resume app-open ad is not shown on these activities
        AppOpenManager.getInstance().disableAppResumeWithActivity(LauncherActivity::class.java)
        AppOpenManager.getInstance().disableAppResumeWithActivity(ExitActivity::class.java)
        // Each process start resets requestCount to 0 and sets maxRequests to 2 on the shared
        // singleton.
        AppOpenManager.getInstance().apply {
            this.requestCount = 0
            this.maxRequests = 2

        }
        // Always use the light theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // This config sets splash and resume ids, turns both app-open flags on, and becomes
        // adsConfig.
        val remoteConfig = SmartAdsConfig()
        remoteConfig.listIdTestDevices = ArrayList()
        SmartAdsConfig.isDebug = false
        remoteConfig.context = this
        adsConfig = remoteConfig
        remoteConfig.splashId = "<APP_OPEN_SPLASH_AD_UNIT_ID>"
        remoteConfig.isAppOpenSplash = true
        remoteConfig.resumeId = "<APP_OPEN_RESUME_AD_UNIT_ID>"
        remoteConfig.isAppOpenResume = true

        val smartAds = AdsManager.getInstance()
        // adsConfig is a nullable var, so it is read into a non-null local once here and used from
        // that point on.
        val configSmartAd = adsConfig ?: throw RuntimeException("cant not set SmartAdsConfig null")
        smartAds.smartAdsConfig = configSmartAd

        // Copies the static isDebug, which was set to false just above, so the log prints false.
        RevenueStore.devVariant = SmartAdsConfig.isDebug
        Log.i("SmartAds", "Config variant dev: ${RevenueStore.devVariant}")
        val adManager = AdManager.getInstance()
        val testDevices = configSmartAd.listIdTestDevices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // WebView data directories must differ between processes
            val processName = Application.getProcessName()
            // The main process name equals packageName, so only secondary processes get a suffix,
            // e.g. a process named "<package>:remote" gets that full name.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        AdManager.executor.execute(AdTask(adManager, this, testDevices, 3))
        adManager.application = this

        // The cast holds because remoteConfig.context was set to this above.
        val app = configSmartAd.context as MainApp
        // Both flags are true in this config, so both blocks run on the same singleton, and only
        // this block sets its application.
        if (configSmartAd.isAppOpenSplash) {
            val appOpenManager = AppOpenManager.getInstance()
            val splashId = configSmartAd.splashId
            AppOpenManager.isShowingAd = false
            appOpenManager.application = app
            app.registerActivityLifecycleCallbacks(appOpenManager)
            ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenManager)
            appOpenManager.splashId = splashId
        }

        if (configSmartAd.isAppOpenResume) {
            val appOpenManager = AppOpenManager.getInstance()
            val resumeId = configSmartAd.resumeId
            AppOpenManager.isShowingAd = false
            app.registerActivityLifecycleCallbacks(appOpenManager)
            ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenManager)
            appOpenManager.resumeId = resumeId
        }

        AdManager.getInstance().impression = 3
        AdManager.getInstance().showEventPausedAdsEnabled = true


        billingBuilder()
    }


    /**
     * Registers the three subscription ids with BillingManager. inAppProducts is never filled, so
     * the logs show listINAPId size 0 and listSubscriptionId size 3.
     */
    private fun billingBuilder() {

        val listSubId = ArrayList<PurchaseRecord>()
        listSubId.add(PurchaseRecord("phonetracker_weekly"))
        listSubId.add(PurchaseRecord("phonetracker_monthly"))
        listSubId.add(PurchaseRecord("phonetracker_yearly"))
        val billingManager = BillingManager.getInstance()
        billingManager.purchaseProductIdList = listSubId

        val inAppProducts = ArrayList<QueryProductDetailsParams.Product>()
        val subscriptionProducts = ArrayList<QueryProductDetailsParams.Product>()
        // Each PurchaseRecord becomes a product of type "subs", the Play Billing subscription
        // type.
        for (item in listSubId) {
            subscriptionProducts.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(item.productId)
                            .setProductType("subs")
                            .build()
            )
        }
        billingManager.listINAPId = inAppProducts
        Log.d("PurchaseEG", "syncPurchaseItemsToListProduct: listINAPId " + billingManager.listINAPId.size)
        billingManager.listSubscriptionId = subscriptionProducts
        Log.d("PurchaseEG", "syncPurchaseItemsToListProduct: listSubscriptionId " + billingManager.listSubscriptionId.size)

        val billingClient = BillingClient.newBuilder(this)
                .setListener(billingManager.purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
        // The client is stored on the manager before startConnection, so billingClient is already
        // set when the state listener is called.
        billingManager.billingClient = billingClient
        billingClient.startConnection(billingManager.billingClientStateListener)

    }

    // ad slots and state the screens share
    class AdFlowConfig {
        /**
         * Two ad holders kept together in one object; MainApp creates a single instance below.
         */
        var nativeWithAppOpen: NativeAdHolder? = null
        var nativeAd: NativeAdHolder? = null
    }

    /**
     * val fixes the AdFlowConfig reference, but the holders inside it can still be reassigned.
     */
    @JvmField val adFlowConfig = AdFlowConfig()
    @JvmField var nativeAdD: NativeAdHolder? = null
    @JvmField var nativeAdE: NativeAdHolder? = null
    @JvmField var nativeAdFirst: NativeAdHolder? = null
    @JvmField var nativeAdOther: NativeAdHolder? = null
    @JvmField var nativeAd: NativeAdHolder? = null
    @JvmField var primaryNative: NativeAdHolder? = null
    @JvmField var secondaryNative: NativeAdHolder? = null
    @JvmField var tertiaryNative: NativeAdHolder? = null
    @JvmField var interstitialAd: InterstitialAdHolder? = null
    @JvmField var welcomeInterstitial: InterstitialAdHolder? = null
    @JvmField var splashAd: Any? = null
    @JvmField var activity: Activity? = null
    @JvmField var locationInterface: Any? = null

    companion object {
        /**
         * instance is the Application itself, which lives as long as the process; the lint check
         * about static Context fields is suppressed here.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: MainApp

        @JvmStatic
        fun adState(): MainApp = instance
    }

}
