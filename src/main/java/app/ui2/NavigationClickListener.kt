/*
 * Click handler for the navigation screen, where index chooses the button. Index 2 asks the fused
 * location client for the last location and hands it to a NavigationResultHandler with index 0.
 * Index 3 toggles the bottom sheet, and 4 checks both fields and then opens driving directions in
 * the Google Maps app. Index 5 starts speech input through the destination launcher and any other
 * index through the origin launcher, while 0 and 1 only touch the binding.
 */
package app.ui2

import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.callbacks.AppCallbacks
import app.tracking.ToastUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import navigation.NavigationFragment
import java.util.Locale
import timber.log.Timber
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NavigationClickListener(
    private val screen: NavigationFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // only requires the binding to be initialised
                screen.binding
            }
            1 -> {
                // only requires the binding to be initialised
                screen.binding
            }
            2 -> {
                // Only a success listener is attached; NavigationResultHandler index 0 turns a
                // null Location into a message.
                screen.fusedLocationClient.lastLocation
                    .addOnSuccessListener(AppCallbacks(NavigationResultHandler(screen, 0), 24))
            }
            3 -> {
                val bottomSheetBehavior = screen.bottomSheetBehavior
                val isExpanded = bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                // Expanded collapses; every other state, including hidden, expands.
                val targetState = if (isExpanded) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior.setState(targetState)
            }
            4 -> {
                Timber.tag("navigation_fragment")
                val binding = screen.binding
                // The origin is checked first, so with both fields empty only the origin shows the
                // error.
                if (binding.originInput.text.toString().isEmpty()) {
                    binding.originInput.error = screen.getString(2131951808)
                } else if (binding.destinationInput.text.toString().isEmpty()) {
                    binding.destinationInput.error = screen.getString(2131951808)
                } else {
                    // Only the destination text is geocoded; the origin field's text goes to Maps as
                    // it is. The lookup runs on IO and its result is handled on the main thread.
                    val address = binding.destinationInput.text.toString()
                    screen.viewLifecycleOwner.lifecycleScope.launch { try {
                        val geocoder = Geocoder(screen.requireContext().applicationContext, Locale.getDefault())
                        val addresses = withContext(Dispatchers.IO) { geocoder.getFromLocationName(address, 1) }
                        // A null result list does nothing; an empty one shows the same message
                        // used when Maps cannot be opened.
                        if (addresses != null) {
                            if (addresses.isNotEmpty()) {
                                // Only the first match is used, and at most one was requested.
                                val latLng = LatLng(addresses[0].latitude, addresses[0].longitude)
                                // Example: origin Home and destination 3.0,4.0 give
                                // ...&origin=Home&destination=3.0,4.0&travelmode=driving.
                                var uriString = "https://www.google.com/maps/dir/?api=1" +
                                    "&origin=" + Uri.encode(binding.originInput.text.toString()) +
                                    "&destination=" + latLng.latitude + "," + latLng.longitude +
                                    "&travelmode=driving"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
                                try {
                                    // Pinning the package makes startActivity throw when the Maps
                                    // app is absent, and the catch turns that into a message
                                    // instead of opening another handler.
                                    intent.setPackage("com.google.android.apps.maps")
                                    screen.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ToastUtils.showMessage(screen.getString(2131952199))
                                }
                            } else {
                                Toast.makeText(screen.requireContext(), screen.getString(2131952199), Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: Exception) {
                        // Leaving the page cancels the lookup; nothing is shown then.
                        if (e is CancellationException) throw e
                        // Other failures, such as a geocoder IO error, show the exception message;
                        // a null message shows as "null".
                        Toast.makeText(screen.requireContext(), e.message.toString(), Toast.LENGTH_SHORT).show()
                    } }
                }
            }
            5 -> {
                Timber.tag("navigation fragment")
                // Handler index 2 sends the speech Intent to destinationSpeechLauncher.
                val speechResultHandler = NavigationResultHandler(screen, 2)
                screen.startSpeechRecognition(speechResultHandler)
            }

            else -> {
                Timber.tag("navigation fragment")
                // Handler index 1 sends it to originSpeechLauncher.
                val speechResultHandler = NavigationResultHandler(screen, 1)
                screen.startSpeechRecognition(speechResultHandler)
            }
        }
    }
}
