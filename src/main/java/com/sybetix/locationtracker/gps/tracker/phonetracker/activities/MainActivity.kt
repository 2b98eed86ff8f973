/*
 * Hosts the main screen: a view pager driven by a bottom navigation bar, app update checks,
 * location tracking when permissions are held, and a top banner when ad settings and purchase
 * state allow it. Each incoming intent, whether from onCreate or onNewIntent, goes through
 * handleIntent, which can switch to the geofence page and push the circle and geofence identifiers
 * into the map view model. Tracking state lives in locationUpdatesViewModel.trackingJob: onCreate
 * cancels and relaunches it, and onStop cancels it and removes updates from the shared fused
 * client. The update manager is created in onCreate and queried again on every onResume.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import app.ads2.AdUtils
import app.nativeads.AdsManager
import ads.BannerAdLoader
import ads.BannerListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import billing.BillingManager
import app.callbacks.AppCallbacks
import com.facebook.shimmer.ShimmerFrameLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceData
import databinding.ActivityMainBinding
import kotlinx.coroutines.launch
import app.circles.MapViewModel
import app.location.LocationUpdatesViewModel
import location.tracking.LocationClientHolder
import app.ui2.BackPressCallback
import app.ui2.BaseActivity
import app.ui2.UpdateSnackbarHandler
import app.ui2.MainActivityCallback
import app.ui2.MainActivityCollector
import app.ui2.MainPagerAdapter
import app.ui2.ActivityViewModelProvider

class MainActivity : BaseActivity() {

    /**
     * Assigned in onCreate, so handleIntent and selectTab throw
     * UninitializedPropertyAccessException if they are called before it.
     */
    lateinit var binding: ActivityMainBinding

    lateinit var appUpdateManager: AppUpdateManager

    /**
     * Fetched from ActivityViewModelProvider with index 0 on first access and then cast;
     * LazyThreadSafetyMode.NONE does no locking, so this should be read only from the main thread,
     * where the activity callbacks run.
     */
    val mapViewModel: MapViewModel by lazy(LazyThreadSafetyMode.NONE) { ActivityViewModelProvider(this, 0)() as MapViewModel }

    val requestCode = 100

    val locationUpdatesViewModel: LocationUpdatesViewModel by lazy(LazyThreadSafetyMode.NONE) { ActivityViewModelProvider(this, 1)() as LocationUpdatesViewModel }

    /**
     * Starts as "navigate_home"; onCreate replaces it only when the intent has the key, so a key
     * present with a null value leaves it null.
     */
    var navigateTo: String? = "navigate_home"

    /**
     * onCreate copies key_circle_id here when present, and handleIntent later overwrites it with a
     * value that is never null because of orEmpty.
     */
    var circleId: String? = ""

    val TAG = "MainActivity_TAG"
    val logTag get() = TAG

    // The names MainActivityCallback and ResultFlowJob use for the location view model and the
    // request code
    val trackingViewModel get() = locationUpdatesViewModel
    val maxItems get() = requestCode

    /**
     * Switches to the geofence page when the intent asks for a geofence detail.
     */
    fun handleIntent(intent: Intent?) {
        // Without an intent or extras, nothing changes.
        val extras = intent?.extras ?: return
        // A missing key reads as null, which never equals the string, so such intents are not
        // treated as geofence navigation.
        val isGeofence = extras.getString("key_navigate_to") == "geofence_detail"

        if (isGeofence) {
            // orEmpty turns a missing id into "", so the non-null assertion on the next line
            // holds.
            circleId = extras.getString("key_circle_id").orEmpty()
            mapViewModel.selectCircle(circleId!!)
            // Each of the three fields falls back to "" when its extra is absent.
            mapViewModel.geofenceData.value = GeofenceData(
                extras.getString("key_circle_id").orEmpty(),
                extras.getString("key_geofenceId").orEmpty(),
                extras.getString("key_action").orEmpty()
            )

            // Page 0 is shown and the geofencing tab is marked selected; setting selectedItemId
            // also notifies the item-selected listener registered in onCreate.
            binding.eventsPager.currentItem = 0
            binding.bottomNav.selectedItemId = R.id.nav_geofencing
        }
    }

    /**
     * Jumps without a scroll animation; tabIndex must be a page that MainPagerAdapter provides.
     */
    fun selectTab(tabIndex: Int) {
        binding.eventsPager.setCurrentItem(tabIndex, false)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("key_navigate_to")) {
            navigateTo = intent.getStringExtra("key_navigate_to")
        }
        if (intent.hasExtra("key_circle_id")) {
            circleId = intent.getStringExtra("key_circle_id")
        }

        // The callback is bound to this activity's lifecycle, so it stops receiving back presses
        // once the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback(this, 4)
        )


        val pagerAdapter = MainPagerAdapter(this)
        binding.eventsPager.apply {
            adapter              = pagerAdapter
            // With swiping off, pages change only through code such as selectTab and handleIntent;
            // the offscreen limit keeps one neighbouring page alive on each side.
            isUserInputEnabled   = false
            offscreenPageLimit   = 1
        }

        when {
            navigateTo.equals("navigate_home", ignoreCase = true) ->
                Unit
            navigateTo.equals("geofence_detail", ignoreCase = true) ->
                Unit
        }


        val colorSelected = ContextCompat.getColor(this, R.color.white)
        val colorUnselected = ContextCompat.getColor(this, R.color.bottom_nav_unselected)

        // A ColorStateList uses the first row that matches: selected items get white, and the
        // negated attribute matches every unselected item, which gets the unselected colour.
        val iconStates = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )
        val iconColors = intArrayOf(colorSelected, colorUnselected)
        val iconTintList = ColorStateList(iconStates, iconColors)

        val textStates = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )
        val textColors = intArrayOf(colorSelected, colorUnselected)
        val textColorList = ColorStateList(textStates, textColors)

        binding.bottomNav.apply {
            itemIconTintList = iconTintList
            itemTextColor = textColorList
            setBackgroundColor(
                ContextCompat.getColor(context, android.R.color.white)
            )
            setOnItemSelectedListener(AppCallbacks(this@MainActivity, 22))
        }

        // Creates the update manager, preferring the application context
        val context: Context = applicationContext ?: this
        appUpdateManager = AppUpdateManagerFactory.create(context)

        appUpdateManager.getAppUpdateInfo()
            .addOnSuccessListener(AppCallbacks(MainActivityCallback(this, 2), 23))

        // Registers the install state listener with the update manager
        val installListener = UpdateSnackbarHandler(this)
        appUpdateManager.registerListener(installListener)


        lifecycleScope.launch { MainActivityCollector(this@MainActivity).run() }

        // Tracking starts only when every permission from getPermissions is held; otherwise a
        // dialog lists those same permissions.
        if (preferenceHelper().hasPermissions(preferenceHelper().getPermissions())) {
            // All permissions are granted: restart the tracking job
            val viewModel = locationUpdatesViewModel
            // The previous job is cancelled first, so this path never leaves two trackLocation
            // coroutines running; the new job lives in viewModelScope, which outlasts
            // configuration changes.
            viewModel.trackingJob?.cancel(null)
            viewModel.trackingJob = viewModel.viewModelScope.launch { viewModel.trackLocation() }
        } else {
            val permissions = preferenceHelper().getPermissions()
            val message = getString(R.string.alert_warning_permissions)
            val notice = getString(R.string.need_to_enable_permissions_from_settings)
            showSelectionDialog(
                permissions,
                this,
                notice,
                message,
                MainActivityCallback(this, 0)
            )
        }

        // This runs after the pager adapter and bottom nav listener are set up, so the page and
        // tab changes it makes land on configured views.
        handleIntent(intent)

        // The banner shows only when the config flag is on, AdUtils allows ads and the user is not
        // premium; if any check fails, the container is hidden.
        if (adSettings().config.mainBanner.show) {

            AdUtils.instance.showScreenAds()

            if (AdUtils.canShowAds(this) && !BillingManager.getInstance().isPremium) {
                binding.adViewContainer.visibility = View.VISIBLE

                // Loads the adaptive banner into the top container
                AdsManager.getInstance()
                val bannerLoader = BannerAdLoader.getInstance()
                // The non-null assertions throw if either view is missing from the inflated
                // layout.
                val adFrame: ViewGroup = findViewById<FrameLayout>(2131361990)!!
                val shimmer = findViewById<ShimmerFrameLayout>(2131362768)!!
                if (resources.getStringArray(2130903043)
                        .contains("ca-app-pub-0000000000000000/0000000000")
                ) {
                    BannerAdLoader.trackAdUnit(this, "ca-app-pub-0000000000000000/0000000000", 2)
                }
                // Premium users get no placeholder; everyone else sees the shimmer while the ad
                // loads.
                if (BillingManager.getInstance().isPremium) {
                    shimmer.visibility = View.GONE
                } else {
                    shimmer.visibility = View.VISIBLE
                    shimmer.startShimmer()
                    try {
                        val adView = AdView(this)
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
                        adFrame.addView(adView)
                        val adaptiveSize = BannerAdLoader.getAdaptiveSize(this)
                        val heightDp = adaptiveSize.height
                        // Converts the adaptive height from dp to pixels and rounds to the nearest
                        // value, e.g. 50 dp at density 2.75 gives 50 × 2.75 + 0.5 = 138 px, so the
                        // placeholder matches the banner's size.
                        shimmer.layoutParams.height =
                            (heightDp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                        adView.setAdSize(adaptiveSize)
                        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        adView.setAdListener(BannerListener(bannerLoader, shimmer, adFrame, adView, 0))
                        adView.loadAd(AdRequest.Builder().build())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                binding.adViewContainer.visibility = View.GONE
            }
        } else {
            binding.adViewContainer.visibility = View.GONE
        }

        // Stores this instance on the application singleton; each new MainActivity created later
        // replaces it.
        MainApp.instance.activity = this
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onStop() {
        super.onStop()

        if (LocationClientHolder.fusedClient != null) {
            // The holder's fields are shared, so the client and callback removed here are the ones
            // registered elsewhere through the same holder.
            LocationClientHolder.fusedClient!!.removeLocationUpdates(LocationClientHolder.locationCallback)
        }

        // Cancelling here stops the job that onCreate started, even though the job belongs to the
        // view model's scope.
        if (locationUpdatesViewModel.trackingJob != null) {
            locationUpdatesViewModel.trackingJob!!.cancel(null)
        }

    }

    override fun onResume() {
        super.onResume()
        // Every resume asks for update info again, with a callback variant different from the one
        // used in onCreate; appUpdateManager is already set because onCreate always runs before
        // onResume.
        appUpdateManager.getAppUpdateInfo()
            .addOnSuccessListener(AppCallbacks(MainActivityCallback(this, 1), 21))

    }
}
