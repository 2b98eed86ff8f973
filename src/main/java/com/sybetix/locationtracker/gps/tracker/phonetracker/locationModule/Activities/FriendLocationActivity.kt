/*
 * Shows one friend's position on a Google map. onCreate binds the layout, finds the map fragment
 * and requests the map asynchronously. When the map arrives, onMapReady stores it, reads the
 * friend from the launching intent again and parses its location string. If that yields two
 * numbers, it drops a titled marker there and centres the camera on it. Four icons get click
 * handlers from one listener class, each built with this activity and a different integer.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities

import android.os.Bundle
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.scan.handlers.FriendLocationClickListener
import app.ui2.BaseActivity
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.gms.maps.SupportMapFragment
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Friend
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import layouts.ActivityFriendLocationBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The activity registers itself as the map callback, so the map arrives through onMapReady after onCreate.
 */
class FriendLocationActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs, and stays null if the map fragment is not found.
     */
    var googleMap: GoogleMap? = null
    lateinit var binding: ActivityFriendLocationBinding



    /**
     * The friend comes from the serialized extra; a missing extra or one of another type gives
     * null, and then no marker is drawn.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // The friend passed in is shown as a marker, with the camera on it.
        val friend = intent?.getSerializableExtra("selectedFriend") as? Friend
        // currentLocation is preferred, and friendLocation is used only when currentLocation is
        // null, not when it fails to parse. Example: "12.97, 77.59" splits and trims to [12.97,
        // 77.59].
        val position = (friend?.currentLocation ?: friend?.friendLocation)?.split(",")
            ?.mapNotNull { it.trim().toDoubleOrNull() }
        // Pieces that are not numbers are dropped, so "abc,77.5" leaves one value and draws
        // nothing; three numbers are rejected too.
        if (position != null && position.size == 2) {
            // The first value is taken as latitude and the second as longitude.
            val latLng = LatLng(position[0], position[1])
            map.addMarker(MarkerOptions().position(latLng).title(friend?.friendName))
            // moveCamera jumps to the marker at zoom 15 without animating.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558439, null, false)

        // Reports a required child view that the inflated layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Absent views throw through missingView, naming the resource.
        val customIconCard = ViewBindings.findChildViewById<View>(view, 2131361988) as CardView? ?: missingView(2131361988)
        val messageCard = ViewBindings.findChildViewById<View>(view, 2131362569) as CardView? ?: missingView(2131362569)
        val customMapLayout = ViewBindings.findChildViewById<View>(view, 2131363007) as ConstraintLayout? ?: missingView(2131363007)
        val infoLayout = ViewBindings.findChildViewById<View>(view, 2131363008) as ConstraintLayout? ?: missingView(2131363008)
        binding = ActivityFriendLocationBinding(view as ConstraintLayout, customIconCard, messageCard, customMapLayout, infoLayout)
        setContentView(binding.root)

        // If the fragment is not found, getMapAsync is skipped, so onMapReady never runs and
        // googleMap stays null.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapView2) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        // ✅ Receive Friend Object from Intent
        val friend = intent?.getSerializableExtra("selectedFriend") as? Friend
        val friendId = friend?.friendId

        // These use named binding properties rather than positional fields; each icon gets its own
        // integer.
        binding.ivCustomCircleMap.setOnClickListener(FriendLocationClickListener(this@FriendLocationActivity,0))
        binding.ivInfoIcon.setOnClickListener(FriendLocationClickListener(this@FriendLocationActivity,1))
        binding.ivMessageCircled.setOnClickListener(FriendLocationClickListener(this@FriendLocationActivity,2))
        binding.ivCustomIconCircled.setOnClickListener(FriendLocationClickListener(this@FriendLocationActivity,3))
    }

}
