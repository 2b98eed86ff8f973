package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.os.Bundle
import android.os.RemoteException
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.G_2
import ba.M_2
import base.FenceClickListener
import base.FenceUpdater
import base.MyADSBaseActivity
import base.RadiusSeekBarListener
import base.RequestTracker
import app.callbacks.DispatchingCallback
import com.google.android.gms.common.internal.L_2
import com.google.android.gms.internal.location.zzbi
import com.google.android.gms.internal.maps.zza
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import common.LastLocationHandler
import common.ToastEvents
import databinding.CreateFenceBinding
import geofence.CameraState
import geofence.FenceViewModel
import app.circles.MapProperties
import geofence.MapType
import app.circles.MapUiSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.ContactClickListener
import M5.m_2
import P8.H_2
import W3.g_2
import Y3.c_2
import pa.b_2
import providers.ViewModelInitializer

class CreateFenceActivity : MyADSBaseActivity(), g_2 {

    companion object {
        private const val DEFAULT_FLAG = 0

        @JvmStatic
        fun boundsAround(center: LatLng, radiusInMeters: Double): LatLngBounds {
            // The radius is widened by 20% so the circle edge sits inside the bounds with margin,
            // e.g. 1000 m gives points 1200 m away.
            val inflatedRadius = radiusInMeters * 1.2
            // Starting the builder at +infinity/-infinity with NaN longitudes means the first
            // included point sets every edge.
            val builder = Y3.f_2().apply {
                a = Double.POSITIVE_INFINITY
                b = Double.NEGATIVE_INFINITY
                c = Double.NaN
                d = Double.NaN
            }

            builder.a(b_2.c(center, inflatedRadius, 0.0))   // North
            builder.a(b_2.c(center, inflatedRadius, 90.0))  // East
            builder.a(b_2.c(center, inflatedRadius, 180.0)) // South
            builder.a(b_2.c(center, inflatedRadius, 270.0)) // West

            // After four points the longitude is set, so this check only fails if no point was
            // added.
            L_2.l(!builder.c.isNaN(), "no included points")
            return LatLngBounds(LatLng(builder.a, builder.c), LatLng(builder.b, builder.d))
        }
    }

    lateinit var binding: CreateFenceBinding
    private var googleMap: m_2? = null


    private lateinit var fusedLocationClient: zzbi

    private var fenceCircle: c_2? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    private var timeoutMillis: Long = 0L

