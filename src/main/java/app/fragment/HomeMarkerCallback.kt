/*
 * Serves two kinds of callback through one class. The public five-argument constructor, with mode
 * 0 or 1 (identical branches), builds a callback that labels a marker with the address of
 * location, or with the user's name when no address is found. The four-argument constructor fixes
 * mode 2, which turns a received Bitmap into a centred marker on a GoogleMap and hands the new
 * marker, or null, to a callback. The private constructor keeps everything in untyped fields whose
 * meaning depends on mode, and invoke casts them back.
 */
package app.fragment

import android.content.Context
import android.graphics.Bitmap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel

/**
 * owner, source and payload hold the fragment, context and user for modes 0 and 1. For mode 2 they
 * hold the title, map and result callback.
 */
class HomeMarkerCallback private constructor(
    val mode: Int,
    val owner: Any?,
    val source: Any?,
    val location: LatLng,
    val payload: Any?
) : (Any?) -> Unit {

    constructor(fragment: MapFragment, context: Context, location: LatLng, user: UserModel, mode: Int) :
        this(mode, fragment, context, location, user)

    @Override
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val marker = value as Marker?
                val fragment = owner as MapFragment
                val context = source as Context
                val user = payload as UserModel
                val address = MapFragment.getAddress(context, location.latitude, location.longitude)
                // Example: when getAddress returns null for a user whose username is u1, the label
                // becomes u1's Location.
                fragment.updateMarker(marker, address ?: (user.username + "'s Location"), location)
            }
            1 -> {
                val marker = value as Marker?
                val fragment = owner as MapFragment
                val context = source as Context
                val user = payload as UserModel
                val address = MapFragment.getAddress(context, location.latitude, location.longitude)
                fragment.updateMarker(marker, address ?: (user.username + "'s Location"), location)
            }
            else -> {
                val bitmap = value as Bitmap?
                @Suppress("UNCHECKED_CAST")
                val callback = payload as (Marker?) -> Unit
                if (bitmap != null) {
                    val options = MarkerOptions()
                    options.position(location)
                    // An anchor of 0.5, 0.5 centres the bitmap on the position, instead of the
                    // default bottom-centre anchor.
                    options.anchor(0.5f, 0.5f)
                    options.title(owner as String?)
                    options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    val map = source as GoogleMap?
                    callback.invoke(map?.addMarker(options))
                } else {
                    callback.invoke(null)
                }
            }
        }
    }

    /**
     * Fixes mode 2 and stores the title in owner, the map in source and the callback in payload.
     */
    constructor(location: LatLng, title: String?, map: GoogleMap?, callback: (Marker?) -> Unit) :
        this(2, title, map, location, callback)
}
