/*
 * Runs the home map screen: it inflates its layout, asks for the GoogleMap with getMapAsync, and
 * wires buttons, bottom sheets and lists to numbered HomeClickListener and HomeActionHandler
 * modes. Data comes in from the shared view model and the location view model through LiveData
 * observers and coroutines started on the view lifecycle. It goes out as markers, geofence circles
 * and bottom-sheet items. googleMap stays null until onMapReady, so every map call uses a safe
 * call and is skipped before then. startLocationTracking clears fenceCircles and fenceMarkers
 * through removeGeofences before it redraws the geofences.
 */
package app.fragment

import app.tracking.BottomSheetAdapter
import app.tracking.LocationTrackingItem
import app.tracking.GeofenceSnapshotCallback
import app.tracking.HeaderItem
import app.tracking.AddPlaceItem
import app.tracking.ItemType
import adapters.SimpleClickListener
import app.tracking.CircleAdapter
import callbacks.FragmentCallback
import databinding.MapLayoutBinding
import events.GeofenceInfoClickListener
import listeners.MapTypeClickListener
import app.map.MapInfoAdapter
import util.AppUtils.addResourceMarker as showCustomMarker
import util.AppUtils.addImageMarker as showMarkerOnMap
import app.location.LocationUpdatesViewModel
import app.circles.CircleState
import androidx.activity.addCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.sybetix.locationtracker.gps.tracker.phonetracker.AddPersonScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.GeofenceBroadcastReceiver
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationService
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.ArrayList

class MapFragment : BaseFragment(), OnMapReadyCallback {
    private val FragmentTag: String = "HomeFragment_Tag"
    val fragmentTag get() = FragmentTag

    /**
     * Built by MapViewFactory mode 0 and cast; being lazy, it is created on first access in
     * onCreateView and the same object is reused afterwards.
     */
    val binding by lazy {
        MapViewFactory(this, 0)() as MapLayoutBinding
    }
    val friendsAdapter by lazy { CircleAdapter() }

    /**
     * These LiveData holders start with a default CircleState, an empty list and false, so
     * observers never receive null at first.
     */
    val viewModelState = MutableLiveData(CircleState())

    val circleLiveData = MutableLiveData<List<Circle>>(emptyList())

    /**
     * This is the same object as circleLiveData, not a copy.
     */
    private val membersLiveData = circleLiveData

    val isLoadingLiveData = MutableLiveData(false)

    private val pendingLiveData = MutableLiveData<List<Any>>(emptyList())

    /**
     * Nullable: when MapViewFactory mode 1 yields null, getMapAsync is skipped and onMapReady
     * never runs.
     */
    private val mapFragment: SupportMapFragment? by lazy {
        MapViewFactory(this, 1)() as SupportMapFragment?
    }

    /**
     * Set only in onMapReady; until then the marker, camera and circle calls do nothing.
     */
    var googleMap: GoogleMap? = null
    /**
     * The sheet currently shown, if any; showProfileSheet checks it to avoid stacking, and
     * hideSheets clears it.
     */
    private var profileSheet: UserDetailsDialog? = null
    var activeMarker: Marker? = null
    /**
     * Starts at 0.0, 0.0; showUserProfile places the "my location" marker at whatever value this
     * holds when it runs.
     */
    var currentLatLng = LatLng(0.0, 0.0)

    private var sheetAdapter: BottomSheetAdapter? = null

    /**
     * Both are assigned in onViewCreated; toggleBottomSheet or hideSheets called before that throw
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    lateinit var mapSheetBehavior: BottomSheetBehavior<View>

    var isMapReady = false
    /**
     * startLocationTracking passes geofenceModels to startTracking and redraws it, so it must be
     * filled before that call.
     */
    var pendingFriends = arrayListOf<UserModel>()
    var geofenceModels = arrayListOf<GeofenceModel>()
    /** What addGeofence drew, so that a redraw removes it first. */
    val fenceCircles = arrayListOf<com.google.android.gms.maps.model.Circle>()
    /**
     * removeGeofences removes each entry from the map and then empties this list.
     */
    val fenceMarkers = arrayListOf<Marker>()

