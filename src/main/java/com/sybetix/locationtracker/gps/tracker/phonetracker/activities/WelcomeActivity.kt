/*
 * Shows a splash screen that reveals a sign-in button after a delay, then routes the user to
 * login, the main screen or the circle join/create screen. onCreate asks for notification
 * permission, shows or hides a native ad based on remote config, network and premium state, and
 * loads the current user on a background coroutine into userModel. navigateNextScreen reads that
 * userModel when the button is tapped, so routing depends on whether the fetch has finished by
 * then.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import app.nativeads.AdsManager
import app.nativeads.NativeAdHolder
import app.ui2.BaseActivity
import billing.BillingManager
import databinding.ActivityWelcomeBinding
import app.tracking.LocationViewModel

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeActivity : BaseActivity() {

    // ViewModels

    private val userViewModel: LocationViewModel by viewModel()

    lateinit var binding: ActivityWelcomeBinding

    private var nativeWithAppOpenAd: NativeAdHolder? = null
    /**
     * Starts at 4000 ms and becomes 2000 ms when both ads are already held in the app's ad config.
     */
    var splashDelayMillis: Long = 4000
    val TAG = "WelcomeActivity_Tag"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reveal the sign-in button once the splash delay has passed
        lifecycleScope.launch(Dispatchers.Main) {
            delay(splashDelayMillis)
            binding.progressBar.visibility = View.GONE
            // The button appears only after the delay, so navigateNextScreen cannot run before
            // then.
            binding.signInButton.visibility = View.VISIBLE
        }

        // Throws IllegalStateException at startup if activityHelper is null.
        checkNotNull(activityHelper)

        // check Notifications once
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS exists only from Android 13 (TIRAMISU), so older versions skip
            // the request.
            val requiredPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            val hasPermissions =
                requiredPermissions[0].let {
                    ContextCompat.checkSelfPermission(this, it)
                } == PackageManager.PERMISSION_GRANTED
            if (!hasPermissions) {
                ActivityCompat.requestPermissions(
                    this, requiredPermissions, 200
                )
            }
        }

        nativeWithAppOpenAd = MainApp.instance.adFlowConfig.nativeWithAppOpen
        if (nativeWithAppOpenAd != null && MainApp.instance.adFlowConfig.nativeAd != null) {
            // The splash coroutine is posted to the main thread rather than run at once, so its
            // delay reads this shortened value.
            splashDelayMillis = 2000
        }



        // check if nativeWithAppOpen ad is loaded
        val nativeAdLoaded = MainApp.instance.adFlowConfig.nativeAd

        val remoteWelcomeNativeAdDetails = mainViewModel.remoteWelcomeNativeAdDetailsFlow.value


        // The ad block runs if the remote config either shows the welcome ad or preloads it;
        // otherwise the container is hidden.
        if (remoteWelcomeNativeAdDetails.show || remoteWelcomeNativeAdDetails.isPreloading) {

            // Network check
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = cm.activeNetwork
            val isConnected: Boolean = if (activeNetwork != null) {
                // The device counts as connected only if the active network uses Wi-Fi, cellular,
                // Ethernet or Bluetooth; a missing network or missing capabilities gives false.
                cm.getNetworkCapabilities(activeNetwork)?.let { networkCapabilities ->
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                }
                    ?: false
            } else false

            // Premium users never see the ad, even when online.
            if (isConnected && !BillingManager.getInstance().isPremium) {
                // An ad already loaded elsewhere is shown at once; otherwise a fresh load starts,
                // and the container is hidden from the callback.
                if (nativeAdLoaded != null) {
                    AdsManager.getInstance().populateNativeAd(
                        this, nativeAdLoaded, binding.adContainer, binding.includedLayout.target
                    )
                } else {
                    AdsManager.getInstance().loadNativeAd(
                        this, "YOUR_ADMOB_NATIVE_AD_UNIT_ID", 2131558492
                    ) {
                        binding.adContainer.visibility = View.GONE
                    }
                }

            } else {
                // Not connected to network or premium user -> Hide ad container
                binding.adContainer.visibility = View.GONE
            }
        } else {
            binding.adContainer.visibility = View.GONE
        }


        binding.signInButton.setOnClickListener {
            navigateNextScreen()
        }

        val backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }

        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Load the signed-in user's profile in the background
        lifecycleScope.launch(Dispatchers.IO) {
            userModel = userViewModel.fetchCurrentUser()
        }
    }


    companion object {
        const val INITIAL_STATE = 0
    }

    fun navigateNextScreen() {

        // Clears both ads from the shared config, so later reads of the config find null.
        MainApp.instance.adFlowConfig.nativeWithAppOpen = null
        MainApp.instance.adFlowConfig.nativeAd = null


        // go to login when no signed-in user is known
        if (userViewModel.userSession.auth.currentUser == null || userViewModel.userName == null || userViewModel.userName?.isEmpty() == true || userModel == null) {
            // Login is chosen only when a session check fails and userModel or its userID is also
            // null. For example, a null userName with a loaded userModel holding a userID still
            // continues to the circle check.
            if (userModel?.userID == null) {
                val intent = Intent(this@WelcomeActivity, LoginActivity::class.java)
                startActivity(intent)
                finish()
                return
            }
        }
        Log.d(
            TAG, "CurrentUser -->> CircleList Joined -->(${userModel?.circlesJoined})"
        )
        Log.d(
            TAG,
            "CurrentUser -->> Name ->${userModel?.username} ," + "\n email ->${userModel?.email}  ," +
                    "\nUserID ->${userModel?.userID}  " + "\n,ProfileImage ->${userModel?.profileImage} " + "\n -->(${userModel?.circlesJoined})"
        )

        // A non-empty circlesJoined list goes to MainActivity. A null or empty list, or a null
        // userModel, goes to JoinCreateCircleScreen.
        if (userModel?.circlesJoined?.isNotEmpty() == true) {
            val intent = Intent(this@WelcomeActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this@WelcomeActivity, JoinCreateCircleScreen::class.java)
            startActivity(intent)
            finish()
        }

    }


}
