/*
 * Holds a saved place as a mutable serializable record. Coordinates and radius are kept as
 * strings, the notification flag defaults to false, and it also stores its member friends and the
 * creator's id.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses

import androidx.annotation.Keep
import com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses.Friend
import java.io.Serializable

@Keep
data class Place(
    var placeId: String? = null,
    var placeName: String? = null,
    var placeaddress: String? = null,
    var placeaLat: String? = null,
    var placeaLong: String? = null,
    var isEnabledNotification: Boolean = false,
    var placeRadius: String? = null,
    var membersList: ArrayList<Friend>? = null,
   var creatorId: String? = null
    ) : Serializable {
}