    // The activity's location view model, and the names the home screen's helpers use
    val locationUpdatesViewModel: LocationUpdatesViewModel by activityViewModel()
    /**
     * viewModel and circleViewModel both return the same sharedModel, so observers registered
     * through either name watch the same data.
     */
    val viewModel get() = sharedModel
    val circleViewModel get() = sharedModel
    val userViewModel get() = billingManager
    /**
     * Reads and writes go straight to activeMarker, so both names always refer to the same marker.
     */
    var userMarker: Marker?
        get() = activeMarker
        set(value) { activeMarker = value }

    companion object {
        /**
         * Returns the first address line of at most one result, or "" when the context is null,
         * nothing is found or the geocoder throws.
         */
        @JvmStatic
        fun reverseGeocode(
            context: Context?,
            lat: Double,
            lng: Double,
        ): String {
            // A null context returns "" before any Geocoder is created.
            val geocoder = Geocoder(context ?: return "", Locale.getDefault())
            return try {
                val addresses: MutableList<Address>? = geocoder.getFromLocation(lat, lng, 1)
                if (!addresses.isNullOrEmpty()) {
                    addresses[0].getAddressLine(0)
                } else {
                    ""
                }
            } catch (e: Exception) {
                // The exception is logged and swallowed, so callers only ever see "".
                Log.e("NotificationRangeActivity", "Geocoder failed", e)
                ""
            }
        }

        /** The address at the point, or null when none is found. */
        @JvmStatic
        fun getAddress(context: Context?, lat: Double, lng: Double): String? =
            reverseGeocode(context, lat, lng).ifEmpty { null }
    }
    val isActiveTab: Boolean = true

