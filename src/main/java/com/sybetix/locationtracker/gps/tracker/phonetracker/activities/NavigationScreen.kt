/*
 * Shows a map with navigation, zoom, map-type and voice-search buttons and a bottom sheet that
 * starts hidden. onCreate inflates the layout and requests the map asynchronously; onMapReady then
 * sets up controls and listeners and stores the controller in map, which stays null until then, so
 * every use goes through a safe call. Location changes reach updateLocation, which records the
 * position, limits background work to one task per interval and moves the camera unless the user
 * is interacting. Both result launchers are registered as property initialisers so they exist
 * before the activity starts.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import bindings.NavigationBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import common.SharedComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.ValueClickListener
import mapanim.AnimationCallback
import melnelio.MapReadyCallback
import mapcamera.ScreenTracker
import app.firebase.installations.NavigationController
import mapui.MapAdapter
import app.ui2.BaseActivity
import ui.LocationUpdateTask
import ui.NavigationClickListener
import ui.NavigationListeners

class NavigationScreen : BaseActivity(), MapReadyCallback {

    lateinit var binding: NavigationBinding
    /**
     * Null until onMapReady runs; onDestroy clears its contents.
     */
    var map: NavigationController? = null

    lateinit var fusedLocationClient: FusedLocationProviderClient

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Time in epoch milliseconds of the last dispatched LocationUpdateTask; starting at 0 lets the
     * first update through.
     */
    var lastUpdateTime = 0L

    var lastReportedLocation: LatLng? = null

    /**
     * While true, updateLocation leaves the camera where it is.
     */
    var userInteracting = false

    var currentLocation: LatLng? = null

    val minUpdateIntervalMs = 1000L

    /**
     * Initial camera target in onMapReady, used before any real position is known.
     */
    val defaultLocation = LatLng(37.42216, -122.08427)

    /**
     * registerForActivityResult must run before the activity starts, which a property initialiser
     * guarantees; results go to NavigationListeners variant 4.
     */
    val speechLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        NavigationListeners(this, 4)
    )

    val permissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            NavigationListeners(this, 0)
        )

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: NavigationController) {

        googleMap.uiSettings().setupZoomControls()
        googleMap.setAdapter(MapAdapter(this))
        googleMap.uiSettings().setupCompass()
        googleMap.uiSettings().setupMyLocationButton()
        googleMap.uiSettings().setupMapToolbar()
        googleMap.uiSettings().setupRotateGestures()
        googleMap.uiSettings().setupTiltGestures()
        googleMap.setMapType(1)
        // The camera opens at defaultLocation with zoom 12, whatever the device's position.
        googleMap.moveCamera(
            ScreenTracker.cameraAtZoom(
                defaultLocation, 12f
            )
        )

        googleMap.setOnMyLocationClickListener(NavigationListeners(this, 2))

        googleMap.setOnMapClickListener(NavigationListeners(this, 3))

        // map is assigned before the location listener is attached, so the animateCamera call in
        // updateLocation finds a controller.
        map = googleMap
        googleMap.setOnLocationChangedListener(NavigationListeners(this, 1))

        googleMap.setOnCameraIdleListener(SharedComponent(this, 11))
    }

    /**
     * Builds a free-form English recognition intent and hands it to onIntent only if some activity
     * can handle it; if none can, nothing happens, and any exception is only logged.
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

            // A null result means no recognizer is installed; starting the intent anyway would
            // throw ActivityNotFoundException.
            if (intent.resolveActivity(packageManager) != null) {
                onIntent(intent)
            }
        } catch (e: Exception) {
            Log.d(
                "TAG", "getSpeech: ${e.message}"
            )
        }

    }

    fun updateLocation(latLng: LatLng, animateCamera: Boolean) {

        val currentTime = System.currentTimeMillis()
        // currentLocation is updated on every call, even when the background task is skipped.
        currentLocation = latLng

        // Background work for a new location runs at most once per interval
        if (currentTime - lastUpdateTime > minUpdateIntervalMs) {
            lastUpdateTime = currentTime
            // Each dispatch creates a fresh CoroutineScope on the IO dispatcher that is not tied
            // to this activity's lifecycle.
            CoroutineScope(Dispatchers.IO).launch(block = LocationUpdateTask(this, latLng, null))
        }

        // The camera follows only when the caller asks for it and the user is not interacting with
        // the map.
        if (animateCamera && !userInteracting) {

            val cameraUpdate = ScreenTracker.cameraAt(latLng)
            try {
                map?.animateCamera(cameraUpdate, AnimationCallback(12))

            } catch (e: Exception) {
            }
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resources can be read only once the activity has its context.
        getString(2131951650)


        binding = NavigationBinding.inflate(layoutInflater, null)

        setContentView(binding.root)

        // The cast throws if the layout has no SupportMapFragment with this id.
        val mapFragment = supportFragmentManager.findFragmentById(
            R.id.mapFragment
        ) as SupportMapFragment

        // This activity is the callback, so onMapReady runs once the map is available.
        mapFragment.getMapAsync(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        binding.apply {
            locationButton.setOnClickListener(NavigationClickListener(this@NavigationScreen, 0))

            gpsButton.setOnClickListener(NavigationClickListener(this@NavigationScreen, 1))

            googleMapsButton.setOnClickListener(NavigationClickListener(this@NavigationScreen, 2))

            wazeButton.setOnClickListener(NavigationClickListener(this@NavigationScreen, 3))

            voiceSearchButton.setOnClickListener(NavigationClickListener(this@NavigationScreen, 4))

            zoomInButton.setOnClickListener(NavigationClickListener(this@NavigationScreen, 5))

            zoomOutButton.setOnClickListener(NavigationClickListener(this@NavigationScreen, 6))
        }


        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)

        // The sheet starts hidden.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN


        // Each button switches the map to its map type
        listOf(
            Pair(binding.normalMapButton, 1),
            Pair(binding.satelliteMapButton, 2),
            Pair(binding.hybridMapButton, 4),
            Pair(binding.terrainMapButton, 3)
        ).forEach {
            it.first.setOnClickListener(ValueClickListener(it.second, 4, this))
        }
    }


    override fun onDestroy() {
        // Map contents are cleared before super.onDestroy, while the controller is still usable.
        map?.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        map?.pauseMap()
    }


}
