/*
 * Settings screen: onCreateView inflates the binding, starts collectors for the user's email and
 * other results, and wires each row to an action. Most row actions create a SettingsClickListener
 * with a numeric kind and click it with a view. onResume and restartLocationService show the
 * stored time and distance, with defaults of 25 and 15. restartLocationService restarts
 * LocationService only when it is already running. Sign out and account deletion run as coroutines
 * and open LoginActivity in a fresh task on success.
 */
package app.fragment

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.common.PasswordResetCallback
import app.databinding.SettingsBinding
import app.tracking.LocationViewModel
import billing.BillingManager
import app.tracking.deleteAccountCoroutine
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LoginActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Response
import kotlinx.coroutines.flow.first
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationService
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SettingsFragment : BaseFragment() {

    /**
     * Set in onCreateView; onResume, restartLocationService and every row action read it, so none
     * of them may run before the view exists.
     */
    lateinit var binding: SettingsBinding

    private val tag = "SettingsFragment_TAG"
    /**
     * Activity-scoped and resolved on first access through service, so this fragment and its
     * activity share one LocationViewModel.
     */
    val serviceLazy: Lazy<LocationViewModel> = activityViewModel()
    val service: LocationViewModel get() = serviceLazy.value

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SettingsBinding.inflate(layoutInflater)

        // This collection is tied to the view lifecycle and stops when the view is destroyed; a
        // null user leaves the email text blank.
        viewLifecycleOwner.lifecycleScope.launch {
            service.data.collect { user ->
                binding.emailSub.text = user?.email
            }
        }

        binding.loadingLayout.visibility = View.GONE

        // The purchase check answers whether the user is premium; the premium row is hidden then.
        val premium = BillingManager.getInstance().isPremium
        binding.rowPremium.visibility = if (premium) View.GONE else View.VISIBLE

        // The reset result and the signed-in user's profile are shown by their collectors.
        lifecycleScope.launch(block = UiStateLauncher(this))
        // Unlike the launch above, which lasts as long as the fragment, this job is cancelled
        // together with the view.
        viewLifecycleOwner.lifecycleScope.launch(block = ViewLifecycleCollectorJob(this))

        binding.actionButton.setOnClickListener {
            // The reset goes to whatever emailSub shows, which is the collected user email; if no
            // user has arrived yet, the text is empty.
            sendRequest(
                binding.emailSub.text.toString()
            )
        }

        binding.rowDistance.setOnClickListener { showDistanceDialog() }
        binding.rowTime.setOnClickListener { showTimeDialog() }
        binding.rowNotify.setOnClickListener { showGpsLocationDialog(requireContext()) }

        binding.rowAccount.setOnClickListener { openLogin() }
        binding.rowPremium.setOnClickListener { openPremium() }
        binding.profileIcon.setOnClickListener { openLogin() }

        binding.avatar.setOnClickListener { openLogin() }

        binding.rowA.setOnClickListener { emailSend() }
        binding.rowB.setOnClickListener { rowAction(privacyPolicyKind) }
        binding.rowC.setOnClickListener { rowAction(shareAppKind) }
        binding.rowD.setOnClickListener { rowAction(moreAppsKind) }
        binding.rowE.setOnClickListener { rowAction(rateAppKind) }
        binding.rowF.setOnClickListener { rowAction(languageKind) }

        // Sign out and delete account go back to the sign-in screen once they succeed.
        binding.rowSignOut.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Only Response.Success moves on; any other result keeps the user on this screen.
                if (service.repo.signOut() is Response.Success) openSignIn()
            }
        }
        binding.rowDeleteAccount.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                service.deleteAccountCoroutine()
                // Suspends until stateFlow holds a value that is not Loading and checks only that
                // value; Success opens sign-in and anything else stays here.
                if (service.stateFlow.first { it !is Response.Loading } is Response.Success) openSignIn()
            }
        }

        return binding.root
    }

    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole task, so pressing back after sign-out
     * or deletion cannot return here.
     */
    private fun openSignIn() {
        startActivity(Intent(requireContext(), LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun onResume() {
        super.onResume()
        // 15 and 25 are the fallbacks used when nothing is stored; restartLocationService reads
        // the same keys with the same fallbacks.
        val distance: Int = preferences.getDistance(15)
        val time: Int = preferences.getTime(25)
        binding.timeText.text = formatTime(time)
        binding.distanceText.text = formatDistance(distance)
    }


    companion object {
        /**
         * Turns seconds into a label: 90 gives "1 Min 30 Sec", 120 gives "2 Min" because zero
         * seconds are dropped, 0 gives "Real-time" and 45 gives "45 Sec".
         */
        fun formatTime(value: Int): String {
            return if (value >= 60) {
                val minutes = value / 60
                val seconds = value % 60
                val builder = StringBuilder().apply {
                    append("$minutes Min")
                    if (seconds > 0) append(" $seconds Sec")
                }
                builder.toString()
            } else if (value == 0) {
                "Real-time"
            } else {
                "$value Sec"
            }
        }

        /**
         * Turns meters into a label, cut down to whole kilometres from 1000: 1500 gives "1 km", 0
         * gives "Continuous" and 250 gives "250 meters".
         */
        fun formatDistance(value: Int): String {
            return if (value >= 1000) {
                "${value / 1000} km"
            } else if (value == 0) {
                "Continuous"
            } else {
                "$value meters"
            }
        }
    }

    fun restartLocationService() {
        val time = preferences.getTime(25)
        val dist = preferences.getDistance(15)

        binding.timeText.text = formatTime(time)
        // Unlike in onResume, the distance label here gets a leading space.
        binding.distanceText.text = " ${formatDistance(dist)}"

        // Stop and start LocationService if running
        val manager =
            activity?.let { it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager }
        // Check if the service is running
        val isRunning = manager?.getRunningServices(Int.MAX_VALUE)?.any { serviceInfo ->
            LocationService::class.java.name == serviceInfo.service.className
        } == true

        // If the service is not running, return
        if (!isRunning) {
            // A service that is not running is left stopped; the labels above are still refreshed.
            // Without an activity the manager is null and the service counts as not running.
            return
        }
        // Prepare intent to stop the LocationService
        val intent = Intent(context, LocationService::class.java).apply {
            action = "ACTION_STOP"
        }
        // Stopping comes before starting; with a null context both calls are skipped through the
        // safe calls.
        context?.stopService(intent)

        // Prepare intent to start the LocationService
        Intent(context, LocationService::class.java).apply {
            action = "ACTION_START"
        }.also {
            context?.startService(it)
        }
    }


    // The row actions; their bodies are SettingsClickListener's kinds
    fun showDistanceDialog() = SettingsClickListener(this, 9).onClick(binding.rowDistance)
    fun showTimeDialog() = SettingsClickListener(this, 10).onClick(binding.rowTime)
    // Tells why location is needed; its button opens the system's location settings
    fun showGpsLocationDialog(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(R.string.permission_location_rationale)
            .setPositiveButton(R.string.settings_title) { _, _ -> locationRepository.openLocationSettings(requireActivity()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
    /**
     * The account row, profile icon and avatar all use kind 1 with rowAccount as the clicked view.
     */
    fun openLogin() = SettingsClickListener(this, 1).onClick(binding.rowAccount)
    fun emailSend() = SettingsClickListener(this, 4).onClick(binding.rowA)
    /**
     * The lower rows pass the root view instead of their own row.
     */
    fun rowAction(kind: Int) = SettingsClickListener(this, kind).onClick(binding.root)

    // The kinds of the lower rows: privacy policy, share the app, more apps, rating and language
    val privacyPolicyKind = 5
    val shareAppKind = 3
    val moreAppsKind = 6
    val rateAppKind = 7
    val languageKind = 8

    fun sendRequest(email: String) {
        // The email and this fragment are wrapped in a PasswordResetCallback for the view model;
        // an empty email is passed on unchanged.
        service.sendPasswordReset(PasswordResetCallback(this, email))
    }

}
