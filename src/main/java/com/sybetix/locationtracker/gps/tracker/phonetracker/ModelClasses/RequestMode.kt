/*
 * Describes a request from a sender to a receiver, with its status, time, permission flag,
 * invitation link, push id, category and an embedded UserProfile.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses

import androidx.annotation.Keep

import java.io.Serializable

/**
 * Only senderId is val, so every other field can be reassigned after construction.
 */
@Keep
data class RequestMode(
    val senderId: String? = null,
    var receiverId: String? = null,
    var requestStatus: Boolean? = null,
    var requestTime: String? = null,
    var isPermissionGranted: Boolean = false,
    var invitationLink: String? = null,
    var pushId: String? = null,
    var userProfile: UserProfile? = null,
    var receiverName: String? = null,
    var receiverPhone: String? = null,
    var category: String? = null
) : Serializable