    private val lazyViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 24))
    private val locationIntervalMillis = 100L
    private val fetchIntervalMillis = 1000L
    private var lastFetchTimeMillis = 0L
    private val defaultLatLng = LatLng(37.42216, -122.08427)
    private var selectedLatLng: LatLng? = null

    private var isUserInteracting = false

    private var fenceRadius: Double = 1000.0

    init {
        G_2(emptyList<Any>())
        G_2(MapUiSettings())
        G_2(CameraState())
        MapType.NORMAL
        G_2(MapProperties())
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val view = layoutInflater.inflate(2131558436, null, false)
        // Required child views are looked up in turn; the id of the first missing one is reported.
        var missingId = 2131362007
        run lookup@{
            val sheetLayout = com.bumptech.glide.d_2.j(view, 2131362007) as LinearLayout? ?: return@lookup
            missingId = 2131362053
            val firstCardView = com.bumptech.glide.d_2.j(view, 2131362053) as CardView? ?: return@lookup
            missingId = 2131362054
            val secondCardView = com.bumptech.glide.d_2.j(view, 2131362054) as CardView? ?: return@lookup
            missingId = 2131362246
            val firstInput = com.bumptech.glide.d_2.j(view, 2131362246) as TextInputEditText? ?: return@lookup
            missingId = 2131362253
            val secondInput = com.bumptech.glide.d_2.j(view, 2131362253) as TextInputEditText? ?: return@lookup
            missingId = 2131362393
            val firstImage = com.bumptech.glide.d_2.j(view, 2131362393) as ImageView? ?: return@lookup
            missingId = 2131362409
            com.bumptech.glide.d_2.j(view, 2131362409) as ImageView? ?: return@lookup
            missingId = 2131362400
            com.bumptech.glide.d_2.j(view, 2131362400) as ImageView? ?: return@lookup
            missingId = 2131362408
            val secondImage = com.bumptech.glide.d_2.j(view, 2131362408) as ImageView? ?: return@lookup
            missingId = 2131362427
            com.bumptech.glide.d_2.j(view, 2131362427) as ConstraintLayout? ?: return@lookup
            missingId = 2131362436
            com.bumptech.glide.d_2.j(view, 2131362436) as TextInputLayout? ?: return@lookup
            missingId = 2131362437
            com.bumptech.glide.d_2.j(view, 2131362437) as TextInputLayout? ?: return@lookup
            missingId = 2131362482
            val firstButton = com.bumptech.glide.d_2.j(view, 2131362482) as MaterialButton? ?: return@lookup
            missingId = 2131362483
            val secondButton = com.bumptech.glide.d_2.j(view, 2131362483) as MaterialButton? ?: return@lookup
            missingId = 2131362484
            val thirdButton = com.bumptech.glide.d_2.j(view, 2131362484) as MaterialButton? ?: return@lookup
            missingId = 2131362485
            val fourthButton = com.bumptech.glide.d_2.j(view, 2131362485) as MaterialButton? ?: return@lookup
            missingId = 2131362751
            val seekBar = com.bumptech.glide.d_2.j(view, 2131362751) as SeekBar? ?: return@lookup
            missingId = 2131362752
            val seekBarLabel = com.bumptech.glide.d_2.j(view, 2131362752) as TextView? ?: return@lookup
            missingId = 2131362944
            val titleLabel = com.bumptech.glide.d_2.j(view, 2131362944) as TextView? ?: return@lookup

            val rootLayout = view as CoordinatorLayout
            binding = CreateFenceBinding(
                rootLayout, sheetLayout, firstCardView, secondCardView,
                firstInput, secondInput, firstImage, secondImage, firstButton,
                secondButton, thirdButton, fourthButton, seekBar, seekBarLabel,
                titleLabel
            )

            setContentView(rootLayout)

            // The default title is used when no key_circle_title extra is supplied; the extra may
            // still yield null.
            var circleTitle: String? = getString(R.string.legacy_alerts_list_intro_text2)

            if (intent.hasExtra("key_circle_title")) {
                circleTitle = intent.getStringExtra("key_circle_title")
            }

            // A circle id is required; without it the user is told and the activity finishes,
            // though the rest of onCreate still runs.
            if (intent.hasExtra("key_circle_id")) {
                (lazyViewModel as FenceViewModel).selectCircle(intent.getStringExtra("key_circle_id")!!)
            } else {
                ToastEvents.post(getString(R.string.search_hint_text))
                finish()
            }

            binding.titleText.text = circleTitle
            (t().A(R.id.map) as SupportMapFragment).k(this@CreateFenceActivity)

            fusedLocationClient = zzbi(this)

            (binding.radiusSeekBar as SeekBar).setOnSeekBarChangeListener(RadiusSeekBarListener(this, 0))

            (binding.firstCard as CardView).setOnClickListener(FenceClickListener(this, 0))
            (binding.secondCard as CardView).setOnClickListener(FenceClickListener(this, 1))
            binding.backIcon.setOnClickListener(FenceClickListener(this, 2))
            binding.actionIcon.setOnClickListener(FenceClickListener(this, 3))

            bottomSheetBehavior = BottomSheetBehavior.A(binding.bottomSheet as LinearLayout)
            // State 5 is applied right after creation, before any user interaction with the sheet.
            bottomSheetBehavior.I(5)


            // Buttons are paired with explicit values, so the listed order does not have to match
            // the value order.
            listOf(
                Pair(binding.optionOneButton as MaterialButton, 1),
                Pair(binding.optionTwoButton as MaterialButton, 2),
                Pair(binding.optionFourButton as MaterialButton, 4),
                Pair(binding.optionThreeButton as MaterialButton, 3),
            ).forEach { (button, value) ->
                button.setOnClickListener(ContactClickListener(value, 2, this))
            }
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun i(googleMap: m_2) {
        googleMap.p().q()

        googleMap.w(1)

        googleMap.s(
            H_2.y(
                defaultLatLng,
                12f
            )
        )

        googleMap.y(RequestTracker(this@CreateFenceActivity))

        googleMap.x(RequestTracker(this@CreateFenceActivity))

        // Called before googleMap is stored, so a location result arriving early may find the map
        // field still null.
        fetchLastLocation()

        this@CreateFenceActivity.googleMap = googleMap

        googleMap.A(RequestTracker(this@CreateFenceActivity))

        googleMap.C(S1.d_2(this@CreateFenceActivity, 12))


        // Any circle from an earlier map callback is removed before a new one is added, keeping at
        // most one fence circle on the map.
        val previousCircle = fenceCircle
        if (previousCircle != null) {
            try {
                previousCircle.a.zzn()
            } catch (e: RemoteException) {
                throw E5.l_2(e)
            }
        }

        fenceCircle = this@CreateFenceActivity.googleMap?.a(
            Y3.d_2().apply {
                a = defaultLatLng
                b = fenceRadius
                d = i0.d_2.getColor(this@CreateFenceActivity, R.color.blue_dark)
                e = i0.d_2.getColor(this@CreateFenceActivity, R.color.blue_faded)
            }
        )

        // Set initial progress of SeekBar to match the circle radius
        (binding.radiusSeekBar as SeekBar).progress = fenceRadius.toInt()

    }

    /**
     * Animates the camera with the given camera update, ignoring any failure.
     */
    fun moveCamera(cameraUpdate: S1.d_2) {
        try {
            googleMap?.d(cameraUpdate, K4.e_2(12))
        } catch (e: Exception) {
        }
    }

    fun fetchLastLocation() {
        // Without permission no location is fetched; the request is made instead and the map stays
        // at defaultLatLng.
        if (adManager.hasPermission()) {
            fusedLocationClient.lastLocation.addOnSuccessListener(
                DispatchingCallback(LastLocationHandler(this@CreateFenceActivity, 5), 16)
            )
        } else {
            adManager.requestPermission(this@CreateFenceActivity)
        }
    }

    /**
     * Sets the center of the fence circle and optionally moves the camera to the location.
     */
    fun setCenter(center: LatLng, moveCamera: Boolean) {
        // Captured before the circle update so throttling measures from the call's start.
        val currentTimeMillis = System.currentTimeMillis()

        val circle = fenceCircle
        if (circle != null) {
            try {
                L_2.j(center, "center must not be null.")
                circle.a.zzo(center)
            } catch (e: RemoteException) {
                throw E5.l_2(e)
            }
        }

        // Background updates are throttled to at most one per fetchIntervalMillis (1000 ms); the
        // circle and view model still update on every call.
        if (currentTimeMillis - lastFetchTimeMillis > fetchIntervalMillis) {
            lastFetchTimeMillis = currentTimeMillis
            // This scope is not tied to the activity lifecycle, so the update can outlive the
            // screen.
            CoroutineScope(M_2.b).launch(block = FenceUpdater(this@CreateFenceActivity, center, null))
        }

        (lazyViewModel as FenceViewModel).setSelectedLatLng(center)

        // The camera follows the center only when asked and the user is not dragging the map, so
        // user gestures are not overridden.
        if (moveCamera && !isUserInteracting) {
            this.moveCamera(H_2.x(center))
        }
    }

    override fun onPause() {
        super.onPause()

        val map = googleMap
        if (map != null) {
            try {
                // A RemoteException from the map delegate is rethrown as a runtime exception
                // rather than swallowed.
                val delegate: zza = map.b as X3.e_2
                delegate.zzc(8, delegate.zza())
            } catch (e: RemoteException) {
                throw E5.l_2(e)
            }
        }

    }

    override fun onDestroy() {

        // The circle reference is dropped after the map is released so later setCenter calls skip
        // the circle update.
        googleMap?.g()

        fenceCircle = null

        super.onDestroy()

    }
}
