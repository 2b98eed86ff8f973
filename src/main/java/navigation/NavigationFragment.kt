/*
 * Shows a map that starts at a fixed default point and follows the points passed to
 * updateLocation, with button clicks, voice input and map events sent to NavigationClickListener
 * and NavigationCallbacks by an integer kind. onViewCreated asks for the map asynchronously and
 * wires the buttons. onMapReady stores the map in map, which stays null until then and is set back
 * to null in onDestroyView, so the map calls here are null-safe. updateLocation records the newest
 * point, starts a background geocode at most once per minUpdateIntervalMs, and moves the camera
 * only while userInteracting is false. Spoken origin and destination come back through the two
 * launchers registered when the fragment is built.
 */
package navigation

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.fragment.BaseFragment
import app.map.MapInfoAdapter
import app.ui2.NavigationCallbacks
import app.ui2.NavigationClickListener
import app.ui2.NavigationGeocodeTask
import bindings.NavigationBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.MapTypeClickListener

/**
 * The navigation page of the main pager: a map centred on the device's location, an origin filled
 * from it, a destination typed or spoken, and a directions hand-off to Google Maps.
 */
class NavigationFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Set in onCreateView; being lateinit, reading it before then throws.
     */
    lateinit var binding: NavigationBinding
    var map: GoogleMap? = null

    lateinit var fusedLocationClient: FusedLocationProviderClient

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Starts at 0 so the first updateLocation call always passes the interval check, since any
     * current clock value minus 0 exceeds 1000.
     */
    var lastUpdateTime = 0L

    var lastReportedLocation: LatLng? = null

    /**
     * While true, updateLocation still records points but leaves the camera where the user moved
     * it.
     */
    var userInteracting = false

    var currentLocation: LatLng? = null

    /**
     * The check is strictly greater. With the last run at 10000 ms, a call at 11000 ms is skipped
     * (1000 is not > 1000), and a call at 11001 ms runs.
     */
    val minUpdateIntervalMs = 1000L

    /**
     * The camera opens here at zoom 12 until a real location is reported.
     */
    val defaultLocation = LatLng(37.42216, -122.08427)

    /**
     * Registered as a property initializer, because activity-result launchers must be registered
     * while the fragment is being created, not after it starts.
     */
    val originSpeechLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        NavigationCallbacks(this, 4)
    )

    val destinationSpeechLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            NavigationCallbacks(this, 0)
        )

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {

        googleMap.setInfoWindowAdapter(MapInfoAdapter(requireContext()))
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                defaultLocation, 12f
            )
        )

        // Kinds 2 and 3 receive camera-move starts and map taps, and kind 1 receives camera idle.
        // Each gets its own NavigationCallbacks instance bound to this fragment.
        googleMap.setOnCameraMoveStartedListener(NavigationCallbacks(this, 2))

        googleMap.setOnMapClickListener(NavigationCallbacks(this, 3))

        map = googleMap
        googleMap.setOnCameraIdleListener(NavigationCallbacks(this, 1))
    }

    /**
     * Builds a free-form English recognition intent and passes it to onIntent only when some
     * activity can handle it. Otherwise nothing happens. Any exception while building or checking
     * is only logged.
     */
    fun startSpeechRecognition(onIntent: (Intent) -> Unit) {
        try {

            val intent = Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH
            ).apply {
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE, "en"
                )
            }

            // resolveActivity returns null when no speech recognizer is installed. Launching the
            // intent anyway would throw ActivityNotFoundException.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                onIntent(intent)
            }
        } catch (e: Exception) {
            Log.d(
                "TAG", "getSpeech: ${e.message}"
            )
        }

    }

    /**
     * Both location fields are updated on every call, even when the geocode and camera steps are
     * skipped.
     */
    fun updateLocation(latLng: LatLng, animateCamera: Boolean) {

        val currentTime = System.currentTimeMillis()
        currentLocation = latLng
        lastReportedLocation = latLng

        // Background work for a new location runs at most once per interval
        if (currentTime - lastUpdateTime > minUpdateIntervalMs) {
            lastUpdateTime = currentTime
            // The geocode runs on the IO dispatcher so it stays off the main thread, and it uses
            // the latLng captured for this call.
            CoroutineScope(Dispatchers.IO).launch { NavigationGeocodeTask(this@NavigationFragment, latLng).geocodeAndUpdate() }
        }

        if (animateCamera && !userInteracting) {

            val cameraUpdate = CameraUpdateFactory.newLatLng(latLng)
            // Any exception from the camera animation is swallowed, so a failed move leaves the
            // camera where it was.
            try {
                map?.animateCamera(cameraUpdate)

            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NavigationBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mapFragment = childFragmentManager.findFragmentById(
            R.id.mapFragment
        ) as SupportMapFragment

        // onMapReady is called later on the main thread, once the map has loaded.
        mapFragment.getMapAsync(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())

        binding.apply {
            locationButton.setOnClickListener(NavigationClickListener(this@NavigationFragment, 0))

            gpsButton.setOnClickListener(NavigationClickListener(this@NavigationFragment, 1))

            myLocationButton.setOnClickListener(NavigationClickListener(this@NavigationFragment, 2))

            mapTypeButton.setOnClickListener(NavigationClickListener(this@NavigationFragment, 3))

            directionsButton.setOnClickListener(NavigationClickListener(this@NavigationFragment, 4))

            destinationVoiceButton.setOnClickListener(NavigationClickListener(this@NavigationFragment, 5))

            originVoiceButton.setOnClickListener(NavigationClickListener(this@NavigationFragment, 6))
        }


        // The sheet starts hidden and appears only when some other code changes its state.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN


        // Each button switches the map to its map type
        listOf(
            Pair(binding.normalMapButton, GoogleMap.MAP_TYPE_NORMAL),
            Pair(binding.satelliteMapButton, GoogleMap.MAP_TYPE_SATELLITE),
            Pair(binding.hybridMapButton, GoogleMap.MAP_TYPE_HYBRID),
            Pair(binding.terrainMapButton, GoogleMap.MAP_TYPE_TERRAIN)
        ).forEach {
            // Each listener gets its map type, kind 4 and this fragment. The fragment is how the
            // listener reaches the map.
            it.first.setOnClickListener(MapTypeClickListener(it.second, 4, this))
        }
    }


    override fun onDestroyView() {
        // The map is cleared before super.onDestroyView so its contents are released while the
        // views still exist.
        map?.clear()
        map = null
        super.onDestroyView()
    }

    /**
     * Stops any running camera animation so it does not go on while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        map?.stopAnimation()
    }
}