    /**
     * The first access to binding here builds it, so the view returned is the lazily inflated
     * layout root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Stays null when the fragment has no context; rvMembers then gets a null adapter and
        // updateSheetItems does nothing.
        sheetAdapter =
            context?.let { ctx ->
                BottomSheetAdapter().apply {
                    this.context = ctx
                    createItemsList(ArrayList(), ArrayList())
                    notifyDataSetChanged()
                    // The fragment itself is registered as the adapter's callback target, so row
                    // actions come back here.
                    dynamicCallbackListener = this@MapFragment
                }
            }

        // The map arrives asynchronously in onMapReady; lines below that touch googleMap run
        // before it exists.
        mapFragment?.getMapAsync(this)

        val viewLifecycleOwner = viewLifecycleOwner

        // collectCircleState suspends while it collects, so it gets its own coroutine and does not
        // block the wiring below.
        viewLifecycleOwner.lifecycleScope.launch {
            collectCircleState()
        }

        binding.btnMembers.setOnClickListener(HomeClickListener(this, 9))

        // The main sheet starts collapsed at the default_100dp peek height and can grow to 80% of
        // the screen; on a 2000 px tall screen maxHeight is 1600 px. isHideable lets it be swiped
        // fully away.
        bottomSheetBehavior =
            BottomSheetBehavior.from<View>(binding.bottomSheet).apply {
                state = BottomSheetBehavior.STATE_COLLAPSED
                setPeekHeight(resources.getDimensionPixelSize(R.dimen.default_100dp))
                maxHeight = (resources.displayMetrics.heightPixels * 0.8).toInt()
                isHideable = true
                halfExpandedRatio = 0.8f
            }

        // The map-type picker starts hidden; the map-type buttons reveal it through their
        // listeners.
        mapSheetBehavior =
            BottomSheetBehavior.from<View>(binding.customMapType).apply {
                state = BottomSheetBehavior.STATE_HIDDEN
            }

        // Each button is paired with a GoogleMap map-type constant, and the loop gives each one a
        // MapTypeClickListener in mode 5 carrying that type.
        val mapTypeButtons: ArrayList<Pair<MaterialButton, Int>> =
            ArrayList()
        mapTypeButtons.add(Pair(binding.normal, GoogleMap.MAP_TYPE_NORMAL))
        mapTypeButtons.add(Pair(binding.satellite, GoogleMap.MAP_TYPE_SATELLITE))
        mapTypeButtons.add(Pair(binding.hybrid, GoogleMap.MAP_TYPE_HYBRID))
        mapTypeButtons.add(Pair(binding.terrain, GoogleMap.MAP_TYPE_TERRAIN))

        for ((button, mapType) in mapTypeButtons) {
            button.setOnClickListener(MapTypeClickListener(mapType, 5, this))
        }

        binding.btnToggleMapType.setOnClickListener(HomeClickListener(this, 3))

        binding.recyclerView2.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView2.adapter = friendsAdapter
        friendsAdapter.listener = FragmentCallback(this, 20)

        binding.btnEditCircleName.setOnClickListener(HomeClickListener(this, 4))

        binding.btnCross.setOnClickListener(HomeClickListener(this, 5))

        binding.btnRight.setOnClickListener(HomeClickListener(this, 6))

        binding.btnAddPerson.setOnClickListener(HomeClickListener(this, 7))

        binding.btnPencilEdit.setOnClickListener(HomeClickListener(this, 8))

        // Registered with viewLifecycleOwner, so the back callback is removed when the view is
        // destroyed and is not added twice on recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = HomeActionHandler(this, 1))

        // Observers bound to viewLifecycleOwner stop when the view is destroyed, while the
        // fragment instance and its LiveData live on.
        val onLocationsChanged = HomeActionHandler(this, 0)
        circleViewModel.locations.observe(viewLifecycleOwner) { onLocationsChanged(it) }
        val onMembersChanged = HomeActionHandler(this, 4)
        circleViewModel.markersLiveData.observe(viewLifecycleOwner) { onMembersChanged(it) }

        // The nested launch lets collectMembers run alongside collectLocations, since each collect
        // suspends its coroutine; both end when the view lifecycle scope is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            launch { collectMembers() }
            collectLocations()
        }

        // itemAnimator is null, so the full notifyDataSetChanged refreshes in updateSheetItems
        // redraw without row animations; up to 20 off-screen rows are kept cached.
        binding.rvMembers.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            setItemViewCacheSize(20)
            adapter = sheetAdapter
            itemAnimator = null
        }

        binding.btnLiveLocation.setOnClickListener(HomeClickListener(this, 10))
        binding.ibtnMapType.setOnClickListener(HomeClickListener(this, 11))
        binding.ibtnUserLocation.setOnClickListener(HomeClickListener(this, 12))
        binding.ibtnBack.setOnClickListener(HomeClickListener(this, 13))
        // Any exception from setting up the animation is printed and ignored, so the rest of the
        // setup still runs.
        try {
        val animator =
            ObjectAnimator.ofFloat(
                binding.ivTallAlt,
                "rotationY",
                0f,
                180f,
            )
        // The image turns 0° to 180° around its Y axis over 1.5 s, then plays in reverse,
        // repeating without end.
        animator.duration = 1500
        animator.interpolator =
            DecelerateInterpolator()
        animator.repeatCount =
            ObjectAnimator.INFINITE
        animator.repeatMode =
            ObjectAnimator.REVERSE
        animator.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.btnIndManageCircle.setOnClickListener(HomeClickListener(this, 14))
        binding.ivAccount.setOnClickListener(HomeClickListener(this, 0))
        binding.ivProfile.setOnClickListener(HomeClickListener(this, 1))
        // Unlike the others, this listener gets no fragment reference, only mode 2.
        binding.navSettings.setOnClickListener(SimpleClickListener(2))
        binding.navLive.setOnClickListener(HomeClickListener(this, 2))
    }

    private suspend fun collectCircleState() {
        // loadCircles runs in its own coroutine on the IO dispatcher, so this function does not
        // wait for it before registering the observer and collecting. That coroutine uses the
        // fragment's lifecycleScope, not the view's.
        lifecycleScope.launch(Dispatchers.IO) {
            sharedModel.loadCircles()
        }
        // collect suspends until the circle flow completes, so the selectedCircle observer is
        // registered before it.
        val onSelectedCircle = HomeActionHandler(this, 2)
        circleViewModel.selectedCircle.observe(viewLifecycleOwner) { onSelectedCircle(it) }
        sharedModel.circleSource.observeCircles().collect(MapStateCollector(this, 1))
    }

    /**
     * Modes 4 and 5 pick how MapStateCollector handles each emitted location state and circle UI
     * state.
     */
    private suspend fun collectMembers() {
        locationUpdatesViewModel.state.collect(MapStateCollector(this, 4))
    }
    private suspend fun collectLocations() {
        circleViewModel.uiState.collect(MapStateCollector(this, 5))
    }

