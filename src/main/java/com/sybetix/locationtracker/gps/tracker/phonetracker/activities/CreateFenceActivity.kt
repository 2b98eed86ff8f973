/*
 * Lets the user place a circular fence on a Google Map and choose its radius. onCreate checks and
 * binds the views and requires a circle id extra. Without that extra it posts a message and
 * finishes. It then requests the map asynchronously and attaches listeners to the seek bar, cards,
 * icons and map-type buttons. onMapReady draws the circle at a default point using fenceRadius,
 * installs the camera and click callbacks, and fetches the last known location. setCenter moves
 * the circle, stores the point in MapViewModel, limits address lookups to one per second, and
 * animates the camera unless the user is moving the map. googleMap and fenceCircle stay null until
 * the map is ready and are cleared in onDestroy.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.circles.MapViewModel
import app.geo.SphericalMath
import app.tracking.ToastUtils
import app.ui2.BaseActivity
import app.ui2.CreateFenceAddressLookup
import app.ui2.CreateFenceCallbacks
import app.ui2.CreateFenceClickListener
import app.ui2.FenceSeekBarListener
import app.callbacks.AppCallbacks
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import common.LastLocationHandler
import databinding.CreateFenceBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.MapTypeClickListener
import providers.ViewModelInitializer

class CreateFenceActivity : BaseActivity(), OnMapReadyCallback {

    companion object {
        private const val DEFAULT_FLAG = 0

        /**
         * Returns bounds padded by 20% around a circle of radiusInMeters. It includes the points
         * at the enlarged radius due north, east, south and west, so the box spans the whole
         * circle plus a margin. For example, a 1000 m radius gives points 1200 m out on each axis,
         * which makes a box about 2400 m across.
         */
        @JvmStatic
        fun boundsAround(center: LatLng, radiusInMeters: Double): LatLngBounds {
            val inflatedRadius = radiusInMeters * 1.2
            val builder = LatLngBounds.Builder()

            builder.include(SphericalMath.computeOffset(center, inflatedRadius, 0.0))   // North
            builder.include(SphericalMath.computeOffset(center, inflatedRadius, 90.0))  // East
            builder.include(SphericalMath.computeOffset(center, inflatedRadius, 180.0)) // South
            builder.include(SphericalMath.computeOffset(center, inflatedRadius, 270.0)) // West

            return builder.build()
        }
    }

    lateinit var binding: CreateFenceBinding
    /**
     * This is null until onMapReady assigns it. Users of the field go through safe calls for that
     * reason.
     */
    var googleMap: GoogleMap? = null


    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * This is the circle currently drawn on the map. It is replaced on each onMapReady and set to
     * null in onDestroy.
     */
    var fenceCircle: Circle? = null

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    var timeoutMillis: Long = 0L

    val lazyViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 24))
    val locationIntervalMillis = 100L
    /**
     * This is the minimum gap between two address lookups started by setCenter.
     */
    private val fetchIntervalMillis = 1000L
    /**
     * This starts at 0, so the first setCenter call always starts a lookup, because the current
     * epoch time is far past 1000 ms.
     */
    private var lastFetchTimeMillis = 0L
    /**
     * This fallback point is used both for the first camera position and for the first circle
     * center, before any location is known.
     */
    private val defaultLatLng = LatLng(37.42216, -122.08427)
    var selectedLatLng: LatLng? = null

    /**
     * While this is true, setCenter updates the circle but does not animate the camera.
     */
    var isUserInteracting = false

    /**
     * The value is passed to CircleOptions.radius, so it is in meters. onMapReady also writes it
     * as the seek bar progress, so one progress step equals one meter.
     */
    var fenceRadius: Int = 1000

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val view = layoutInflater.inflate(2131558436, null, false)
        // Required child views are looked up in turn; the id of the first missing one is reported.
        var missingId = 2131362007
        run lookup@{
            val sheetLayout = ViewBindings.findChildViewById<View>(view, 2131362007) as LinearLayout? ?: return@lookup
            missingId = 2131362053
            val firstCardView = ViewBindings.findChildViewById<View>(view, 2131362053) as CardView? ?: return@lookup
            missingId = 2131362054
            val secondCardView = ViewBindings.findChildViewById<View>(view, 2131362054) as CardView? ?: return@lookup
            missingId = 2131362246
            val firstInput = ViewBindings.findChildViewById<View>(view, 2131362246) as TextInputEditText? ?: return@lookup
            missingId = 2131362253
            val secondInput = ViewBindings.findChildViewById<View>(view, 2131362253) as TextInputEditText? ?: return@lookup
            missingId = 2131362393
            val firstImage = ViewBindings.findChildViewById<View>(view, 2131362393) as ImageView? ?: return@lookup
            missingId = 2131362409
            // This and several later views are checked for presence only and are not passed to the
            // binding.
            ViewBindings.findChildViewById<View>(view, 2131362409) as ImageView? ?: return@lookup
            missingId = 2131362400
            ViewBindings.findChildViewById<View>(view, 2131362400) as ImageView? ?: return@lookup
            missingId = 2131362408
            val secondImage = ViewBindings.findChildViewById<View>(view, 2131362408) as ImageView? ?: return@lookup
            missingId = 2131362427
            ViewBindings.findChildViewById<View>(view, 2131362427) as ConstraintLayout? ?: return@lookup
            missingId = 2131362436
            ViewBindings.findChildViewById<View>(view, 2131362436) as TextInputLayout? ?: return@lookup
            missingId = 2131362437
            ViewBindings.findChildViewById<View>(view, 2131362437) as TextInputLayout? ?: return@lookup
            missingId = 2131362482
            val firstButton = ViewBindings.findChildViewById<View>(view, 2131362482) as MaterialButton? ?: return@lookup
            missingId = 2131362483
            val secondButton = ViewBindings.findChildViewById<View>(view, 2131362483) as MaterialButton? ?: return@lookup
            missingId = 2131362484
            val thirdButton = ViewBindings.findChildViewById<View>(view, 2131362484) as MaterialButton? ?: return@lookup
            missingId = 2131362485
            val fourthButton = ViewBindings.findChildViewById<View>(view, 2131362485) as MaterialButton? ?: return@lookup
            missingId = 2131362751
            val seekBar = ViewBindings.findChildViewById<View>(view, 2131362751) as SeekBar? ?: return@lookup
            missingId = 2131362752
            val seekBarLabel = ViewBindings.findChildViewById<View>(view, 2131362752) as TextView? ?: return@lookup
            missingId = 2131362944
            val titleLabel = ViewBindings.findChildViewById<View>(view, 2131362944) as TextView? ?: return@lookup

            // The root must be a CoordinatorLayout. The bottom sheet behaviour looked up below
            // depends on that parent.
            val rootLayout = view as CoordinatorLayout
            binding = CreateFenceBinding(
                rootLayout, sheetLayout, firstCardView, secondCardView,
                firstInput, secondInput, firstImage, secondImage, firstButton,
                secondButton, thirdButton, fourthButton, seekBar, seekBarLabel,
                titleLabel
            )

            setContentView(rootLayout)

            // The title falls back to a string resource. A present extra replaces it even if the
            // extra's value is null.
            var circleTitle: String? = getString(R.string.legacy_alerts_list_intro_text2)

            if (intent.hasExtra("key_circle_title")) {
                circleTitle = intent.getStringExtra("key_circle_title")
            }

            // Without a circle id, finish() is called, but it does not return from onCreate, so
            // the setup below still runs. With the key present but a null value, the !! throws.
            if (intent.hasExtra("key_circle_id")) {
                (lazyViewModel as MapViewModel).selectCircle(intent.getStringExtra("key_circle_id")!!)
            } else {
                ToastUtils.postMessage(getString(R.string.search_hint_text))
                finish()
            }

            // After the title is set, the map fragment is asked for its map asynchronously.
            // onMapReady runs later, so googleMap is still null for the rest of onCreate.
            binding.titleText.text = circleTitle
            (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this@CreateFenceActivity)

            // The client is assigned here, before fetchLastLocation reads it from onMapReady.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

            binding.radiusSeekBar.setOnSeekBarChangeListener(FenceSeekBarListener(this, 0))

            // One listener class serves all four views. The second argument tells the listener
            // which view it is handling.
            binding.firstCard.setOnClickListener(CreateFenceClickListener(this, 0))
            binding.secondCard.setOnClickListener(CreateFenceClickListener(this, 1))
            binding.backIcon.setOnClickListener(CreateFenceClickListener(this, 3))
            binding.actionIcon.setOnClickListener(CreateFenceClickListener(this, 2))

            // BottomSheetBehavior.from throws if the view has no bottom sheet behaviour inside a
            // CoordinatorLayout. The sheet starts hidden, so something else must open it.
            bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
            // The sheet is hidden right after creation, before any user interaction with it.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN


            // The pairing is by button, not by name order: option four selects hybrid and option
            // three selects terrain.
            listOf(
                Pair(binding.optionOneButton, GoogleMap.MAP_TYPE_NORMAL),
                Pair(binding.optionTwoButton, GoogleMap.MAP_TYPE_SATELLITE),
                Pair(binding.optionFourButton, GoogleMap.MAP_TYPE_HYBRID),
                Pair(binding.optionThreeButton, GoogleMap.MAP_TYPE_TERRAIN),
            ).forEach { (button, value) ->
                button.setOnClickListener(MapTypeClickListener(value, 2, this))
            }
            return
        }
        // This is reached only when a lookup above left the block early. It reports the first
        // missing id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)

        // moveCamera on the GoogleMap jumps straight to the default point at zoom 12 with no
        // animation. This differs from this class's own moveCamera, which animates.
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                defaultLatLng,
                12f
            )
        )

        // The move-started and idle callbacks are separate CreateFenceCallbacks instances, so they
        // do not share an instance between them.
        googleMap.setOnCameraMoveStartedListener(CreateFenceCallbacks(this@CreateFenceActivity))

        googleMap.setOnCameraIdleListener(CreateFenceCallbacks(this@CreateFenceActivity))

        // This only registers a Task listener. The location arrives after this method returns, by
        // which time the googleMap field below has been assigned.
        fetchLastLocation()

        this@CreateFenceActivity.googleMap = googleMap

        googleMap.setOnMapClickListener(CreateFenceCallbacks(this@CreateFenceActivity))


        // A circle from an earlier onMapReady is removed first so that two fences are never drawn.
        // A RemoteException is rethrown unchecked as a RuntimeRemoteException.
        val previousCircle = fenceCircle
        if (previousCircle != null) {
            try {
                previousCircle.remove()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        // The new circle starts at the default point with fenceRadius meters as its radius. It is
        // drawn through the field just assigned above.
        fenceCircle = this@CreateFenceActivity.googleMap?.addCircle(
            CircleOptions().apply {
                center(defaultLatLng)
                radius(fenceRadius.toDouble())
                strokeColor(ContextCompat.getColor(this@CreateFenceActivity, R.color.blue_dark))
                fillColor(ContextCompat.getColor(this@CreateFenceActivity, R.color.blue_faded))
            }
        )

        // Set initial progress of SeekBar to match the circle radius
        binding.radiusSeekBar.progress = fenceRadius

    }

    /**
     * Animates the camera with the given camera update, ignoring any failure.
     */
    fun moveCamera(cameraUpdate: CameraUpdate) {
        // With googleMap still null, the call is skipped. Any exception from the animation is
        // swallowed.
        try {
            googleMap?.animateCamera(cameraUpdate)
        } catch (e: Exception) {
        }
    }

    fun fetchLastLocation() {
        // The location Task can succeed with a null Location when the device has none cached, so
        // the handler receives that case too.
        if (permissionHelper.hasPermission()) {
            fusedLocationClient.lastLocation.addOnSuccessListener(
                AppCallbacks(LastLocationHandler(this@CreateFenceActivity, 5), 16)
            )
        } else {
            // Without permission, nothing is fetched here. The request goes through the helper
            // inherited from BaseActivity.
            permissionHelper.requestPermission(this@CreateFenceActivity)
        }
    }

    /**
     * Sets the center of the fence circle and optionally moves the camera to the location.
     */
    fun setCenter(center: LatLng, moveCamera: Boolean) {
        // One timestamp is used for the throttle test and is also stored as the new lookup time.
        val currentTimeMillis = System.currentTimeMillis()

        // Before the map is ready there is no circle to move, but the lookup and the view model
        // update below still run.
        val circle = fenceCircle
        if (circle != null) {
            try {
                circle.center = center
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        // Lookups are throttled. With calls at T, T+500 and T+1200 ms, the first and third start a
        // lookup and the second is skipped. A position set within a second of the last lookup
        // therefore gets no address of its own.
        if (currentTimeMillis - lastFetchTimeMillis > fetchIntervalMillis) {
            lastFetchTimeMillis = currentTimeMillis
            // The lookup runs on Dispatchers.IO, off the main thread, in a new scope that is
            // separate from the activity's lifecycle.
            CoroutineScope(Dispatchers.IO).launch { CreateFenceAddressLookup(this@CreateFenceActivity, center).run() }
        }

        (lazyViewModel as MapViewModel).setSelectedLatLng(center)

        // The camera follows the new center only when the caller asks for it and the user is not
        // moving the map. This keeps user gestures from being overridden.
        if (moveCamera && !isUserInteracting) {
            this.moveCamera(CameraUpdateFactory.newLatLng(center))
        }
    }

    /**
     * Stopping any running camera animation here means no animation continues while the activity
     * is paused.
     */
    override fun onPause() {
        super.onPause()

        val map = googleMap
        if (map != null) {
            try {
                map.stopAnimation()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

    }

    /**
     * clear() removes every shape from the map. Setting fenceCircle to null drops the reference to
     * the removed circle, and super.onDestroy() runs last.
     */
    override fun onDestroy() {

        googleMap?.clear()

        fenceCircle = null

        super.onDestroy()

    }
}
