/*
 * Shows one circle on a map, with a bottom sheet listing its members, and lets the user start
 * location sharing, view and copy the invite code, leave the circle or delete it. onCreate reads
 * the circle id from the intent and asks MapViewModel to load it. The view model's circleState,
 * memberList and geofenceList flows are copied into this activity's LiveData, and their observers
 * set the title and leave button or pass the lists on to GroupScreenHandler. The map arrives later
 * through onMapReady, which draws the geofences already received and starts watching selectedUser
 * to place a member marker. All confirmation dialogs share the single dialog field, which the view
 * model's dismissDialog event and onDestroy close.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.activities

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.BaseActivity
import app.ui2.GroupScreenActionHandler
import app.ui2.GroupScreenHandler
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.google.android.material.divider.MaterialDivider
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationService
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.GeofenceModel
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import app.tracking.ToastUtils
import app.tracking.TrackingAdapter
import databinding.ActivityGroupScreenBinding
import kotlinx.coroutines.launch
import util.AppUtils
import app.circles.AdminState
import app.circles.CircleState
import app.circles.MapProperties
import app.circles.MapUiSettings
import app.circles.MapViewModel
import app.circles.circleState
import app.circles.deleteCircle
import app.circles.geofenceList
import app.circles.leaveCircle
import app.circles.loadCircle
import app.circles.memberList
import app.circles.startSharing
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import java.util.Locale

class GroupScreen : BaseActivity(), OnMapReadyCallback {
    /**
     * Koin resolves the view model on the first getViewModel call, not at construction; NONE skips
     * locking, so it must only be read on the main thread, where the lifecycle callbacks and
     * listeners here run.
     */
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE) {
        koinViewModel<MapViewModel>()
    }
    lateinit var binding: ActivityGroupScreenBinding
    /**
     * Null until onMapReady; every use goes through ?., so map calls made before then do nothing.
     */
    var googleMap: GoogleMap? = null
    /**
     * Assigned in onCreate; hideBottomSheet and the back callback read it and would throw if
     * called earlier.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    var memberAdapter: TrackingAdapter? = null
    var locationAdapter: TrackingAdapter? = null
    /**
     * Holds the one open custom dialog; showCustomDialog replaces it, and the cancel paths and
     * dismissDialog observer set it back to null.
     */
    var dialog: Dialog? = null

    /**
     * Activity-side copies of view model state, filled from flows in onCreate, so views are
     * updated through lifecycle-aware LiveData observers.
     */
    private val _circle = MutableLiveData(CircleState())
    val circle: LiveData<CircleState> = _circle
    private val uiSettings = MutableLiveData(MapUiSettings())
    val selectedUser = MutableLiveData(MapProperties())

    private val _isOwner = MutableLiveData(false)
    private val _isAdmin = MutableLiveData(false)
    private val _canEdit = MutableLiveData(false)
    private val _canLeave = MutableLiveData(false)

    private val _members = MutableLiveData<List<UserModel>>(emptyList())
    val members: LiveData<List<UserModel>> = _members

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _circles = MutableLiveData<List<Circle>>(emptyList())
    val circles: LiveData<List<Circle>> = _circles

    private val _geofences = MutableLiveData<List<GeofenceModel>>(emptyList())
    val geofences: LiveData<List<GeofenceModel>> = _geofences
    /**
     * Receives every map circle that drawGeofence adds, in drawing order.
     */
    val fenceCircles = ArrayList<com.google.android.gms.maps.model.Circle>()

    private val GROUP_TAG = "GroupScreen_Tag"
    /**
     * -1 means no selected row; the value survives recreation through the SELECTED_POSITION key.
     */
    var selectedPosition: Int = -1

    /**
     * The permission result callback is registered at construction, because result callbacks must
     * be registered before the activity reaches STARTED. The tracking button launches it, and
     * tracking only starts when both location permissions were granted.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.all { it }) {
                startLocationTracking()
            }
        }

    /**
     * Runs after onStart, so onCreate has already built locationAdapter before the saved position
     * is applied to it.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        val position = savedInstanceState.getInt("SELECTED_POSITION", -1)
        selectedPosition = position

        locationAdapter?.apply {
            val previousPosition = selectedPosition
            selectedPosition = position

            notifyItemChanged(previousPosition)       // Deselect old
            notifyItemChanged(position)               // Select new
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key and default that onRestoreInstanceState reads back.
        outState.putInt("SELECTED_POSITION", selectedPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGroupScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The horizontal list starts with an empty backing list and two GroupScreenActionHandler
        // instances bound to this activity that differ only in their index.
        locationAdapter = TrackingAdapter(
            ArrayList(),
            GroupScreenActionHandler(this, 0),
            GroupScreenActionHandler(this, 1)
        )
        binding.circleList.apply {
            layoutManager = LinearLayoutManager(this@GroupScreen, RecyclerView.HORIZONTAL, false)
            adapter = locationAdapter
        }

        // These observers have empty bodies; they keep the LiveData observed but change nothing on
        // screen.
        uiSettings.observe(this) { }
        selectedUser.observe(this) { }
        _isOwner.observe(this) { }
        _isAdmin.observe(this) { }
        _canEdit.observe(this) { }

        _canLeave.observe(this) { canLeave ->
            binding.leaveLayout.visibility = if (canLeave) View.VISIBLE else View.GONE
        }

        // A new GroupScreenHandler with index 3 is built for each member list emission and given
        // the whole list.
        members.observe(this) {
            GroupScreenHandler(this, 3)(it)
        }

        loading.observe(this) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // With no loaded circle the title becomes an empty string and _canLeave becomes false,
        // hiding the leave button.
        circle.observe(this) {
            binding.titleText.text = it.circle?.name ?: ""
            binding.titleText.isSelected = true
            // Members other than the creator get the leave button.
            _canLeave.value = it.circle != null && !getViewModel().isCreator()
        }

        // Every emission replaces the drawn geofence circles with one map circle per item.
        geofences.observe(this) { list ->
            GroupScreenHandler(this, 8)(list)
        }

        circles.observe(this) {
            GroupScreenHandler(this, 5)(it)
        }

        // Errors show as toasts; finishEvent closes the screen only when true; any dismissDialog
        // emission closes the current dialog whatever its value.
        getViewModel().error.observe(this) {
            ToastUtils.showToast(it)
        }
        getViewModel().finishEvent.observe(this) {
            if (it) {
                finish()
            }
        }
        getViewModel().dismissDialog.observe(this) {
            dialog?.cancel()
            dialog = null
        }

        // Three separate coroutines are needed because collect suspends until its flow ends, so
        // one coroutine could follow only one flow; lifecycleScope cancels them when the activity
        // is destroyed.
        lifecycleScope.launch {
            getViewModel().circleState.collect { _circle.value = it }
        }
        lifecycleScope.launch {
            getViewModel().memberList.collect { _members.value = it }
        }
        lifecycleScope.launch {
            getViewModel().geofenceList.collect { _geofences.value = it }
        }

        // Without key_circle_id the screen closes at once; the !! fails only if the extra exists
        // but holds null.
        intent.run {
            if (hasExtra("key_circle_id")) {
                getViewModel().loadCircle(getStringExtra("key_circle_id")!!)
            } else {
                finish()
            }
        }

        binding.backIcon.setOnClickListener {
            finish()
        }

        binding.collapseIcon.setOnClickListener {
            hideBottomSheet()
        }

        binding.zoomInCard.setOnClickListener {
            googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
        }

        binding.expandIcon.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        binding.optionsLayout.setOnClickListener {
            openOptionsMenu()
        }

        // Same checks as the leave menu item: the creator and a primary circle each get a toast
        // instead of the dialog, and a tap before any circle has loaded does nothing.
        binding.leaveLayout.setOnClickListener {
            if (!getViewModel().isCreator()) {
                getViewModel().circleState.value?.circle?.let { circle ->
                    if (!circle.isPrimery) {
                        showLeaveDialog(circle.name)
                    } else {
                        ToastUtils.showToast(getString(2131952223))
                    }
                }
            } else {
                ToastUtils.showToast(getString(2131952059))
            }
        }
        binding.zoomOutCard.setOnClickListener {
            googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
        }
        binding.headerCard.setOnClickListener {
            slideHeader(true)
        }
        binding.menuIcon.setOnClickListener {
            openOptionsMenu()
        }

        // The cast throws if the fragment is absent; getMapAsync later calls onMapReady on the
        // main thread.
        val mapFragment =
            supportFragmentManager.findFragmentById(2131362481) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // The sheet starts collapsed; the callback shows the header while dragging, expanded or
        // hidden, and hides it when collapsed, while other states such as settling leave it as it
        // is.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING,
                    BottomSheetBehavior.STATE_EXPANDED,
                    BottomSheetBehavior.STATE_HIDDEN -> slideHeader(true)

                    BottomSheetBehavior.STATE_COLLAPSED -> slideHeader(false)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // A tap on a member hides the sheet and puts the member's marker on the map.
        memberAdapter = TrackingAdapter(GroupScreenHandler(this, 9))

        binding.memberList.apply {
            adapter = memberAdapter
            layoutManager = LinearLayoutManager(this@GroupScreen, LinearLayoutManager.VERTICAL, false)
        }

        // Both permissions are requested on every tap; the launcher callback starts tracking only
        // if both are granted.
        binding.trackingFab.setOnClickListener {
            locationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }

        binding.collapseButton.setOnClickListener {
            hideBottomSheet()
        }

        binding.expandButton.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Back collapses an expanded sheet first; in any other sheet state it closes the screen.
        onBackPressedDispatcher.addCallback(this) {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                hideBottomSheet()
            } else {
                finish()
            }
        }
    }

    fun getViewModel(): MapViewModel {
        return viewModelDelegate.value
    }

    // The names the ui2 helpers (GroupScreenHandler, GroupScreenClickListener, GroupScreenEmitter) use
    // for this screen's parts.
    @get:JvmName("viewModelProperty")
    val viewModel: MapViewModel
        get() = getViewModel()
    /**
     * Throws if read before onCreate has created memberAdapter.
     */
    val userAdapter: TrackingAdapter
        get() = memberAdapter!!
    val logTag: String
        get() = GROUP_TAG
    /**
     * These expose the same MutableLiveData instances, so a value set through userList, for
     * example, reaches the members observer from onCreate.
     */
    @JvmField val userList = _members
    @JvmField val groupList = _circles
    @JvmField val geofenceItems = _geofences
    @JvmField val stateFlag = _loading
    /**
     * Starts without a value, so an observer gets nothing until something is set.
     */
    @JvmField val admin = MutableLiveData<AdminState>()

    /**
     * Wraps onResult in a lambda so it fits showSelectionDialog's callback parameter, and returns
     * what that call returns.
     */
    fun showPermissionRationale(permissions: ArrayList<*>, activity: AppCompatActivity, positiveLabel: String, negativeLabel: String, onResult: (Any?) -> Any?) =
        showSelectionDialog(permissions, activity, positiveLabel, negativeLabel) { onResult(it) }

    /**
     * Forwards to the companion overload with this activity as the Context; the extra parameter
     * keeps the two overloads apart.
     */
    fun getAddressFromLocation(latitude: Double, longitude: Double): String =
        getAddressFromLocation(this, latitude, longitude)

    /**
     * The header is hidden directly as well, because the collapse callback does not fire when the
     * sheet is already collapsed.
     */
    fun hideBottomSheet() {
        slideHeader(false)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * A null member list skips sharing, but the service is still started with ACTION_START and the
     * button icon still changes; an empty list is passed to startSharing as it is.
     */
    fun startLocationTracking() {
        val data = members.value
        data?.let {
            getViewModel().startSharing(this, it)
        }
        Intent(applicationContext, LocationService::class.java).apply {
            action = "ACTION_START"
            this@GroupScreen.startService(this)
        }

        binding.trackingFab.setImageResource(2131231784)
    }

    /**
     * Before the map is ready nothing is drawn or stored. The radius is in metres, and the fill is
     * ARGB with alpha 0x22, about 13 percent red. Each call sets the map's single circle click
     * listener again, so the latest one zooms to level 15 on whichever circle is tapped.
     */
    fun drawGeofence(model: GeofenceModel) {
        googleMap?.addCircle(
            CircleOptions()
                .center(LatLng(model.centerLatitude, model.centerLongitude))
                .radius(model.radius.toDouble())
                .strokeColor(Color.RED)
                .fillColor(0x22FF0000)
                .clickable(true)
        )?.let { fenceCircles.add(it) }
        googleMap?.setOnCircleClickListener {
            // Focus the camera on the tapped geofence
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    it.center, 15f
                )
            )
        }
    }

    /**
     * Uses the profile image when the user has a non-empty one, otherwise a bundled drawable; both
     * branches pass the same title and a lambda that centres the camera on latLng without changing
     * the zoom.
     */
    fun addUserMarker(latLng: LatLng, user: UserModel) {
        val profileImage = user.profileImage
        if (!profileImage.isNullOrEmpty()) {
            AppUtils.addImageMarker(
                this,
                googleMap,
                profileImage,
                latLng,
                getString(2131951754)
            ) {
                googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            }
        } else {
            AppUtils.addResourceMarker(
                this,
                googleMap,
                2131231369,
                latLng,
                getString(2131951754)
            ) {
                googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            }
        }
    }

    /**
     * Stores the map first, so drawGeofence and addUserMarker can use it from here on.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // Geofences that arrived before the map are drawn now.
        geofences.value?.forEach { drawGeofence(it) }

        // Only Resources.NotFoundException from loading the raw style is caught; a style that
        // loads but fails to parse makes setMapStyle return false, which is logged instead.
        try {
            // Registered only once the map exists; LiveData then delivers the latest selection at
            // once. A null marker is ignored, and missing coordinates become 0.0, so only the
            // exact point 0,0 counts as unknown: latitude 0.0 with longitude 12.5 is still
            // plotted, at zoom 16.
            selectedUser.observe(this) { property ->
                val user = property.marker ?: return@observe

                val targetLat = user.latitude ?: 0.0
                val targetLng = user.longitude ?: 0.0

                if (targetLat == 0.0 && targetLng == 0.0) {
                    Toast.makeText(this, "Member location not available yet.", Toast.LENGTH_SHORT).show()
                    return@observe
                }
                val target = LatLng(targetLat, targetLng)
                addUserMarker(target, user)
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 16.0f))
            }
            val success = googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))
            if (success == false) {
                Log.e("Maps", "Style parsing failed")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("Maps", "Can't find style", e)
        }
        // A tap collapses the sheet and hides the header; a long press only hides the header.
        googleMap?.setOnMapClickListener {
            hideBottomSheet()
        }
        googleMap?.setOnMapLongClickListener {
            slideHeader(false)
        }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
        const val GROUP_ID: Int = 0

        /**
         * getFromLocation with a maximum of 1 result runs synchronously, so the calling thread
         * waits for the lookup. An empty or null result, or any exception thrown during the
         * lookup, gives an empty string.
         */
        fun getAddressFromLocation(context: Context, latitude: Double, longitude: Double): String {
            val geocoder = Geocoder(context, Locale.getDefault())
            return try {
                val addresses: List<Address>? =
                    geocoder.getFromLocation(latitude, longitude, 1)
                if (!addresses.isNullOrEmpty()) {
                    addresses[0].getAddressLine(0)
                } else ""
            } catch (e: Exception) {
                Log.e("NotificationRangeActivity", "Geocoder failed", e)
                ""
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true lets the menu show; optionsLayout and menuIcon open it through
        // openOptionsMenu.
        menuInflater.inflate(2131689473, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only members other than the creator may leave, and only the creator may delete. A primary
        // circle cannot be left, and a toast explains why instead.
        return when (item.itemId) {
            // This item is consumed with no action.
            2131361934 -> true

            // Shows the invite code of the loaded circle; nothing happens while no circle is
            // loaded.
            2131362518 -> {
                getViewModel().circleState.value?.circle?.let {
                    showMembersDialog(it.inviteCode)
                }
                true
            }

            2131362517 -> {
                if (!getViewModel().isCreator()) {
                    getViewModel().circleState.value?.circle?.let {
                        if (!it.isPrimery) {
                            showLeaveDialog(it.name)
                        } else {
                            ToastUtils.showToast(getString(2131952223))
                        }
                    }
                } else {
                    ToastUtils.showToast(getString(2131952059))
                }
                true
            }

            // The creator gets the delete confirmation; anyone else gets a toast.
            2131362519 -> {
                if (getViewModel().isCreator()) {
                    getViewModel().circleState.value?.circle?.let {
                        showRemoveMemberDialog(it.name)
                    }
                } else {
                    ToastUtils.showToast(getString(2131952060))
                }
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Hiding moves the header up by its own height, so a 120 px header goes to -120; showing
     * returns it to 0, and each move animates over 500 ms. A header not yet laid out has height 0
     * and does not move.
     */
    fun slideHeader(visible: Boolean) {
        val offset = if (visible) 0f else -binding.header.height.toFloat()
        binding.header.animate().translationY(offset).setDuration(500).start()
    }

    /**
     * Children that are looked up but not kept still make this throw at once if the layout lacks
     * them. The confirm button only asks the view model to leave; the dialog closes when the view
     * model emits dismissDialog.
     */
    fun showLeaveDialog(groupName: String?) {
        val root = layoutInflater.inflate(2131558496, null, false)
        val txtCancel = root.requireChild<TextView>(2131362028)
        val txtOkay = root.requireChild<TextView>(2131362037)
        root.requireChild<MaterialCardView>(2131362063)
        root.requireChild<MaterialDivider>(2131362191)
        root.requireChild<MaterialDivider>(2131362194)
        val textRemoveMember = root.requireChild<TextView>(2131362947)
        root.requireChild<TextView>(2131362946)

        showCustomDialog(root as RelativeLayout)
        textRemoveMember.text = getString(2131951680, groupName)

        txtOkay.setOnClickListener {
            getViewModel().leaveCircle(this)
        }

        txtCancel.setOnClickListener {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * Same layout checks and flow as showLeaveDialog, but confirming calls deleteCircle, and the
     * message uses its own string.
     */
    fun showRemoveMemberDialog(groupName: String?) {
        val root = layoutInflater.inflate(2131558559, null, false)
        val txtCancelRm = root.requireChild<TextView>(2131362028)
        val txtOkayMember = root.requireChild<TextView>(2131362037)
        root.requireChild<MaterialCardView>(2131362063)
        root.requireChild<MaterialDivider>(2131362191)
        root.requireChild<MaterialDivider>(2131362194)
        val textRemoveMember = root.requireChild<TextView>(2131362947)
        root.requireChild<TextView>(2131362946)

        showCustomDialog(root as RelativeLayout)
        textRemoveMember.text = getString(2131951681, groupName)

        txtOkayMember.setOnClickListener {
            getViewModel().deleteCircle(this)
        }

        txtCancelRm.setOnClickListener {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * The invite code goes into an editable field, so any edits the user makes are what gets
     * copied.
     */
    private fun showMembersDialog(currentInviteCode: String?) {
        val root = layoutInflater.inflate(2131558537, null, false)
        root.requireChild<MaterialCardView>(2131362063)
        root.requireChild<MaterialDivider>(2131362191)
        root.requireChild<MaterialDivider>(2131362192)
        root.requireChild<MaterialDivider>(2131362194)
        val txtCopyCode = root.requireChild<TextView>(2131362948)
        root.requireChild<TextView>(2131362951)
        root.requireChild<TextView>(2131362952)
        val editCode = root.requireChild<EditText>(2131362932)
        val txtDone = root.requireChild<TextView>(2131362955)

        showCustomDialog(root as RelativeLayout)
        editCode.setText(currentInviteCode)

        txtDone.setOnClickListener {
            // Cancels the dialog but leaves the field set until showCustomDialog or a
            // dismissDialog emission replaces or clears it.
            dialog?.cancel()
        }

        txtCopyCode.setOnClickListener {
            // Reads the field at tap time through the current dialog; if no dialog is set, an
            // empty string is copied.
            val code = dialog?.findViewById<EditText>(2131362932)?.text?.toString().orEmpty()
            getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText("invite_code", code))
        }
    }

    override fun onDestroy() {
        // Dismissed before the activity goes, because a dialog still showing on a destroyed
        // activity leaks its window.
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * The dialog cannot be closed with back or an outside tap, only by its own buttons or the view
     * model's dismissDialog event. The window spans the full width, is centred and has a
     * transparent background, so only the inflated layout's own background shows.
     */
    private fun showCustomDialog(root: RelativeLayout) {
        dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setContentView(root)
        }
        dialog!!.apply {
            window!!.apply {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.CENTER)
            }
            show()
        }
    }

    // Looks up a required child view and fails the same way a view binding does when it is missing
    private fun <T : View> View.requireChild(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
