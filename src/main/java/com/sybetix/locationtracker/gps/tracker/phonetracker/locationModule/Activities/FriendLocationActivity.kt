package com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities

import android.os.Bundle
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.scan.handlers.FriendLocationClickListener
import app.ui2.BaseActivity
import com.bumptech.glide.d_2
import com.google.android.gms.maps.SupportMapFragment
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Friend
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import layouts.ContactItemBinding
import M5.m_2
import initializers.LazyInitializer
import W3.g_2

/**
 * The activity registers itself as the map callback, so the map arrives through i after onCreate.
 */
class FriendLocationActivity : BaseActivity(), g_2 {

    /**
     * Null until the map callback runs; any code reading it before then must handle null.
     */
    private var googleMap: m_2? = null
    lateinit var binding: ContactItemBinding

    /**
     * The lazy result is discarded, so the initializer never runs from here.
     */
    init {
        lazy(LazyThreadSafetyMode.NONE, LazyInitializer(this, 6))
    }

    override fun i(map: m_2) {
        googleMap = map

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each required child is checked right after inflation, and a missing one throws with its
        // resource name.
        val view = layoutInflater.inflate(2131558439, null, false)

        // Reports a required child view that the inflated layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val customIconCard = d_2.j(view, 2131361988) as CardView? ?: missingView(2131361988)
        val messageCard = d_2.j(view, 2131362569) as CardView? ?: missingView(2131362569)
        val customMapLayout = d_2.j(view, 2131363007) as ConstraintLayout? ?: missingView(2131363007)
        val infoLayout = d_2.j(view, 2131363008) as ConstraintLayout? ?: missingView(2131363008)
        binding = ContactItemBinding(view as ConstraintLayout, customIconCard, messageCard, customMapLayout, infoLayout)
        setContentView(binding.root as ConstraintLayout)

        // The map fragment is looked up after setContentView, since before that the fragment is
        // not attached.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapView2) as SupportMapFragment?
        mapFragment?.k(this)

        // ✅ Receive Friend Object from Intent
        val friend = intent?.getSerializableExtra("selectedFriend") as? Friend
        // Null when no friend extra was passed or it is not a Friend.
        val friendId = friend?.friendId

        (binding.ivCustomCircleMap as ConstraintLayout).setOnClickListener(FriendLocationClickListener(this@FriendLocationActivity,0))
        (binding.ivInfoIcon as ConstraintLayout).setOnClickListener(FriendLocationClickListener(this@FriendLocationActivity,1))
        (binding.ivMessageCircled as CardView).setOnClickListener(FriendLocationClickListener(this@FriendLocationActivity,2))
        (binding.ivCustomIconCircled as CardView).setOnClickListener(FriendLocationClickListener(this@FriendLocationActivity,3))
    }

}
