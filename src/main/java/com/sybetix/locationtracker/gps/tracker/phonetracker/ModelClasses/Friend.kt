/*
 * Friend record with identity, photo, location and category fields. Every field has a default, so
 * a no-argument constructor exists, and both location visibility flags start as true.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Friend(
    var friendId: String? = null,
    var friendEmail: String? = null,
    var friendName: String? = null,
    var friendPhotoUrl: String? = null,
    var friendLocation: String? = null,
    var showLocation: Boolean = true,
    var showOtherLocation: Boolean = true,
    var currentLocation: String? = null,
    var category: String? = null
) : Serializable