    /**
     * isSelected is set to true because a TextView only runs marquee scrolling while selected.
     */
    fun setTitle(s: String) {
        binding.tvPageTitle.let {
            it.text = s
            it.isSelected = true
        }
    }

    /**
     * Starts tracking the selected circle's geofences. It then redraws every stored geofence, starts
     * LocationService with ACTION_START and swaps the live-location icon.
     */
    fun startLocationTracking() {
        // startTracking runs only when a context is present; the redraw and service start below
        // run either way.
        geofenceModels.let {
            context?.let { context -> circleViewModel.startTracking(context, it) }
        }
        // Clearing first means two calls in a row leave each geofence drawn once, not twice.
        removeGeofences()
        geofenceModels.forEach {
            addGeofence(it)
        }
        val intent = Intent(context, LocationService::class.java)
        intent.action = "ACTION_START"
        context?.startService(intent)
        binding.btnLiveLocation.setImageResource(R.drawable.live_location_off)
    }

    /**
     * From STATE_EXPANDED the list scrolls back to the top and the sheet collapses; any other
     * state, including collapsed or hidden, expands it.
     */
    fun toggleBottomSheet() {
        bottomSheetBehavior.state =
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    binding.rvMembers.scrollToPosition(0)
                    BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    BottomSheetBehavior.STATE_EXPANDED
                }
    }

    /**
     * Each call replaces the whole list; two friends and three places give 2 + 1 + 1 + 3 + 1 = 8
     * items.
     */
    fun updateSheetItems(
        newFriends: List<Any>,
        newPlaces: List<Any>,
    ) {
        // Fixed item order: friends, LocationTrackingItem, places header, places, then AddPlaceItem last.
        val circle = circleViewModel.uiState.value.circle
        val currentUser = userViewModel.getUser()
        // With a null sheetAdapter the whole update is skipped, including the log line.
        sheetAdapter?.apply {
            items.clear()
            this.circle = circle
            this.currentUser = currentUser
            items.addAll(newFriends)
            items.add(LocationTrackingItem.INSTANCE)
            items.add(HeaderItem(context.getString(R.string.places_header), ItemType.Place))
            items.addAll(newPlaces)
            items.add(AddPlaceItem.INSTANCE)
            notifyDataSetChanged()
            Log.d("BottomSheetAdapter_Tag", "userList ->${newFriends.size}, PlacesList ->${backupItems.size}")
        }
    }

    /**
     * Loads the profile image into the toolbar icon, then places the "my location" marker at
     * currentLatLng, using the image when present and the mipmap drawable otherwise.
     */
    fun showUserProfile(user: UserModel) {
        val profileImage = user.profileImage
        // The mipmap drawable shows while loading and on failure; DiskCacheStrategy.DATA caches
        // the fetched source data rather than the resized result.
        Glide
            .with(this)
            .load(profileImage)
            .placeholder(R.drawable.mipmap)
            .error(R.drawable.mipmap)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(binding.ivProfile)

        // Without a context no marker is placed, although the Glide load above has already
        // started.
        context?.let { ctx ->
            if (profileImage != null) {
                showMarkerOnMap(
                    ctx,
                    googleMap,
                    profileImage,
                    currentLatLng,
                    getString(R.string.my_location),
                    HomeAddressCallback(this, ctx, 0),
                )
            } else {
                showCustomMarker(ctx, googleMap, R.drawable.mipmap, currentLatLng, getString(R.string.my_location), HomeAddressCallback(this, ctx, 1))
            }
        }
    }

    /**
     * Only the marker's title changes and its info window closes; the marker is not moved. The
     * camera animates to newLatLng at zoom 15.
     */
    fun updateMarkerPosition(
        marker: Marker?,
        newTitle: String,
        newLatLng: LatLng,
    ) {
        // A null marker skips the title change, but activeMarker is still set to null and the
        // camera still moves.
        marker?.apply {
            setTitle(newTitle)
            hideInfoWindow()
        }
        activeMarker = marker
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 15f))
    }

    /**
     * Each call sets a new marker-click listener for this user and adds a marker at latLng,
     * image-based when the user has a profile image and drawable-based otherwise.
     */
    fun showUserOnMap(
        latLng: LatLng,
        user: UserModel,
    ) {
        val profileImage = user.profileImage
        // GoogleMap keeps one marker-click listener, so each call replaces the previous user's.
        googleMap?.setOnMarkerClickListener(UserMapListener(this, latLng, user, 0))

        // HomeMarkerCallback modes 0 and 1 match the image and drawable marker paths.
        context?.let { ctx ->
            if (profileImage != null) {
                showMarkerOnMap(
                    ctx,
                    googleMap,
                    profileImage,
                    latLng,
                    getString(R.string.my_location),
                    HomeMarkerCallback(this, ctx, latLng, user, 0),
                )
            } else {
                showCustomMarker(
                    ctx,
                    googleMap,
                    R.drawable.mipmap,
                    latLng,
                    getString(R.string.my_location),
                    HomeMarkerCallback(this, ctx, latLng, user, 1),
                )
            }
        }
    }

    /**
     * Stores the map, then installs the info-window adapter and the map-click listener in mode 0.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        val context = context
        // With no context the adapter is null, which leaves the map's default info windows in
        // place.
        googleMap.setInfoWindowAdapter(if (context != null) MapInfoAdapter(context) else null)
        this.googleMap?.setOnMapClickListener(MapClickListener(this, 0))
    }

    /**
     * Draws one geofence as a marker and a clickable circle at its center; the circle is kept in
     * fenceCircles for removal.
     */
    fun addGeofence(data: GeofenceModel) {
        // The shared Ref lets GeofenceSnapshotCallback read the same LatLng object used for the
        // marker and circle.
        val latLng = Ref.ObjectRef<LatLng>()
        // The center is built from the model's coordinates once and shared by the marker, the
        // circle and the callback.
        latLng.element = LatLng(data.centerLatitude, data.centerLongitude)

        context?.let { ctx ->
            showCustomMarker(
                ctx,
                googleMap,
                R.drawable.live_location_on,
                latLng.element,
                getString(R.string.my_location),
                GeofenceSnapshotCallback(1, latLng, this, data),
            )
        }
        // The radius is in meters, from the model. Fill is ARGB red with alpha 0x22, so it is
        // mostly transparent, and the stroke is opaque red; toInt turns the Long literal into the
        // Int color. clickable(true) is needed for the circle-click listener below to fire. That
        // listener is built from this call's data, so after startLocationTracking's loop it holds
        // the last geofence's model.
        googleMap?.addCircle(
            CircleOptions()
                .center(latLng.element)
                .radius(data.radius.toDouble())
                .fillColor(0x22FF0000)
                .strokeColor(0xFFFF0000.toInt())
                .clickable(true),
        )?.let { fenceCircles.add(it) }

        // GoogleMap keeps one circle click listener; it looks up the clicked circle's geofence.
        googleMap?.setOnCircleClickListener(GeofenceInfoClickListener(27, this, data))
    }

    /**
     * Showing sets translationY to 0; hiding shifts the list up by its own height, so a 120 px
     * tall list moves to −120 and slides off the top over 500 ms.
     */
    fun slideHeader(show: Boolean) {
        binding.rvUsers.animate()
            .translationY(if (show) 0f else -binding.rvUsers.height.toFloat())
            .setDuration(500)
            .start()
    }

    fun showProfileSheet(
        latLng: LatLng,
        user: UserModel,
    ) {
        // Returns early when the fragment is not attached, since childFragmentManager needs a
        // host.
        if (!isAdded) return
        // While a sheet is visible, a second tap does nothing instead of stacking another sheet.
        if (profileSheet?.isVisible == true) return

        profileSheet = UserDetailsDialog(this@MapFragment, latLng, user)
        profileSheet?.show(childFragmentManager, "ProfileBottomSheet")
    }

    /**
     * Slides the header away, collapses both sheets and dismisses the profile sheet when it is
     * showing.
     */
    fun hideSheets() {
        slideHeader(false)

        // The map-type sheet ends up collapsed here, not hidden as it starts in onViewCreated.
        mapSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        // When the sheet exists but is not visible, or the fragment is detached, the reference is
        // kept and nothing is dismissed.
        val sheet = profileSheet
        if (sheet != null && isAdded && sheet.isVisible) {
            profileSheet?.dismiss()
            profileSheet = null
        }
    }

    fun openAddPerson(circle: Circle) {
        // The receiving screen reads the circle through the key_invite_code and key_circle_name
        // extras.
        val intent = Intent(activity, AddPersonScreen::class.java)
        intent.putExtra(
            "key_invite_code",
            circle.inviteCode,
        )
        intent.putExtra("key_circle_name", circle.name)
        startActivity(intent)
    }

    // The names the home screen's listeners and callbacks use for the members above
    @JvmName("mapViewModel") fun getViewModel() = sharedModel
    @JvmName("userMapViewModel") fun getUserModel() = sharedModel
    fun getCircleStore() = sharedModel
    @JvmName("trackingViewModel") fun getUserViewModel() = billingManager
    fun getPermissionHelper() = locationRepository
    fun setSheetMode(show: Boolean) = slideHeader(show)
    fun showCircleActions() = toggleBottomSheet()
    fun showCircleName(name: String) = setTitle(name)
    /**
     * refresh and prepare both just hide the sheets.
     */
    fun refresh() = hideSheets()
    fun prepare() = hideSheets()
    val locations get() = geofenceModels
    fun showUpgradeDialog() = openPremium()
    fun focusOnUser(user: UserModel) = showUserProfile(user)
    fun openPremiumScreen() = openPremium()
    fun inviteToCircle(circle: Circle) = openAddPerson(circle)
    fun startLocationSharing() = startLocationTracking()
    /**
     * updateMarker and addMarker behave the same; neither creates a marker.
     */
    fun updateMarker(marker: Marker?, title: String, latLng: LatLng) = updateMarkerPosition(marker, title, latLng)
    fun addMarker(marker: Marker?, title: String, latLng: LatLng) = updateMarkerPosition(marker, title, latLng)

    /** Removes the drawn geofence circles and markers, so that a redraw does not stack them. */
    fun removeGeofences() {
        // Each drawn object is taken off the map before the lists are cleared; clearing first
        // would lose the references and leave the shapes drawn.
        fenceCircles.forEach { it.remove() }
        fenceMarkers.forEach { it.remove() }
        fenceCircles.clear()
        fenceMarkers.clear()
    }
    /**
     * Passes everything to showDialog unchanged; callback receives whatever result showDialog
     * delivers.
     */
    fun askPermissions(permissions: ArrayList<String>, activity: androidx.fragment.app.FragmentActivity?, title: String, reason: String, callback: (Any?) -> Unit) =
        showDialog(permissions, activity, title, reason, callback)

    /** Location sharing cannot start while the device location is off. */
    fun onLocationUnavailable() {
        // Without a context no toast is shown and the call does nothing.
        context?.let { Toast.makeText(it, R.string.location_is_required, Toast.LENGTH_SHORT).show() }
    }
}
